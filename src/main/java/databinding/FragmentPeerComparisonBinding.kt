/*
 * Binds the peer comparison page by looking up a progress bar, a title, a fund picker and two
 * lists. These are passed to a public constructor, which callers may also use directly with views
 * they already hold.
 */
package databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_peer_comparison: the scheme's figures, the fund picker and the picked fund's figures. */
class FragmentPeerComparisonBinding(
    private val rootView: View,
    val progressBar: ProgressBar,
    val titleText: TextView,
    val fundSelector: AutoCompleteTextView,
    val firstList: RecyclerView,
    val peerList: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The constructor is public and its parameters are non-null, so Kotlin checks each
         * argument and a missing id throws here.
         */
        fun bind(view: View) = FragmentPeerComparisonBinding(
            view, view.findViewById(R.id.mf_qd_peer_progress), view.findViewById(R.id.mf_qd_peer_title), view.findViewById(R.id.mf_qd_peer_selector), view.findViewById(R.id.mf_qd_peer_first), view.findViewById(R.id.mf_qd_peer_other)
        )
    }
}
