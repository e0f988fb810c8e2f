/*
 * Gives typed access to the portfolio detail list, which bind resolves once under the given root.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_mf_portfolio_detail: the portfolio's groups. */
class FragmentMfPortfolioDetailBinding(
    private val rootView: View,
    val recyclerView: RecyclerView
) : ViewBinding {

    /**
     * Returns the root handed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * recyclerView is found by id mf_qd_portfolio, not by an id named after the field.
         */
        fun bind(view: View) = FragmentMfPortfolioDetailBinding(
            view, view.findViewById(R.id.mf_qd_portfolio)
        )
    }
}
