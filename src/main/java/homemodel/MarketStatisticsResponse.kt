package homemodel

/** The market statistics section: the movers of one measure ([moverType]) or the FII/DII flows. */
data class MarketStatisticsResponse(
    val moverType: String = "",
    val movers: List<HomeScrip>? = null,
    val fiiDii: List<FiiDii>? = null
)
