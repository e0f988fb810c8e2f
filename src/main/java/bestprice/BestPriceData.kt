package bestprice

/** An order's scrip ([info]: its exchange code and name) with its best prices on NSE and on BSE. */
data class BestPriceData(val info: Info, val nseResponse: BestPriceResponse, val bseResponse: BestPriceResponse) {

    data class Info(val exchange: Int, val name: String)
}
