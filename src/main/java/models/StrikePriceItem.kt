package models

import scrip.Scrip2

/** One strike of the strike picker, with its call and put contracts where they are listed. */
data class StrikePriceItem(val strikePrice: Double, val call: Scrip2?, val put: Scrip2?) {
    override fun toString(): String = "%.2f".format(strikePrice)
}
