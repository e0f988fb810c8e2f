package quoteevent

import scheme.MFScheme

/** What the user does on the scheme details pager. */
sealed class MFQuoteDetailUiEvent {

    /** Asks for the scheme's details to be sent on WhatsApp, to invest from there. */
    data class InvestViaWhatsApp(val scheme: MFScheme) : MFQuoteDetailUiEvent()
}
