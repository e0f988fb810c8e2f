package th0

import com.google.gson.annotations.SerializedName
import hw.FundamentalScores
import hw.MojoScores
import hw.SectorInfo
import scrip.Scrip2

/** A scrip's details from the server: its day figures, sector (with the sector's change), fundamental scores (0 to 5), underlying and a bond's terms. */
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
    val finTrend: Float,
    /** A derivative's underlying (the company's share or the index); none for a share itself. */
    @SerializedName("underlying") val underlyingScrip: Scrip2? = null,
    /** A bond's coupon (per cent a year), maturity date and ISIN; none for other scrips. */
    val couponRate: Double? = null,
    val maturity: String? = null,
    val isin: String? = null
) {
    /** What the scrip is priced on: its underlying, or the scrip itself where it has none. */
    val linkedScrip: Scrip2 get() = underlyingScrip ?: scrip()

    fun sector(): String = sectorName.orEmpty()

    fun scrip() = Scrip2(exchangeCode, scripCode, symbol)

    val sectorInfo: SectorInfo get() = SectorInfo(sector(), sectorTrend)

    val fundamentalScores: FundamentalScores get() = FundamentalScores(quality, valuation, finTrend)

    val mojoScores: MojoScores get() = MojoScores.of(fundamentalScores)
}
