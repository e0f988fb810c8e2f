package dialog

import javax.inject.Inject

/** Held by the OTP sheet and the email page for a blocking progress dialog; neither shows it yet. */
class ProgressDialog @Inject constructor()
