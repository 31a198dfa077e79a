/*
 * Carries a loaded bitmap together with its loader, request and target view, so all four can be
 * handed to the main thread as one object.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** 交给主线程显示的结果 */
final class DisplayHolder
{
    final ImageLoader loader;
    final ImageRequest request;
    final ImageView imageView;
    final Bitmap bitmap;

    DisplayHolder(ImageLoader loader, ImageRequest request, ImageView imageView, Bitmap bitmap)
    {
        this.loader = loader;
        this.request = request;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }
}
