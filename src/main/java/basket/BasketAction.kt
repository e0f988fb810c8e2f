package basket

/** What the curated-basket page asks of its presenter. */
sealed class BasketAction {
    /** Read the ledger balance again. */
    object Refresh : BasketAction()

    /** The user confirmed adding the shortfall to the ledger. */
    object AddFund : BasketAction()

    /** The basket's factsheet. */
    object Pdf : BasketAction()

    /** Show the basket's scrips under surveillance. */
    object Surveillance : BasketAction()
}
