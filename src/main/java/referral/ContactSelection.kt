package referral

/** The contacts handed back to the refer-and-earn page, or that the user cancelled the pick. */
data class ContactSelection(val contacts: List<ContactItem>, val cancelled: Boolean)
