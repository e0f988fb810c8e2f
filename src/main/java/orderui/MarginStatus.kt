package orderui

import com.calrirex.mobile.placeorder.R

/** The two margin figures of an order page, each with the heading and text of its info note. */
sealed class MarginStatus(private val header: Int, private val msg: Int) {
    object MarginRequired : MarginStatus(R.string.bb_margin_required_title, R.string.bb_margin_required_msg)
    object MarginAvailable : MarginStatus(R.string.bb_margin_available_title, R.string.bb_margin_available_msg)

    fun getHeader() = header

    fun getMsg() = msg
}
