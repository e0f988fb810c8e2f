package n40

import android.os.Parcelable
import events.OptionLeg
import kotlinx.parcelize.Parcelize

/** What the scenario page hands its analysis tab: the strategy's legs, which the figures are worked out from. */
@Parcelize
data class AnalysisEvent(val legs: List<OptionLeg>) : Parcelable
