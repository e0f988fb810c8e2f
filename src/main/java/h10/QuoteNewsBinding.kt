package h10

/**
 * The broker's answer to a home page's data: the cards of the customer's holdings ([pager]) and
 * the ready-made basket picked for them ([holdingsData]); each is null when its section was not
 * asked for.
 */
data class QuoteNewsBinding(val pager: List<Card>?, val holdingsData: BasketRef?) {

    data class Card(val title: String, val subtitle: String)

    /** A basket by its id, which is the basket's name. */
    data class BasketRef(val basketId: String) {
        fun id() = basketId
    }
}
