package eg0

import com.calrirex.mobile.quote.R
import rh0.PeerComparisonData
import rh0.PeerFigure

/**
 * The compared figures of a company, worked out from its price: last price, market capital
 * (crore), price to earnings and to book value, and return on equity. A ratio over a zero or
 * negative base reads 0.
 */
object PeerMapper {
    fun apply(data: PeerComparisonData): List<PeerFigure> {
        val f = data.financials
        return listOf(
            PeerFigure(R.string.quote_text_label_quote_ltp, f.lastPrice),
            PeerFigure(R.string.quote_peer_market_cap, f.lastPrice * f.sharesCrore),
            PeerFigure(R.string.quote_peer_pe, if (f.eps > 0) f.lastPrice / f.eps else 0.0),
            PeerFigure(R.string.quote_peer_pb, if (f.bookValue > 0) f.lastPrice / f.bookValue else 0.0),
            PeerFigure(R.string.quote_peer_roe, f.roe)
        )
    }
}
