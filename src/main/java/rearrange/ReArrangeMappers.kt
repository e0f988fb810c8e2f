package rearrange

import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange
import com.calrirex.mobile.watchlist.scriprearrange.WatchlistInput
import scrip.Scrip2
import watchlistdomain.Watchlist

/** The scrip as the rearrange page takes it. */
fun Scrip2.toScripInfoReArrange() = ScripInfoReArrange(scripCode, scripCode, exchangeCode, symbol, "", 0)

/** The watchlist as the rearrange page takes it. */
fun Watchlist.toReArrangeWatchlist() = WatchlistInput(id, name, isDefault, isEditable, scripCount)
