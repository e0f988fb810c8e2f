package sip

/** What the SIP form asks for: its mandates again ([Refresh]), or a quick amount added to the amount ([MandateClicked]). */
sealed class SipAction {

    object Refresh : SipAction()

    data class MandateClicked(val amount: Int) : SipAction()
}
