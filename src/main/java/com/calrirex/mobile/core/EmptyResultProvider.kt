package com.calrirex.mobile.core

import io.reactivex.subjects.PublishSubject

/**
 * Supplies a new untyped [PublishSubject] instance.
 */
public object EmptyResultProvider : () -> PublishSubject<Any> {
    /**
     * Calls PublishSubject.create() on every invoke. Nothing is cached here.
     */
    override fun invoke(): PublishSubject<Any> = PublishSubject.create()
}
