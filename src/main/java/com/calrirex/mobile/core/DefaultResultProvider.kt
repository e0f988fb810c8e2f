package com.calrirex.mobile.core

import events.ActivityEvent
import io.reactivex.subjects.PublishSubject

/**
 * Supplies a new [PublishSubject] instance for activity events.
 */
public object DefaultResultProvider : () -> PublishSubject<ActivityEvent> {
    /**
     * Calls PublishSubject.create() on every invoke. Nothing is cached here.
     */
    override fun invoke(): PublishSubject<ActivityEvent> = PublishSubject.create()
}
