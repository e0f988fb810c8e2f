package com.calrirex.mobile.insta_option_ui.api

/** The customer's funds free for option trades. */
data class Funds(val availableFunds: Double)
