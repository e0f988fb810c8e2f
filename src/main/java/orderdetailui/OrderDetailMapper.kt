package orderdetailui

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import ordermodel.OrderDetail
import ordermodel.OrderHeader
import otherdetailsmodel.OtherDetailsItem
import valueformat.ValueFormatter

/** How an order shows: its head (scheme, transaction and id, amount, status) and its fields. */
object OrderDetailMapper {

    /** Shows [header] in [view], an order row (item_mf_order.xml). */
    fun updateHeader(view: View, header: OrderHeader) {
        view.findViewById<TextView>(R.id.mf_order_scheme).text = header.schemeName
        view.findViewById<TextView>(R.id.mf_order_type).text = "${header.txnType} · ${header.id}"
        view.findViewById<TextView>(R.id.mf_order_amount).text = "₹ ${ValueFormatter.format(header.amount)}"
        view.findViewById<TextView>(R.id.mf_order_status).text = header.status.replace('_', ' ')
    }

    /** The order's fields, label and value. */
    fun map(detail: OrderDetail): List<OtherDetailsItem> = listOf(
        OtherDetailsItem("Order date", detail.date),
        OtherDetailsItem("Payment mode", detail.header.paymentMode),
        OtherDetailsItem("Payment", detail.paymentStatus),
        OtherDetailsItem("Status", detail.status),
        OtherDetailsItem("RM code", detail.rmCode.ifEmpty { "-" })
    )
}
