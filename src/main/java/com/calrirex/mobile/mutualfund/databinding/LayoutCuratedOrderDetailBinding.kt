package com.calrirex.mobile.mutualfund.databinding

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the curated page's order part: how the orders are placed, the mandate to pay them and Create Mandate. */
class LayoutCuratedOrderDetailBinding(
    val clOrderDetail: View,
    val tvOrderInfo: TextView,
    val tvMandateId: TextView,
    val spMandate: Spinner,
    val tvCreateMandate: TextView,
) : ViewBinding {

    override fun getRoot(): View = clOrderDetail

    companion object {
        fun bind(view: View) = LayoutCuratedOrderDetailBinding(
            view, view.findViewById(R.id.mf_curated_order_info), view.findViewById(R.id.mf_curated_mandate_id),
            view.findViewById(R.id.mf_curated_mandates), view.findViewById(R.id.mf_curated_create_mandate)
        )
    }
}
