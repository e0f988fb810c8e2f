package model

/** An expiry of the index-only custom strategy screen's expiry list. */
class ExpiryItem
