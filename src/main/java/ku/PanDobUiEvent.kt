package ku

/** What the PAN/DOB screen sends its presenter: the user was verified, or went back. */
sealed class PanDobUiEvent {
    object Back : PanDobUiEvent()

    object VerifyDob : PanDobUiEvent()
}
