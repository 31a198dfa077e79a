/*
 * Main-thread handler that shows the bitmaps that display tasks post to it.
 */
package com.lb.library.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** handle ui task */
final class LoaderHandler extends Handler
{
    final ImageLoader loader;
    
    LoaderHandler(ImageLoader loader, Looper looper)
    {
        super(looper);
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        DisplayHolder holder = (DisplayHolder) msg.obj;
        // The view may have been bound to another request while the message waited, so the tag is
        // checked again and a stale bitmap is dropped.
        if (holder != null && holder.request.getCacheKey().equals(holder.imageView.getTag()))
        {
            ImageLoader.showBitmap(holder.imageView, holder.bitmap, holder.request);
        }
    }
}
