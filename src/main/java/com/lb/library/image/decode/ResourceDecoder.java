/*
 * Decodes the request's resId from app resources at full size, with no sampling, scaling or
 * rotation, so width, height, rotation and config are ignored.
 */
package com.lb.library.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.image.ImageRequest;

public final class ResourceDecoder extends ImageDecoder
{

    @Override
    public final Bitmap decode(Context context, ImageRequest request)
    {
        return BitmapFactory.decodeResource(context.getResources(), request.resId, null);
    }
}
