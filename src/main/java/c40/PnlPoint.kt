package c40

/** The strategy's P&L at expiry if the underlying settles at [price]: [valueFormatted] rupees rounded to paise. */
data class PnlPoint(val price: Float, val valueFormatted: Float, val isProfit: Boolean)
