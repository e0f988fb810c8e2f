package model

/** A theme scanner: a named screen of schemes ([count] of them). */
class MfScanner(val id: String, val title: String, val count: Int)
