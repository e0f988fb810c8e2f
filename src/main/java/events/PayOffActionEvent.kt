package events

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The legs the scenario page hands its pay-off tab; the table is worked out from them. */
@Parcelize
data class PayOffActionEvent(val legs: List<OptionLeg>) : Parcelable
