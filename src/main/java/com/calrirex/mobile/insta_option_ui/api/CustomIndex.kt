package com.calrirex.mobile.insta_option_ui.api

/** An index a custom strategy can be built on, and the scrip that streams its price. */
data class CustomIndex(val symbol: String, val name: String, val exchangeCode: Int, val scripCode: Int)
