/*
 * Binds the curated portfolio page in one pass. bind looks up the page's own views by id and
 * builds the nested bindings for the input, funds and order parts from their container views, so
 * each nested binding's root is its container. The constructor arguments are passed by position,
 * so their order in bind must match the parameter list.
 */
package com.calrirex.mobile.mutualfund.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_curated_portfolio: the portfolios, the amount entered, the recommended funds, the funds and order parts, Invest Now. */
class FragmentCuratedPortfolioBinding(
    private val rootView: View,
    val scrollView: NestedScrollView,
    val tvCuratedTitle: TextView,
    val rvCurated: RecyclerView,
    val lyCuratedInput: LayoutCuratedInputBinding,
    val tvRecommendedTitle: TextView,
    val rvFunds: RecyclerView,
    val tvFundDetailTitle: TextView,
    val lyFundDetail: LayoutCuratedFundDetailBinding,
    val tvOrderTitle: TextView,
    val lyOrderDetail: LayoutCuratedOrderDetailBinding,
    val btnInvestNow: Button,
    val progressBar: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing container id hands null to that part's non-null bind parameter, which throws.
         * progressBar is typed as View, so any view type at mf_curated_progress fits.
         */
        fun bind(view: View) = FragmentCuratedPortfolioBinding(
            view, view.findViewById(R.id.mf_curated_scroll), view.findViewById(R.id.mf_curated_title),
            view.findViewById(R.id.mf_curated_portfolios), LayoutCuratedInputBinding.bind(view.findViewById(R.id.mf_curated_input)),
            view.findViewById(R.id.mf_curated_recommended_title), view.findViewById(R.id.mf_curated_funds),
            view.findViewById(R.id.mf_curated_fund_detail_title),
            LayoutCuratedFundDetailBinding.bind(view.findViewById(R.id.mf_curated_fund_detail)),
            view.findViewById(R.id.mf_curated_order_title),
            LayoutCuratedOrderDetailBinding.bind(view.findViewById(R.id.mf_curated_order_detail)),
            view.findViewById(R.id.mf_curated_invest_now), view.findViewById(R.id.mf_curated_progress)
        )
    }
}
