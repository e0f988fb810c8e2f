package model

/** An alternate asset: its name and kind, what went in, what it is worth, and the difference. */
data class AssetItemData(
    val name: String,
    val type: String,
    val invested: Double,
    val currentValue: Double,
    val gain: Double,
    val gainPercent: Double
)
