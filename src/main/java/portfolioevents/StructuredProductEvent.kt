package portfolioevents

/** What the structured products page tells its presenter. */
sealed class StructuredProductEvent {

    /** A product's row was tapped. */
    data class Click(val name: String) : StructuredProductEvent()
}
