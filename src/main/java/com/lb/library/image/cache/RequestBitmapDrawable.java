/*
 * A bitmap drawable that also keeps the image request it was loaded for, so code holding the
 * drawable can tell which request produced it.
 */
package com.lb.library.image.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lb.library.image.ImageRequest;

/** 带有请求的 BitmapDrawable */
public final class RequestBitmapDrawable extends BitmapDrawable
{
    public final ImageRequest request;

    public RequestBitmapDrawable(Resources resources, Bitmap bitmap, ImageRequest request)
    {
        super(resources, bitmap);
        this.request = request;
    }
}
