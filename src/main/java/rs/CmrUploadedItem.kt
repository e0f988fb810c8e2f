package rs

/** A proof of an existing demat account that the server accepts as the CMR copy. */
class CmrUploadedItem(val key: String, val label: String)
