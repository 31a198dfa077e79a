/*
 * Plain mutable holder of three public long values, with no behaviour.
 */
package com.lb.library;

public final class LongTriple
{
    public long first;
    public long second;
    public long third;
}
