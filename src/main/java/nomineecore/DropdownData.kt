package nomineecore

import wr.GenderItem

/** The nominee step's choices (relations, genders), the nominees on record and the server's notices. */
class DropdownData(
    val relations: List<GenderItem>?,
    val genders: List<GenderItem>?,
    val nominees: List<NomineeDetails>?,
    val messages: List<InfoMessage>?
)
