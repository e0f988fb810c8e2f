package presentation

import scrip.Scrip2

/** What the option chain shows: a row a strike, the [scrip] the options are written on and its [price]. */
data class OptionChainUiModel(val rows: List<OptionChainData>, val scrip: Scrip2, val price: Float)
