package peermvp

import fundmodel.PeerHeader
import java.util.Locale

/** A fund's comparison figures as rows: NAV, returns over 1, 3 and 5 years, assets, expense ratio and rating; "-" for a figure not known. */
object PeerItemMapper {

    private const val NONE = "-"

    fun apply(header: PeerHeader): List<PeerRow> = listOf(
        PeerRow("NAV", String.format(Locale.US, "₹%.4f", header.nav)),
        PeerRow("1Y return", percent(header.return1y)),
        PeerRow("3Y return", percent(header.return3y)),
        PeerRow("5Y return", percent(header.return5y)),
        PeerRow("AUM", header.aumCr?.let { String.format(Locale.US, "₹%,.2f Cr", it) } ?: NONE),
        PeerRow("Expense ratio", header.expenseRatio?.let { String.format(Locale.US, "%.2f%%", it) } ?: NONE),
        PeerRow("Rating", if (header.rating > 0) "${header.rating}/5" else NONE)
    )

    private fun percent(value: Double?) = value?.let { String.format(Locale.US, "%+.2f%%", it) } ?: NONE
}
