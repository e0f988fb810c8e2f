/*
 * Binds the exit-all screen's trade list, total P&L text and exit-all button.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_exitall_trade: the open trades, their total P&L and the exit-all button. */
class FragmentExitallTradeBinding private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView,
    val tvTotalPnl: TextView,
    val btnTradeExitall: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The ids use an insta_exit_all prefix that differs from the field names. requireViewById
         * throws IllegalArgumentException when any of them is missing.
         */
        fun bind(view: View) = FragmentExitallTradeBinding(
            view, view.requireViewById(R.id.insta_exit_all_list), view.requireViewById(R.id.insta_exit_all_total),
            view.requireViewById(R.id.insta_exit_all_button)
        )
    }
}
