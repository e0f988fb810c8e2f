package zq

import cs.ResultStatus

/** The server's answer to the documents step's proceed: whether it passed, the next page, and which other details it still needs. */
data class OtherDetailsData(
    val status: ResultStatus,
    val message: String = "",
    val nextScreen: String = "",
    val isStp: Boolean = false,
    val isKraEsignRequired: Boolean = false,
    val nameRequired: Boolean = false,
    val genderRequired: Boolean = false,
    val pinCodeRequired: Boolean = false
)
