package th0

/** One score row of a scrip's fundamentals: its grade ([subTitle] in [subTitleStyle]'s colour), score out of 100 and icon. */
data class MojoData(val subTitle: String, val subTitleStyle: Int, val score: Int, val iconRes: Int)
