/*
 * Finds the sort sheet's list and its Reset and Done buttons once, when bind wraps the inflated
 * root, and exposes them as fields.
 */
package com.calrirex.mobile.databinding

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_advice_basket_sort.xml, the advice baskets' sort sheet. */
class FragmentAdviceBasketSortBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * requireViewById throws if the id is missing, so bind fails at once on a layout without these
     * views.
     */
    val rvSort: RecyclerView = rootView.requireViewById(R.id.rvSort)
    val btnReset: Button = rootView.requireViewById(R.id.btnReset)
    val btnDone: Button = rootView.requireViewById(R.id.btnDone)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentAdviceBasketSortBinding(view)
    }
}
