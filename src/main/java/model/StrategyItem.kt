package model

/** A strategy the index-only custom strategy screen offers for an index. */
class StrategyItem
