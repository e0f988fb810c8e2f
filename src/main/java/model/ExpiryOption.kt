package model

/** The expiry choice the index-only custom strategy screen shows. */
class ExpiryOption
