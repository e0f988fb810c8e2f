/*
 * Binds the switch, STP and SWP preview's details list, submit button and ProgressBar. Each view
 * is resolved once, in a property initializer during construction.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_mf_switch_stp_preview.xml: the switch/STP/SWP preview. */
class FragmentMfSwitchStpPreviewBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Lookups run in declaration order as the constructor executes.
     */
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val btnSubmit: Button = rootView.findViewById(R.id.btnSubmit)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Wraps the root. The private constructor allows no other way in.
         */
        fun bind(view: View) = FragmentMfSwitchStpPreviewBinding(view)
    }
}
