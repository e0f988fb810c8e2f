/*
 * A general contract for converting a value of one type into another type.
 */
package com.calrirex.trading.core.mapper

interface Mapper<From, To> {
    fun map(from: From): To
}
