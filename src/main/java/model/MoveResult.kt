package model

import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange

/** A scrip that left its watchlist. */
data class MoveResult(val scrip: ScripInfoReArrange)
