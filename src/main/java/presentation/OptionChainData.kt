package presentation

/** One row of the option chain: a strike with its call and its put. */
class OptionChainData(val strike: StrikeLevel, val call: OptionLeg, val put: OptionLeg)
