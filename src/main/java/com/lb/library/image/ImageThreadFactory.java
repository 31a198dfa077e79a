/*
 * Creates the image loader's worker threads, each named "image-loader", as daemon threads at the
 * lowest priority so they do not keep the JVM running or compete with the UI thread.
 */
package com.lb.library.image;

import java.util.concurrent.ThreadFactory;

/** 图像加载线程：后台优先级的守护线程 */
final class ImageThreadFactory implements ThreadFactory
{
    final ImageTaskExecutor executor;

    ImageThreadFactory(ImageTaskExecutor executor)
    {
        this.executor = executor;
    }

    @Override
    public Thread newThread(Runnable runnable)
    {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
