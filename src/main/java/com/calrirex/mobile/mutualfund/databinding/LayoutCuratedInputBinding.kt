package com.calrirex.mobile.mutualfund.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the curated page's amount entered: amount, horizon, frequency and its edit button; [bottomView] shows once there is one. */
class LayoutCuratedInputBinding(
    val bottomView: View,
    val tvAmount: TextView,
    val tvHorizon: TextView,
    val tvFrequency: TextView,
    val ivEdit: View,
) : ViewBinding {

    override fun getRoot(): View = bottomView

    companion object {
        fun bind(view: View) = LayoutCuratedInputBinding(
            view, view.findViewById(R.id.mf_curated_input_amount), view.findViewById(R.id.mf_curated_input_horizon),
            view.findViewById(R.id.mf_curated_input_frequency), view.findViewById(R.id.mf_curated_input_edit)
        )
    }
}
