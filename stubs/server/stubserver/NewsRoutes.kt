// The stand-in's news, research, learning and notification calls and the broker's web pages: the
// address and the user's token for each web page id, and the plain pages themselves. Seeded from
// stubs/server/seed/news.json; each customer's state (page tokens, read notifications) is kept in memory.
package stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import java.io.File

class NewsRoutes(seedDir: File, private val baseUrl: () -> String) {

    class WebPage(
        val title: String, val text: String, val external: Boolean?, val tokenInQuery: Boolean?, val tokenHeader: Boolean?,
        val advice: List<Map<String, Any>>?, val bridge: List<String>?
    )

    class Notification(val id: String, val title: String, val category: String, val body: String, val createdDate: Long, val link: String?)
    class NotificationGroup(val title: String, val ids: List<String>)

    class Article(
        val id: Int, val tab: String, val category: String, val title: String, val description: String, val dateTime: Long,
        val sentiment: String, val exchangeCode: Int?, val scripCode: Int?, val companyName: String?
    ) {
        val scripKey get() = scripCode?.let { "$exchangeCode:$it" }
    }

    /** The news seed: the stories, and per customer the scrips of each "My News" kind ("portfolio", "watchlist", "lastvisited"). */
    class NewsSeed(val myScrips: Map<String, Map<String, List<String>>>, val articles: List<Article>)

    class Seed(
        val webPages: Map<String, WebPage>, val notificationGroups: List<NotificationGroup>, val notifications: List<Notification>,
        val news: NewsSeed
    )

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "news.json").readText(), Seed::class.java)

    /** Page tokens handed out, with the customer each was given to. */
    val pageTokens = mutableMapOf<String, String>()

    /** The answer to [call] ("METHOD /path") for the customer [user], or null when it is no call of these. */
    fun route(call: String, user: String, query: Map<String, String>, body: String): Pair<Int, Any>? = when (call) {
        "GET /web/page" -> seed.webPages[query["id"]]?.let { 200 to pageAddress(query["id"]!!, it, user) } ?: notFound()
        "GET /news" -> 200 to news(query["category"].orEmpty(), query["sentiment"], query["newsType"], user)
        "GET /news/search" -> 200 to searchNews(query["q"].orEmpty())
        "GET /notifications" -> 200 to mapOf("groups" to seed.notificationGroups, "items" to seed.notifications.sortedByDescending { it.createdDate })
        "GET /notifications/detail" -> seed.notifications.firstOrNull { it.id == query["id"] }?.let { 200 to it } ?: notFound()
        else -> null
    }

    /**
     * A tab's stories, newest first, of the tone asked for ("all" or none for every tone). "mynews" is
     * the stories on the customer's own scrips: those of the kind asked for, or of every kind for "all".
     */
    private fun news(category: String, sentiment: String?, newsType: String?, user: String): List<Map<String, Any?>> {
        val stories = if (category == "mynews") {
            val kinds = seed.news.myScrips[user].orEmpty()
            val scrips = if (newsType.isNullOrEmpty() || newsType == "all") kinds.values.flatten().toSet() else kinds[newsType].orEmpty().toSet()
            seed.news.articles.filter { it.scripKey in scrips }
        } else {
            seed.news.articles.filter { it.tab == category }
        }
        return stories.filter { sentiment.isNullOrEmpty() || sentiment == "all" || it.sentiment == sentiment }
            .sortedByDescending { it.dateTime }.map(::articleJson)
    }

    /** Every story whose headline, text or company holds [q] (any case), newest first. */
    private fun searchNews(q: String): List<Map<String, Any?>> {
        val text = q.trim()
        if (text.isEmpty()) return emptyList()
        return seed.news.articles.filter { a ->
            listOfNotNull(a.title, a.description, a.companyName).any { it.contains(text, ignoreCase = true) }
        }.sortedByDescending { it.dateTime }.map(::articleJson)
    }

    private fun articleJson(a: Article): Map<String, Any?> = mapOf(
        "id" to a.id, "title" to a.title, "description" to a.description, "category" to a.category,
        "dateTime" to a.dateTime, "sentiment" to a.sentiment,
        "scripDetail" to a.scripCode?.let { mapOf("companyName" to a.companyName, "scrip" to mapOf("exchangeCode" to a.exchangeCode, "scripCode" to it)) }
    )

    private fun pageAddress(id: String, page: WebPage, user: String): Map<String, String> {
        val token = "wt-${user.ifEmpty { "guest" }}-${pageTokens.size + 1}"
        pageTokens[token] = user
        val url = baseUrl() + "web/pages/$id" + if (page.tokenInQuery == true) "?token=$token" else ""
        return mapOf("pageId" to id, "url" to url, "referer" to if (page.external == true) baseUrl() else "", "token" to token)
    }

    /** Whether [route] ("METHOD /path") is one of the plain pages [respond] writes. */
    operator fun contains(route: String) = route.startsWith("GET /web/pages/")

    /**
     * Writes the plain page of the path's id. A page that takes the user's token in a header is
     * refused without a token the server gave; an outside page shows the referer it was opened from.
     */
    fun respond(exchange: HttpExchange) {
        val id = exchange.requestURI.path.removePrefix("/web/pages/")
        val page = seed.webPages[id]
        val token = exchange.requestHeaders.getFirst("token")
        val (status, html) = when {
            page == null -> 404 to "<p>No such page</p>"
            page.tokenHeader == true && token !in pageTokens -> 403 to "<p>Your session has ended. Please log in again.</p>"
            else -> 200 to pageHtml(id, page, exchange.requestHeaders.getFirst("Referer"), token?.let { pageTokens[it] })
        }
        val bytes = "<html><body>$html</body></html>".toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun pageHtml(id: String, page: WebPage, referer: String?, customer: String?): String = buildString {
        append("<h3>${page.title}</h3><p>${page.text}</p>")
        customer?.let { append("<p>Customer: $it</p>") }
        if (page.external == true) append("<p>Opened from: ${referer ?: "unknown"}</p>")
        page.advice?.forEach {
            val json = gson.toJson(it).replace("\"", "&quot;")
            append("<button onclick=\"InvestorApp.sendData(JSON.stringify($json))\">${it["orderAction"]} ${it["tradeSymbol"]}</button>")
        }
        page.bridge?.forEach { append("<button onclick=\"InvestorApp.$it\">$it</button>") }
        append("<button onclick=\"InvestorApp.close()\">Close</button>")
        if (id == "NonPoaTransfer") append("<button onclick=\"TradingApp.close()\">Done</button>")
    }

    private fun notFound() = 404 to mapOf("code" to "NOT_FOUND", "message" to "No such item")
}
