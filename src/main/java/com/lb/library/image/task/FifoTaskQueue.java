package com.lb.library.image.task;

import java.util.concurrent.LinkedBlockingQueue;

/** 先进先出 */
public final class FifoTaskQueue extends LinkedBlockingQueue<Runnable>
{
}
