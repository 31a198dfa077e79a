/*
 * Decodes an image from the app's assets, with source as the asset path, in two passes: a
 * bounds-only read to choose the sample size, then a full decode from a reopened stream, followed
 * by scaling and rotation; errors give null.
 */
package com.lb.library.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.IoUtils;
import com.lb.library.image.ImageRequest;

import java.io.InputStream;

public final class AssetDecoder extends ImageDecoder
{

    @Override
    public final Bitmap decode(Context context, ImageRequest request)
    {
        Bitmap result = null;
        InputStream inputStream = null;
        try
        {
            inputStream = context.getAssets().open(request.source);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            computeSampleSize(options, request);
            // The bounds pass consumed the stream, so the full decode reads a fresh one.
            IoUtils.closeQuietly(inputStream);
            inputStream = context.getAssets().open(request.source);
            result = BitmapFactory.decodeStream(inputStream, null, options);
            result = scaleAndRotate(result, request.width, request.height, request.rotation, request.config);
        }
        catch (Exception e)
        {
            if (debugEnabled)
                e.printStackTrace();
        }
        finally
        {
            // Closes the second stream after success, or the first if reopening failed.
            IoUtils.closeQuietly(inputStream);
        }
        return result;
    }
}
