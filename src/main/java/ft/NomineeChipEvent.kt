package ft

import ar.SelectableOption
import wr.NomineeData

/** What the personal-details step's rows, its nominee sheet and its results tell its presenter. */
sealed class NomineeChipEvent {

    /** A nominee the nominee sheet filled in, to be added. */
    data class Nominee(val nominee: NomineeData) : NomineeChipEvent()

    /** An answer tapped in the marital-status list. */
    data class Marital(val text: String, val isSelected: Boolean, val position: Int, val dataList: List<SelectableOption>) : NomineeChipEvent()

    /** An answer tapped in the DIS booklet list. */
    data class Dis(val text: String, val isSelected: Boolean, val position: Int, val dataList: List<SelectableOption>) : NomineeChipEvent()

    /** An answer tapped in any other list (qualification, occupation, income, experience, commodity, politically exposed, BDSA). */
    data class Education(val text: String, val isSelected: Boolean, val position: Int, val dataList: List<SelectableOption>) : NomineeChipEvent()

    /** The nominees changed on the server: load them again. */
    object Commodity : NomineeChipEvent()

    /** The server's check accepted the form: submit it. */
    object Political : NomineeChipEvent()
}
