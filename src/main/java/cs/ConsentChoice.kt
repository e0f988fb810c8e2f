package cs

/** The lead's answer to the Aadhaar section's "is your Aadhaar linked to your mobile" question, by its id. */
enum class ConsentChoice(val id: String) { YES("1"), NO("0") }
