/*
 * Decodes the image file at the source path, sized and rotated for the request, with the file's
 * EXIF orientation added to the requested rotation; errors give null.
 */
package com.lb.library.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.image.ImageRequest;

public final class FileDecoder extends ImageDecoder
{

    @Override
    public final Bitmap decode(Context context, ImageRequest request)
    {
        // The caller's request is itself changed, so each run on the same object adds the EXIF
        // angle again (90 then 180); a cache key built earlier stays as it was.
        request.rotation = request.rotation + readOrientation(request.source);
        Bitmap result = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass: fills the source size used to pick the sample size.
            BitmapFactory.decodeFile(request.source, options);
            computeSampleSize(options, request);
            result = BitmapFactory.decodeFile(request.source, options);
            result = scaleAndRotate(result, request.width, request.height, request.rotation, request.config);
        }
        catch (Exception e)
        {
            if (debugEnabled)
                e.printStackTrace();
        }
        return result;
    }
}
