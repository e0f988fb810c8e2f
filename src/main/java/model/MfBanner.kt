package model

/** A dashboard entry that opens one page ([pageId]). */
class MfBanner(val title: String, val detail: String, val pageId: String)
