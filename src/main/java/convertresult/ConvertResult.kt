package convertresult

/** What the server answered to a position conversion. */
data class ConvertResult(val status: Status, val message: String) {

    enum class Status {
        SUCCESS, FAILED;

        fun isSuccess() = this == SUCCESS
    }
}
