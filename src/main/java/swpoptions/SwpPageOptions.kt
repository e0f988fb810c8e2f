package swpoptions

import frequency.SwpFrequency
import redeemdata.TabDetails

/** What the withdrawal form offers: the frequencies, the account a withdrawal pays out to ([otherDetails]) and the RM codes ([relationships]). */
data class SwpPageOptions(val frequencies: List<SwpFrequency>, val otherDetails: TabDetails, val relationships: List<String>)
