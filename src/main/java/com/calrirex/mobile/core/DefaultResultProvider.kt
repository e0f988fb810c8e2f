package com.calrirex.mobile.core

import events.ActivityEvent
import hq0.b_2

/**
 * Supplies a new [b_2] instance for activity events.
 */
public object DefaultResultProvider : () -> b_2<ActivityEvent> {
    /**
     * Calls b_2.d() on every invoke. Nothing is cached here.
     */
    override fun invoke(): b_2<ActivityEvent> = b_2.d()
}
