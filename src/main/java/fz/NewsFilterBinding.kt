/*
 * Holds the news filter sheet's radio group, its radio buttons, the portfolio label, and the Reset
 * and Done buttons, all found on an inflated view when bind is called.
 */
package fz

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The news filter sheet: the sentiment group, the "My News" scrips buttons, Reset and Done. */
class NewsFilterBinding private constructor(
    private val rootView: View,
    val rgAction: RadioGroup,
    val rbAll: RadioButton,
    val radioNeutral: RadioButton,
    val radioNegative: RadioButton,
    val tvPortfolio: TextView,
    val rbAllPortfolio: RadioButton,
    val rbPortfoilo: RadioButton,
    val rbWatchlist: RadioButton,
    val rbLastVisitedStocks: RadioButton,
    val btnReset: Button,
    val btnDone: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * These eleven lookups are positional and must follow the constructor parameters in order.
         * Because they use requireViewById, one missing id makes bind throw before any field is
         * used.
         */
        fun bind(view: View) = NewsFilterBinding(
            view,
            view.requireViewById(R.id.rg_action),
            view.requireViewById(R.id.rb_all),
            view.requireViewById(R.id.radio_neutral),
            view.requireViewById(R.id.radio_negative),
            view.requireViewById(R.id.tv_portfolio),
            view.requireViewById(R.id.rb_all_portfolio),
            view.requireViewById(R.id.rb_portfoilo),
            view.requireViewById(R.id.rb_watchlist),
            view.requireViewById(R.id.rb_last_visited_stocks),
            view.requireViewById(R.id.btn_reset),
            view.requireViewById(R.id.btn_done)
        )
    }
}
