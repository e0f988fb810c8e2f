/*
 * Binds the mandate book: a status Spinner, a create-mandate button, a SwipeRefreshLayout around
 * the mandate RecyclerView, and a ProgressBar. bind resolves all five once under the given root.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_mf_mandate_book: the mandate book. */
class FragmentMfMandateBookBinding(
    private val rootView: View,
    val spinnerStatus: Spinner,
    val btnCreateMandate: Button,
    val swipeRefresh: SwipeRefreshLayout,
    val mandateList: RecyclerView,
    val progressBar: ProgressBar
) : ViewBinding {

    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * The caller inflates fragment_mf_mandate_book and hands its root to bind.
     */
    companion object {
        /**
         * Values fill the constructor in order: spinner, button, refresh layout, list, progress
         * bar.
         */
        fun bind(view: View) = FragmentMfMandateBookBinding(view, view.findViewById(R.id.spinnerStatus), view.findViewById(R.id.btnCreateMandate), view.findViewById(R.id.swipeRefresh), view.findViewById(R.id.mandateList), view.findViewById(R.id.progressBar))
    }
}
