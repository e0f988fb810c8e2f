// Stands in for the broker's servers, which can't be had: a small HTTP server on 127.0.0.1 with
// the calls the app's start makes, and the socket of live prices and order updates (FeedServer). Its state is kept in memory, seeded from the JSON files in
// stubs/server/seed, and every answer is worked out from the request and that state.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class StubServer private constructor(seedDir: File, port: Int) {

    class Versions(
        var latestVersionCode: Int, var latestVersionName: String, var minSupportedVersionCode: Int,
        val updateUrl: String, val releaseNotes: String
    )

    class Menu(val id: String, val title: String, val pageId: String, val userTypes: List<String>, val group: String)

    private val gson = Gson()
    /** The one record of users, which the login calls (LoginRoutes) keep too. */
    private val users: MutableMap<String, LoginRoutes.Account> =
        gson.fromJson<List<LoginRoutes.Account>>(File(seedDir, "users.json").readText(), object : TypeToken<List<LoginRoutes.Account>>() {}.type)
            .associateByTo(linkedMapOf()) { it.userId }

    /** The app versions the server knows; tests may raise them to ask for an update. */
    val versions: Versions = gson.fromJson(File(seedDir, "versions.json").readText(), Versions::class.java)
    private val menus: List<Menu> =
        gson.fromJson(File(seedDir, "menus.json").readText(), object : TypeToken<List<Menu>>() {}.type)
    private val watchlists = WatchlistRoutes(seedDir)
    private val stockSips = StockSipRoutes(seedDir)
    private val advice = AdviceRoutes(seedDir)
    /** Each customer's one record of holdings, and each scheme's NAV history. */
    private val holdings = HoldingsRecord(seedDir) { orderState }
    private val mf = MfRoutes(seedDir, holdings)
    private val mfCalc = MfCalcRoutes(seedDir)
    private val mfTransactions = MfTransactionRoutes(seedDir, mf, holdings)
    private val mfCurated = MfCuratedRoutes(mf)
    private val mfQuote = MfQuoteRoutes(seedDir)
    private val settingsRoutes = SettingsRoutes(seedDir)
    private val sessions = mutableMapOf<String, String>()
    private val home = HomeRoutes(seedDir, holdings, { users[it]?.type == "customer" }) { exchange, scrip -> feed.lastPrice(FeedServer.Key(exchange, scrip)) }
    val insta = InstaRoutes(seedDir) { url }
    private val portfolio = PortfolioRoutes(seedDir, holdings) { feed }
    private val endedTokens = mutableSetOf<String>()
    val kycRoutes = KycRoutes(seedDir)

    /** The login calls: accounts, OTPs sent and leads kept. */
    val login = LoginRoutes(seedDir, gson, holdings, users)
    val profileEdits = ProfileEditRoutes(login.sentOtps)

    /** The broker's pay-in calls. */
    val payin = PayinRoutes(File(seedDir, "payin.json"), gson)

    /** The error log lines the app has uploaded. */
    val errorLog = mutableListOf<String>()

    /** The shared dialogs' calls: MTF consent and fund-wise allocation. */
    val coreUi = CoreUiRoutes({ url }, { it in users })
    val pushRoutes = PushRoutes()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange -> exchange.use { respond(it) } }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** The account-opening server's calls and state. */
    val ekyc = EkycRoutes(seedDir, { kycRoutes.signedDocuments[it] }, kycRoutes, payin) { url }

    /** The socket of live prices and order updates; it logs an order channel in with a session of this server. */
    val feed: FeedServer = FeedServer(seedDir, { token -> synchronized(this) { sessions[token] ?: login.sessionUser(token) } }, moreScrips = { insta.feedScrip(it) ?: home.feedScrip(it) })
    private val quotes = QuoteRoutes(seedDir, { url }, feed)
    private val quoteMoreInfo = QuoteMoreInfoRoutes(seedDir, feed)
    private val chart = ChartRoutes(seedDir)

    /** Each client's orders, trades, positions and margin; announced on [feed]. */
    val orderState = OrderState(seedDir) { feed }
    private val orderRoutes = OrderRoutes(seedDir, orderState)
    private val baskets = BasketRoutes(seedDir, orderState)
    val reports = ReportRoutes(seedDir, orderState) { users[it]?.email }
    private val tradingReports = TradingReportRoutes(orderState)
    val news = NewsRoutes(seedDir) { url }
    val jetapp = JetappRoutes(seedDir)
    private val learn = LearnRoutes(seedDir) { url }
    val pinkAssist = PinkAssistRoutes(seedDir) { url }
    private val adviceBaskets = AdviceBasketRoutes(seedDir, baskets)

    fun stop() {
        server.stop(0)
        feed.stop()
    }

    @Synchronized
    private fun respond(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val (status, answer) = when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "GET /init" -> 200 to init(query)
            "GET /menus" -> 200 to menus(query)
            "POST /errorlog" -> 200 to saveErrorLog(body)
            "POST /userlogs" -> 200 to pushRoutes.uploadLogs(body)
            "POST /login/silent" -> silentLogin(gson.fromJson(body, JsonObject::class.java))
            "POST /logout" -> 200 to logout(gson.fromJson(body, JsonObject::class.java))
            "POST /riskdisclosure" -> 200 to acceptRiskDisclosure()
            "GET /profile" -> login.profile(exchange.requestHeaders.getFirst("clientCode").orEmpty())
            in EkycRoutes.ROUTES -> ekyc.respond("${exchange.requestMethod} ${exchange.requestURI.path}", query, body)
            "GET /home/products" -> home.products(query)
            "GET /home/portfoliodayzero/sections" -> home.portfolioSections()
            "GET /home/portfoliodayzero/data" -> home.portfolioData(query)
            in kycRoutes -> return kycRoutes.respond(exchange, query, body)
            in quotes -> return quotes.respond(exchange, query)
            in news -> return news.respond(exchange)
            "GET /insta/paypage" -> return insta.payPage(exchange, query["token"])
            "GET /chart/page" -> return chart.page(exchange, query)
            in CoreUiRoutes.ROUTES -> 200 to coreUi.respond("${exchange.requestMethod} ${exchange.requestURI.path}", gson.fromJson(body, JsonObject::class.java))
            else -> login.route("${exchange.requestMethod} ${exchange.requestURI.path}", body.takeIf { it.trimStart().startsWith("{") }?.let { gson.fromJson(it, JsonObject::class.java) })
                ?: payin.respond("${exchange.requestMethod} ${exchange.requestURI.path}", body, url)
                ?: watchlists.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: profileEdits.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), body)
                ?: stockSips.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: baskets.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: advice.route("${exchange.requestMethod} ${exchange.requestURI.path}", query)
                ?: home.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: quotes.route("${exchange.requestMethod} ${exchange.requestURI.path}", query)
                ?: quoteMoreInfo.route("${exchange.requestMethod} ${exchange.requestURI.path}", query)
                ?: quotes.search("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query)
                ?: orderRoutes.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: reports.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: tradingReports.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: insta.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: mfTransactions.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: mfCurated.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: mf.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: mfCalc.route("${exchange.requestMethod} ${exchange.requestURI.path}", query)
                ?: mfQuote.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: portfolio.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: news.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: jetapp.route("${exchange.requestMethod} ${exchange.requestURI.path}", query, body)
                ?: learn.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query)
                ?: pinkAssist.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), body)
                ?: adviceBaskets.route("${exchange.requestMethod} ${exchange.requestURI.path}")
                ?: settingsRoutes.route("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("clientCode").orEmpty(), query, body)
                ?: (404 to mapOf("code" to "NOT_FOUND", "message" to "No such call"))
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun init(query: Map<String, String>): Map<String, Any?> {
        val versionCode = query["versionCode"]?.toIntOrNull() ?: 0
        val update = if (versionCode < versions.latestVersionCode) mapOf(
            "versionCode" to versions.latestVersionCode,
            "versionName" to versions.latestVersionName,
            "isMandatory" to (versionCode < versions.minSupportedVersionCode),
            "updateUrl" to versions.updateUrl,
            "releaseNotes" to versions.releaseNotes
        ) else null
        return mapOf(
            "appId" to "app-" + query["deviceId"].orEmpty().hashCode().toUInt().toString(16),
            "currentTime" to System.currentTimeMillis(),
            "update" to update,
            "appMove" to null
        )
    }

    private fun menus(query: Map<String, String>): List<Menu> = menus.filter {
        query["userType"] in it.userTypes && (query["filtered"] != "true" || it.group == query["menuGroup"])
    }

    private fun saveErrorLog(body: String): Map<String, Int> {
        errorLog += body.lines().filter { it.isNotBlank() }
        return mapOf("saved" to errorLog.size)
    }

    /** How many times the app has sent the user's acceptance of the risk disclosure. */
    var riskDisclosuresAccepted = 0
        private set

    private fun acceptRiskDisclosure(): Map<String, String> {
        riskDisclosuresAccepted++
        return mapOf("message" to "Your acceptance of the risk disclosure is recorded.")
    }

    /** 401 for an unknown user or a wrong token; a token ended by a logout gives SESSION_EXPIRED. */
    private fun silentLogin(request: JsonObject): Pair<Int, Any> {
        val user = users[request.get("userId")?.asString] ?: return 401 to mapOf("message" to "Unknown user")
        val token = request.get("token")?.asString.orEmpty()
        if (token in endedTokens) {
            return 200 to mapOf("error" to mapOf("code" to "SESSION_EXPIRED", "message" to "Your session has expired."))
        }
        if (token.isEmpty() || token != user.silentToken) return 401 to mapOf("message" to "Invalid token")
        val session = "s-${user.userId}-${sessions.size + 1}"
        sessions[session] = user.userId
        return 200 to mapOf(
            "sessionToken" to session,
            "passwordExpired" to user.passwordExpired,
            "resetRequired" to user.resetRequired
        )
    }

    /** Ends the session and the user's silent-login token; her next login hands out a new one. */
    private fun logout(request: JsonObject): Map<String, Boolean> {
        val userId = request.get("userId")?.asString
        sessions.values.removeAll { it == userId }
        users[userId]?.takeIf { it.silentToken.isNotEmpty() }?.let {
            endedTokens += it.silentToken
            it.silentToken = "st-${UUID.randomUUID()}"
        }
        return mapOf("loggedOut" to (userId in users))
    }

    companion object {
        /** Starts a stand-in on [port] (0: any free port), seeded from [seedDir]. */
        @JvmStatic
        @JvmOverloads
        fun start(seedDir: File = File("stubs/server/seed"), port: Int = 0) = StubServer(seedDir, port)
    }
}
