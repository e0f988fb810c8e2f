package model

/** The overview shown while there are no alternate assets. */
object EmptyAssetState {

    fun create() = AssetSummary.Overview(0.0, 0.0, 0.0, 0.0)
}
