/*
 * Makes a blocking deque hand out the newest task first by inserting each offered task at the
 * head.
 */
package com.lb.library.image.task;

import java.util.concurrent.LinkedBlockingDeque;

/** 后进先出：新任务放到队首 */
public final class LifoTaskQueue extends LinkedBlockingDeque<Runnable>
{
    @Override
    public boolean offer(Runnable task)
    {
        return offerFirst(task);
    }
}
