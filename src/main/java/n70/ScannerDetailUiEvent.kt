package n70

/** What the scanner page tells its presenter. */
sealed class ScannerDetailUiEvent {

    /** The filter menu was tapped. */
    object FilterClicked : ScannerDetailUiEvent()

    /** The page came back from its filter with filters applied ([enabled]) or cleared. */
    data class ScannerFilterToggled(val enabled: Boolean) : ScannerDetailUiEvent()

    object ScreenPaused : ScannerDetailUiEvent()

    object LoadMore : ScannerDetailUiEvent()
}
