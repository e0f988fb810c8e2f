package jetoffer

/** What the older offer step's page tells its presenter: it is set up, or the lead's payment went through. */
sealed class JetOfferEvent {

    object Init : JetOfferEvent()

    object PaymentCompleted : JetOfferEvent()
}
