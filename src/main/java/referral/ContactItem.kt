package referral

/** A contact the user picked to refer: its name and phone number. */
data class ContactItem(val name: String, val number: String)
