package ef0

import com.calrirex.mobile.R
import th0.QuoteDetail

/** A bond's facts as its tab lists them. */
object SchemeMapper {
    /** Coupon, maturity and ISIN as (label, value) where given; null for a scrip that is no bond. */
    fun toSchemeItems(detail: QuoteDetail): List<Pair<Int, String>>? {
        val coupon = detail.couponRate ?: return null
        return listOfNotNull(
            R.string.quote_label_coupon to "%.2f%%".format(coupon),
            detail.maturity?.let { R.string.quote_label_maturity to it },
            detail.isin?.let { R.string.quote_label_isin to it }
        )
    }
}
