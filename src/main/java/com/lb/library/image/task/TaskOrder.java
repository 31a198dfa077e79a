/*
 * The orders in which queued image tasks can be taken.
 */
package com.lb.library.image.task;

/** 任务执行顺序 */
public enum TaskOrder
{
    FIFO, LIFO
}
