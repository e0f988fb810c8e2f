package fund

/** How an add-funds request ended. */
sealed class FundResult {
    /** The funds were added. */
    object Success : FundResult()

    /** The funds were not added. */
    object Failure : FundResult()
}
