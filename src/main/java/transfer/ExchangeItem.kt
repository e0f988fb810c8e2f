package transfer

/** A change to the client's fund transfers that the withdraw and status pages share. */
sealed class ExchangeItem {

    /** A withdrawal went through. */
    object Completed : ExchangeItem()
}
