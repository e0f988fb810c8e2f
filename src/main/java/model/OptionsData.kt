package model

/** The option chain data the index-only custom strategy screen shows. */
class OptionsData
