package th0

import com.google.gson.annotations.SerializedName
import hw.FundamentalScores
import hw.MojoScores
import hw.SectorInfo
import scrip.Scrip2

/** A scrip's details from the server: its day figures, sector (with the sector's change) and fundamental scores (0 to 5). */
data class QuoteDetail(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    @SerializedName("sector") val sectorName: String?,
    val sectorTrend: Double,
    val open: Double,
    val high: Double,
    val low: Double,
    val previousClose: Double,
    val lotSize: Int,
    val maxLotSize: Int,
    val tickSize: Double,
    val quality: Float,
    val valuation: Float,
    val finTrend: Float
) {
    fun sector(): String = sectorName.orEmpty()

    fun scrip() = Scrip2(exchangeCode, scripCode, symbol)

    val sectorInfo: SectorInfo get() = SectorInfo(sector(), sectorTrend)

    val fundamentalScores: FundamentalScores get() = FundamentalScores(quality, valuation, finTrend)

    val mojoScores: MojoScores get() = MojoScores.of(fundamentalScores)
}
