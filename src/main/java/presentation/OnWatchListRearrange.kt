package presentation

/** A page whose watchlist rows can be opened for rearranging (by a long press on a row). */
interface OnWatchListRearrange
