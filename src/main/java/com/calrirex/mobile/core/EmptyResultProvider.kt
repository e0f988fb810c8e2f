package com.calrirex.mobile.core

import hq0.b_2

/**
 * Supplies a new untyped [b_2] instance.
 */
public object EmptyResultProvider : () -> b_2<Any> {
    /**
     * Calls b_2.d() on every invoke. Nothing is cached here.
     */
    override fun invoke(): b_2<Any> = b_2.d()
}
