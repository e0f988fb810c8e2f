package com.calrirex.mobile.insta_option_ui.api

/** The address of a payment page the server opened for an amount to add. */
data class PaymentPage(val url: String)
