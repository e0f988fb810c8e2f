package portfolio

import model.MovingAverageBinding

/** What the alternate asset page's rows and tabs tell its presenter. */
sealed class AlternateAssetEvent {

    /** The list is to be loaded again. */
    object Refresh : AlternateAssetEvent()

    /** The tab of the assets of [kind] was picked. */
    data class TabSelected(val kind: MovingAverageBinding) : AlternateAssetEvent()
}
