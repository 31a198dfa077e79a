/*
 * Builds a video thumbnail from the file path in source using the platform's mini-kind thumbnail,
 * then scales and rotates it to the request; failures give null.
 */
package com.lb.library.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lb.library.image.ImageRequest;

public final class VideoThumbDecoder extends ImageDecoder
{

    @Override
    public final Bitmap decode(Context context, ImageRequest request)
    {
        Bitmap result = null;
        try
        {
            // A video that yields no thumbnail gives null, which scaleAndRotate passes through
            // unchanged.
            result = ThumbnailUtils.createVideoThumbnail(request.source, MediaStore.Images.Thumbnails.MINI_KIND);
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
