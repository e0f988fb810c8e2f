package model

import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange

/** A scrip of the rearrange list at its place in the order shown ([position], from 0). */
data class DisplayItem(val scrip: ScripInfoReArrange, val position: Int)
