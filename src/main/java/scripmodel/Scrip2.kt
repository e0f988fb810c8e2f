package scripmodel

/** A scrip known only by its exchange and scrip codes. */
data class Scrip2(val exchangeCode: Int, val scripCode: Int)
