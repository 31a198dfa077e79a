/*
 * Background job that takes one request's bitmap from the loader's disk cache, or decodes it on a
 * miss, stores it in the memory cache and, unless loading is paused, posts it to the loader's main
 * handler for display. It reads the loader's shared cache, pause flag, context and handler.
 * Equality ignores the request, so the executor can match this task against an older one queued
 * for the same view.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lb.library.image.decode.ImageDecoder;

/** display task */
final class DisplayTask implements Runnable
{
    final ImageLoader loader;
    
    private ImageRequest request;
    private ImageView imageView;
    
    public DisplayTask(ImageLoader loader, ImageRequest request, ImageView imageView)
    {
        this.loader = loader;
        this.request = request;
        this.imageView = imageView;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        DisplayTask other = (DisplayTask)obj;
        // Two tasks match when they share the loader and the target view, whatever their requests,
        // so a newer request for a reused view replaces the queued older one.
        if (!loader.equals(other.loader))
        {
            return false;
        }
        if (imageView == null)
        {
            if (other.imageView != null)
            {
                return false;
            }
        }
        else if (imageView != other.imageView)
        {
            return false;
        }
        return true;
    }

    @Override
    public final void run()
    {
        // The view's tag holds the key of its latest display request; once it differs, this task
        // is stale and does no work.
        if (request.getCacheKey().equals(imageView.getTag()))
        {
            Bitmap bitmap = loader.cache.getFromDisk(request.getCacheKey());
            // Decoding happens only on a disk miss, and the decoded result is written to the disk
            // cache before the memory cache.
            if (bitmap == null)
            {
                bitmap = ImageDecoder.decodeRequest(loader.appContext, request);
                loader.cache.putToDisk(request.getCacheKey(), bitmap);
            }
            loader.cache.putToMemory(request.getCacheKey(), bitmap);
            if (imageView != null && bitmap != null)
            {
                if (!loader.paused)
                {
                    DisplayHolder holder = new DisplayHolder(loader, request, imageView, bitmap);
                    // Message what 0 is the code pause() removes; the handler checks the tag again
                    // on the main thread before showing.
                    loader.mainHandler.obtainMessage(0, holder).sendToTarget();
                }
            }
        }
    }
}
