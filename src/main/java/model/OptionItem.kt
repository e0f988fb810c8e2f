package model

/** An option row of the index-only custom strategy screen. */
class OptionItem
