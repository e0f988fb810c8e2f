package com.calrirex.mobile.insta_option_ui.api

/** The server's answer to a strategy placed: the trade it opened, or why it refused. */
data class PlaceResult(val placed: Boolean, val tradeId: String?, val message: String)
