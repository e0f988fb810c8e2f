package portfolio

/** What the alternate asset page's rows tell its presenter. */
sealed class AlternateAssetEvent {

    /** The list is to be loaded again. */
    object Refresh : AlternateAssetEvent()
}
