/*
 * Holds the image loader's settings with fixed defaults: three threads, last-in-first-out task
 * order and debug off; there are only getters, so these defaults are what init receives.
 */
package com.lb.library.image;

import com.lb.library.image.task.TaskOrder;

/** ImageLoader.init 的配置 */
public final class ImageConfiguration
{
    private int threadCount = 3;
    private TaskOrder taskOrder = TaskOrder.LIFO;
    private boolean debug = false;

    public int getThreadCount()
    {
        return threadCount;
    }

    public TaskOrder getTaskOrder()
    {
        return taskOrder;
    }

    public boolean isDebug()
    {
        return debug;
    }
}
