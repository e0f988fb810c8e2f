package optionchain

import javax.inject.Inject

/** The dashboard's option chain; the dashboard asks it for nothing yet. */
class OptionChainManager @Inject constructor()
