/*
 * Extensions that turn a SecondsFrom1980 into an expiry date or order-time text.
 */
@file:JvmName("SecondsFrom1980Kt")

package com.calrirex.trading.core

fun SecondsFrom1980.asExpiryDate() = ExpiryDate.init(seconds)

fun SecondsFrom1980.asOrderTime() = SecondsFrom1980.DF_TIME_HH.format(date)
