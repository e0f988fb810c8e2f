package common

import `in`.torvenor.sdk.kyc.nativeflow.TorvenorTaskRequest
import org.json.JSONObject

/** The outcome of one task of a stateless session: the task, the service's answer and whether it passed. */
class DigioTaskResult(
    @JvmField val task: TorvenorTaskRequest,
    @JvmField val response: JSONObject,
    @JvmField val success: Boolean
) {
    override fun toString(): String = "{task:$task, success:$success, response:$response}"
}
