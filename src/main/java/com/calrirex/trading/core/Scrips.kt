/*
 * Format strings that print prices to two and four decimal places.
 */
package com.calrirex.trading.core

const val FORMAT2 = "%.2f"

const val FORMAT4 = "%.4f"
