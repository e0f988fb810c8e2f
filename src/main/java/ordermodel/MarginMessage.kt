package ordermodel

import androidx.annotation.StringRes
import com.calrirex.mobile.R

/** The explanations behind the order form's margin figures: a title and a message, as string resources. */
enum class MarginMessage(@StringRes val header: Int, @StringRes val msg: Int) {
    MarginRequired(R.string.stock_sip_margin_required, R.string.stock_sip_margin_required_info),
    MarginAvailable(R.string.stock_sip_margin_available, R.string.stock_sip_margin_available_info),
}
