// The stand-in's one record of each customer's holdings, shares and funds (stubs/server/seed/portfolio.json's
// users) with the delivery trades of the customer's orders (OrderState), and one NAV history per scheme
// (mf.json's schemes). The home, portfolio, mutual-fund and login calls read them here, so every page
// shows the same shares, units, prices and change.
package stubserver

import com.google.gson.Gson
import java.io.File

class HoldingsRecord(seedDir: File, private val orders: () -> OrderState?) {

    private class Users(val users: Map<String, PortfolioRoutes.Holdings>)

    private val users = Gson().fromJson(File(seedDir, "portfolio.json").readText(), Users::class.java).users
    private val scrips = Gson().fromJson(File(seedDir, "scrips.json").readText(), Array<PortfolioRoutes.Scrip>::class.java)
    private val schemes = Gson().fromJson(File(seedDir, "mf.json").readText(), MfRoutes.Seed::class.java).schemes.associateBy { it.schemeCode }

    /** [user]'s holdings, or null for a customer who holds none here. */
    fun of(user: String): PortfolioRoutes.Holdings? = users[user]

    /**
     * The shares [user] holds as [holder] (first, second or combined): her seeded shares and the net delivery
     * buys of her trades (first holder), one a scrip of the scrip master at its average cost; none sold out.
     */
    fun shares(user: String, holder: String = "combined"): List<PortfolioRoutes.Share> {
        fun held(of: String?) = holder == "combined" || holder == (of ?: "first")
        val traded = orders()?.trades(user).orEmpty().filter { it.product == "D" && held("first") }.map {
            PortfolioRoutes.Share(it.exchangeCode, it.scripCode, (if (it.buySell == "B") 1 else -1) * it.quantity.toDouble(), it.price, "", "first", null)
        }
        return (of(user)?.equity.orEmpty().filter { held(it.holder) } + traded).groupBy { it.exchangeCode to it.scripCode }.mapNotNull { (_, lots) ->
            val qty = lots.sumOf { it.qty }
            val first = lots[0]
            val scrip = scrips.firstOrNull { it.exchangeCode == first.exchangeCode && it.scripCode == first.scripCode }
            if (qty <= 0 || scrip == null) null
            else PortfolioRoutes.Share(first.exchangeCode, first.scripCode, qty, lots.sumOf { it.qty * it.avgPrice } / qty,
                first.sector.ifEmpty { scrip.sector ?: "Others" }, first.holder, first.authorised)
        }
    }

    /** The latest NAV of the scheme [schemeCode]. */
    fun nav(schemeCode: String): Double = schemes.getValue(schemeCode).nav

    /** The scheme [schemeCode]'s change in per cent on the month before, as its quote gives it. */
    fun changePercent(schemeCode: String): Double = schemes.getValue(schemeCode).changePercent()
}
