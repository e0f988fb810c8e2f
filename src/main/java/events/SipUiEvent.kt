package events

/** What the SIP form tells its presenter: it has come to the screen ([Start]), or the instalments were picked ([Installments]). */
sealed class SipUiEvent {

    object Start : SipUiEvent()

    object Installments : SipUiEvent()
}
