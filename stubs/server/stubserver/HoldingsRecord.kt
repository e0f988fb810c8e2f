// The stand-in's one record of each customer's holdings, shares and funds (stubs/server/seed/portfolio.json's
// users), and one NAV history per scheme (mf.json's schemes). The home, portfolio, mutual-fund and login
// calls read them here, so every page shows the same units, prices and change.
package stubserver

import com.google.gson.Gson
import java.io.File

class HoldingsRecord(seedDir: File) {

    private class Users(val users: Map<String, PortfolioRoutes.Holdings>)

    private val users = Gson().fromJson(File(seedDir, "portfolio.json").readText(), Users::class.java).users
    private val schemes = Gson().fromJson(File(seedDir, "mf.json").readText(), MfRoutes.Seed::class.java).schemes.associateBy { it.schemeCode }

    /** [user]'s holdings, or null for a customer who holds none here. */
    fun of(user: String): PortfolioRoutes.Holdings? = users[user]

    /** The latest NAV of the scheme [schemeCode]. */
    fun nav(schemeCode: String): Double = schemes.getValue(schemeCode).nav

    /** The scheme [schemeCode]'s change in per cent on the month before, as its quote gives it. */
    fun changePercent(schemeCode: String): Double = schemes.getValue(schemeCode).changePercent()
}
