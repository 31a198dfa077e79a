package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lb.library.image.cache.ImageCache;
import com.lb.library.image.cache.RequestBitmapDrawable;
import com.lb.library.image.decode.ImageDecoder;

/** 
 * image loader 初始化需要: init(context, imageConfiguration);
 * 显示一张图片 display(ImageView, ImageRequest) 暂停加载 pause()
 */
public final class ImageLoader
{
    volatile boolean paused;
    /**
     * Bound to the main looper so that showBitmap runs on the UI thread.
     */
    Handler mainHandler = new LoaderHandler(this, Looper.getMainLooper());
    private ImageTaskExecutor taskExecutor;
    Context appContext;
    ImageCache cache;

    private static ImageLoader instance;
    
    /**
     * Creates the single instance on first call. init must run before the other methods, because
     * cache and taskExecutor are only set there.
     */
    public static ImageLoader getInstance()
    {
        if (instance == null)
        {
            instance = new ImageLoader();
        }
        return instance;
    }
    
    private ImageLoader()
    {
    }

    /**
     * Synchronous lookup on the calling thread: memory, then disk, then decode. A found bitmap is
     * stored in memory under the request key.
     */
    public final Bitmap getBitmap(ImageRequest imageRequest)
    {
        Bitmap result = cache.getFromMemory(imageRequest.getCacheKey());
        if (result == null)
        {
            result = cache.getFromDisk(imageRequest.getCacheKey());
        }
        if (result == null && !"net".equals(imageRequest.scheme))
        {
            result = ImageDecoder.decodeRequest(appContext, imageRequest);
        }
        cache.putToMemory(imageRequest.getCacheKey(), result);
        // With nothing found and a fallback resId set, the resource is decoded and cached under
        // its own key, so a later display still loads the real image.
        if (null == result && 0 != imageRequest.resId)
        {
            ImageRequest localRequest = imageRequest.copy();
            localRequest.scheme = "drawabld";
            localRequest.sourceType = 0;
            result = cache.getFromMemory(localRequest.getCacheKey());
            if (result == null)
            {
                result = ImageDecoder.decodeRequest(appContext, localRequest);
                cache.putToMemory(localRequest.getCacheKey(), result);
            }
        }
        return result;
    }
    
    /** 执行顺序：1，初始化,保证第一时间有效调用 */
    public final void init(Context context, ImageConfiguration configuration)
    {
        this.appContext = context;
        this.cache = ImageCache.getInstance();
        this.cache.init(context, configuration);
        this.taskExecutor = new ImageTaskExecutor(configuration.getThreadCount(), configuration.getTaskOrder());
        ImageDecoder.debugEnabled = configuration.isDebug();
        paused = false;
    }

    /** 执行顺序：2，显示,推荐
     * @param target 目标控件 
     * @param request ImageRequest，请参照着ImageRequest注释设置参数，但至少设置path 
     */
    public final void display(ImageView target, ImageRequest request)
    {
        // The tag records which request the view currently wants. DisplayTask and LoaderHandler
        // compare against it so that a reused view does not show an older image.
        target.setTag(request.getCacheKey());
        final Bitmap bitmap = cache.getFromMemory(request.getCacheKey());
        if (bitmap != null)
        {
            showBitmap(target, bitmap, request);
        }
        else
        {
            // 显示本地资源
            if (0 != request.resId)
            {
                final ImageRequest localRequest = request.copy();
                localRequest.scheme = "drawabld";
                localRequest.sourceType = 0;
                // The placeholder is decoded synchronously here, before the real load is queued.
                Bitmap localBitmap = getBitmap(localRequest);
                target.setImageBitmap(localBitmap);
            }
            // Queued even when a placeholder was shown; an earlier queued task for the same view
            // is dropped by ImageTaskExecutor.execute.
            taskExecutor.execute(new DisplayTask(this, request, target));
        }
    }

    /** 暂停图像加载 */
    public final void pause()
    {
        // Drops pending display messages (what 0) so that nothing already queued is shown after
        // pausing. Only init clears paused again.
        this.paused = true;
        mainHandler.removeMessages(0);
        ImageCache.getInstance().pauseMemoryCache();
        ImageCache.getInstance().pauseDiskCache();
    }

    /** 
     * 显示bitmap
     * @param target 目标控件 
     * @param bitmap 加载的图片 
     * @param arg ImageRequest 
     */
    static void showBitmap(ImageView target, Bitmap bitmap, ImageRequest arg)
    {
        target.setImageDrawable(new RequestBitmapDrawable(target.getResources(), bitmap, arg));
    }

}
