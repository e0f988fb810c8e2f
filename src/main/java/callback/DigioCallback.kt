package callback

import common.DigioTaskResult
import org.json.JSONObject

/** What a stateless session reports to its host: all task results, or the results up to a failed task, and its events. */
interface DigioCallback {
    fun onTorvenorResponseSuccess(results: List<@JvmWildcard DigioTaskResult>)

    fun onTorvenorResponseFailure(results: List<@JvmWildcard DigioTaskResult>)

    fun onTorvenorEvent(event: JSONObject)
}
