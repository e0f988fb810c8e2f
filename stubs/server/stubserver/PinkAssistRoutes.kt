// The stand-in's help calls: the help page's topics, the margin trade funding page's banners with
// the desk's number and address, and each user's rating of the help, kept in memory. The pictures'
// addresses point at the stand-in, which serves no pictures, so the image views stay blank. Seeded from stubs/server/seed/pinkassist.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class PinkAssistRoutes(seedDir: File, private val baseUrl: () -> String) {

    class Topic(val title: String, val description: String, val url: String)
    class Banner(val image: String, val title: String, val helpImage: String, val showLink: Boolean)
    class Seed(val topics: List<Topic>, val banners: List<Banner>, val callNumber: String, val emailId: String, val ratingThanks: Map<String, String>)

    private val seed = Gson().fromJson(File(seedDir, "pinkassist.json").readText(), Seed::class.java)

    /** Each user's ratings, oldest first. */
    val ratings = mutableMapOf<String, MutableList<String>>()

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String, user: String, body: String): Pair<Int, Any>? = when (call) {
        "GET /pinkassist/content" -> 200 to mapOf("items" to seed.topics.map {
            mapOf("title" to it.title, "description" to it.description, "url" to it.url.takeIf { u -> u.isNotEmpty() }?.let { u -> baseUrl() + u }.orEmpty())
        })
        "GET /pinkassist/mtf" -> if (user.isEmpty()) 401 to mapOf("code" to "UNAUTHORIZED", "message" to "Please log in")
            else 200 to mapOf(
                "banners" to seed.banners.map {
                    mapOf("imageUrl" to baseUrl() + it.image, "title" to it.title,
                        "helpImageUrl" to it.helpImage.takeIf { h -> h.isNotEmpty() }?.let { h -> baseUrl() + h }.orEmpty(), "showLink" to it.showLink)
                },
                "callNumber" to seed.callNumber, "emailId" to seed.emailId
            )
        "POST /pinkassist/rating" -> rate(user, Gson().fromJson(body, JsonObject::class.java)?.get("rating")?.asString.orEmpty())
        else -> null
    }

    private fun rate(user: String, rating: String): Pair<Int, Any> {
        val thanks = seed.ratingThanks[rating] ?: return 400 to mapOf("code" to "BAD_RATING", "message" to "Pick one of the faces")
        ratings.getOrPut(user) { mutableListOf() }.add(rating)
        return 200 to mapOf("message" to thanks)
    }
}
