package result

/** How an add-funds payment ended, for the screen that opened the payment dialog. */
sealed class FundTransferResult {
    /** The page reported a paid transfer with [result]. */
    data class Success(val result: String) : FundTransferResult()
}
