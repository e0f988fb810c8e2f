// The stand-in's calls of the older onboarding steps (jetapp): the feedback form a new client fills
// after opening the account. The questions are seeded from stubs/server/seed/jetapp.json; each
// lead's answers and whether its feedback step is closed are kept in memory by its ekycUserId.
// Submitted answers are refused with code "1" unless every question has one, "2" when an answer
// names an option its question lacks, and "3" once the lead's feedback is in.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class JetappRoutes(seedDir: File) {

    class Option(val id: Int, val text: String)
    class Question(val id: Int, val text: String, val options: List<Option>)
    class Seed(val feedbackQuestions: List<Question>)

    /** What a lead gave: its answers (question id to option id), and whether it skipped. */
    class Feedback(val answers: Map<Int, Int>, val skipped: Boolean)

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "jetapp.json").readText(), Seed::class.java)
    private val answers = mutableMapOf<String, Map<Int, Int>>()

    /** Each lead's closed feedback step, by its ekycUserId. */
    val feedback = mutableMapOf<String, Feedback>()

    /** The answer to [call] ("METHOD /path"), or null when it is no call of these. */
    fun route(call: String, query: Map<String, String>, body: String): Pair<Int, Any>? {
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val lead = request.get("ekycUserId")?.asString ?: query["ekycUserId"].orEmpty()
        return when (call) {
            "GET /ekyc/feedback" -> 200 to mapOf("questions" to seed.feedbackQuestions.map { question ->
                val chosen = answers[lead]?.get(question.id)
                mapOf("id" to question.id, "text" to question.text, "locked" to (chosen != null), "enabled" to true,
                    "options" to question.options.map { mapOf("id" to it.id, "text" to it.text, "checked" to (it.id == chosen)) })
            })
            "POST /ekyc/feedback/submit" -> submit(lead, request)
            "POST /ekyc/feedback/finish" -> {
                val skipped = request.get("skipped")?.asString == "true"
                val given = answers[lead]
                if (!skipped && given == null) {
                    400 to mapOf("code" to "1", "message" to "Please answer the questions first")
                } else {
                    feedback[lead] = Feedback(if (skipped) emptyMap() else given.orEmpty(), skipped)
                    200 to mapOf("message" to if (skipped) "Feedback skipped" else "Thank you for your feedback")
                }
            }
            else -> null
        }
    }

    private fun submit(lead: String, request: JsonObject): Pair<Int, Any> {
        if (lead in feedback || lead in answers) return 400 to mapOf("code" to "3", "message" to "Feedback already given")
        val given = request.getAsJsonArray("answers")?.map { it.asJsonObject }.orEmpty()
            .associate { (it.get("questionId")?.asString?.toIntOrNull() ?: -1) to (it.get("optionId")?.asString?.toIntOrNull() ?: -1) }
        val questions = seed.feedbackQuestions.associateBy { it.id }
        return when {
            given.keys != questions.keys -> 400 to mapOf("code" to "1", "message" to "Please answer every question")
            given.any { (question, option) -> questions.getValue(question).options.none { it.id == option } } ->
                400 to mapOf("code" to "2", "message" to "An answer is not one of its question's options")
            else -> {
                answers[lead] = given
                200 to mapOf("message" to "Feedback received")
            }
        }
    }
}
