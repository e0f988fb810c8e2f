// The stand-in's research report and learning calls: the research tabs with their filters, a
// filter's reports (narrowed by fiscal year and kind of research), a paged search over every
// report, and each report's own address; the learning courses and their lessons, the learning
// modules' chapters by level and each chapter's videos; the blog's posts, paged and searched, and
// each post; the dealing desk's numbers a customer may call to trade. Seeded from stubs/server/seed/learn.json.
package stubserver

import com.google.gson.Gson
import java.io.File

class LearnRoutes(seedDir: File, private val baseUrl: () -> String) {

    /** A dealing desk's numbers, for the customers of a branch ([clients]); a desk with none listed serves every other customer. */
    class Desk(val clients: List<String>?, val numbers: List<String>)

    class FilterTab(val deepLinkValue: String, val label: String, val id: String)
    class Tab(val key: String, val title: String, val filters: List<FilterTab>)
    class Report(
        val id: String, val filter: String, val title: String, val company: String, val date: String,
        val summary: String, val researchType: String, val fiscalYear: String
    )

    class Course(val id: String, val title: String, val description: String)
    class Lesson(val id: String, val courseId: String, val title: String, val description: String, val videoId: String)
    class Chapter(val id: String, val level: Int, val title: String, val description: String)
    class Video(val id: String, val chapterId: String, val title: String, val duration: String, val videoId: String)

    class Blog(val id: String, val title: String, val summary: String, val date: Long, val imageUrl: String, val html: String)

    class Seed(
        val desks: List<Desk>, val blogs: List<Blog>, val researchTabs: List<Tab>, val reports: List<Report>, val courses: List<Course>, val lessons: List<Lesson>,
        val chapters: List<Chapter>, val videos: List<Video>
    )

    private val seed = Gson().fromJson(File(seedDir, "learn.json").readText(), Seed::class.java)

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String, user: String, query: Map<String, String>): Pair<Int, Any>? = when {
        call == "GET /calltotrade/numbers" -> if (user.isEmpty()) 401 to mapOf("code" to "UNAUTHORIZED", "message" to "Please log in")
            else 200 to (seed.desks.firstOrNull { user in it.clients.orEmpty() } ?: seed.desks.first { it.clients == null }).numbers
        call.startsWith("GET /research/reports/") -> seed.reports.firstOrNull { it.id == call.substringAfterLast('/') }
            ?.let { 200 to reportJson(it) } ?: (404 to mapOf("code" to "NOT_FOUND", "message" to "No such report"))
        call.startsWith("GET /blogs/") -> seed.blogs.firstOrNull { it.id == call.substringAfterLast('/') }
            ?.let { 200 to it } ?: (404 to mapOf("code" to "NOT_FOUND", "message" to "No such post"))
        call == "GET /blogs" -> 200 to blogs(query["q"].orEmpty(), query["page"]?.toIntOrNull() ?: 1, query["size"]?.toIntOrNull() ?: 10)
        call == "GET /research/tabs" -> 200 to seed.researchTabs
        call == "GET /research/reports" -> 200 to reports(query["filter"].orEmpty(), query["fiscalYear"], query["researchType"])
        call == "GET /research/search" -> 200 to search(query["q"].orEmpty(), query["page"]?.toIntOrNull() ?: 1)
        call == "GET /learn/courses" -> 200 to seed.courses.map { c ->
            mapOf("id" to c.id, "title" to c.title, "description" to c.description, "lessonCount" to seed.lessons.count { it.courseId == c.id })
        }
        call == "GET /learn/lessons" -> 200 to seed.lessons.filter { query["course"].isNullOrEmpty() || it.courseId == query["course"] }
        call == "GET /learn/chapters" -> 200 to seed.chapters.filter { it.level == query["level"]?.toIntOrNull() }.map { c ->
            mapOf("id" to c.id, "level" to c.level, "title" to c.title, "description" to c.description, "videoCount" to seed.videos.count { it.chapterId == c.id })
        }
        call == "GET /learn/videos" -> 200 to seed.videos.filter { it.chapterId == query["chapter"] }
        else -> null
    }

    /** Page [page] (from 1, [size] posts a page) of the posts whose title or summary holds [q], newest first. */
    private fun blogs(q: String, page: Int, size: Int) = seed.blogs
        .filter { q.isBlank() || it.title.contains(q.trim(), true) || it.summary.contains(q.trim(), true) }
        .sortedByDescending { it.date }
        .drop((page - 1).coerceAtLeast(0) * size).take(size)
        .map { mapOf("id" to it.id, "title" to it.title, "summary" to it.summary, "date" to it.date) }

    /** A filter tab's reports, newest first, of the fiscal year and kind asked for (any when not given). */
    private fun reports(filter: String, fiscalYear: String?, researchType: String?) = seed.reports
        .filter { it.filter == filter }
        .filter { fiscalYear.isNullOrEmpty() || it.fiscalYear == fiscalYear }
        .filter { researchType.isNullOrEmpty() || it.researchType.equals(researchType, true) }
        .sortedByDescending { it.date }.map(::reportJson)

    /** A report with the address where it can be read. */
    private fun reportJson(r: Report) = mapOf(
        "id" to r.id, "title" to r.title, "company" to r.company, "date" to r.date, "summary" to r.summary,
        "link" to baseUrl() + "research/reports/" + r.id, "researchType" to r.researchType, "fiscalYear" to r.fiscalYear
    )

    /** Page [page] (from 1) of the reports whose title, company or summary holds [q], newest first. */
    private fun search(q: String, page: Int): Map<String, Any> {
        val text = q.trim()
        val found = if (text.isEmpty()) emptyList() else seed.reports.filter { r ->
            listOf(r.title, r.company, r.summary).any { it.contains(text, ignoreCase = true) }
        }.sortedByDescending { it.date }.map(::reportJson)
        val from = (page - 1).coerceAtLeast(0) * SEARCH_PAGE_SIZE
        return mapOf("items" to found.drop(from).take(SEARCH_PAGE_SIZE), "hasMore" to (found.size > from + SEARCH_PAGE_SIZE))
    }

    private companion object {
        const val SEARCH_PAGE_SIZE = 5
    }
}
