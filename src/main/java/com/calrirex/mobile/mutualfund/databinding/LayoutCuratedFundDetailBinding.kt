package com.calrirex.mobile.mutualfund.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the curated page's funds part: the funds available, the amount to invest and Add Funds. */
class LayoutCuratedFundDetailBinding(
    val clFundDetail: View,
    val tvPortfolioAmount: TextView,
    val tvInvestAmount: TextView,
    val tvAddFund: TextView,
) : ViewBinding {

    override fun getRoot(): View = clFundDetail

    companion object {
        fun bind(view: View) = LayoutCuratedFundDetailBinding(
            view, view.findViewById(R.id.mf_curated_portfolio_amount), view.findViewById(R.id.mf_curated_invest_amount),
            view.findViewById(R.id.mf_curated_add_fund)
        )
    }
}
