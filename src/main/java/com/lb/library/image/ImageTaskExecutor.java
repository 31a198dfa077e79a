/*
 * Wraps a ThreadPoolExecutor whose work queue is first-in-first-out or last-in-first-out according
 * to TaskOrder. Before submitting a task it removes any queued task equal to it, so duplicates
 * collapse to the newest submission.
 */
package com.lb.library.image;

import com.lb.library.image.task.FifoTaskQueue;
import com.lb.library.image.task.LifoTaskQueue;
import com.lb.library.image.task.TaskOrder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 
 * 图像加载任务执行器
 */
public final class ImageTaskExecutor
{
    /**
     * Initialised before any constructor body runs, so the executor built below receives a ready
     * factory.
     */
    private final ThreadFactory threadFactory = new ImageThreadFactory(this);
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;

    /** 
     * @param coreSize 核心线程数量 
     * @param maxSize 可容纳最大线程数量 
     */
    public ImageTaskExecutor(int coreSize, int maxSize, TaskOrder type)
    {
        if (TaskOrder.FIFO == type)
        {
            taskQueue = new FifoTaskQueue();
        }
        else
        {
            taskQueue = new LifoTaskQueue();
        }
        executor = new ThreadPoolExecutor(coreSize, maxSize, 10L, TimeUnit.SECONDS, taskQueue, threadFactory);
        // Idle threads, core ones included, end after 10 seconds, so an idle pool keeps no
        // threads.
        executor.allowCoreThreadTimeOut(true);
    }
    
    public ImageTaskExecutor(int coreAndMaxSize, TaskOrder type)
    {
        this(coreAndMaxSize, coreAndMaxSize, type);
    }

    public ImageTaskExecutor()
    {
        this(1, 1, TaskOrder.FIFO);
    }

    public final Executor getExecutor()
    {
        return executor;
    }
    
    public final void execute(Runnable task)
    {
        // Matching uses the task's equals; for DisplayTask that means same loader and view, so
        // only the latest request per view stays queued, while tasks already running are left
        // alone.
        if (taskQueue.contains(task))
        {
            taskQueue.remove(task);
        }
        executor.execute(task);
    }
}
