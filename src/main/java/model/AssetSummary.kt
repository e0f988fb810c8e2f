package model

/** The alternate assets of the selected kind and the overview of their values. */
data class AssetSummary(val assets: List<AssetItemData>, val overview: Overview) {

    data class Overview(val invested: Double, val currentValue: Double, val gain: Double, val gainPercent: Double)
}
