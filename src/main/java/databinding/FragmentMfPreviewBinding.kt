/*
 * Binds the order preview. There is a nested header binding, a RecyclerView of details, the submit
 * button and a ProgressBar. All are resolved in property initializers while the constructor that
 * bind calls is running.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_mf_preview.xml: an order to confirm, its details and the button that places it. */
class FragmentMfPreviewBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The header is its own binding, built from the view with id header, so its inner views are
     * reached through this field.
     */
    val header: MfPreviewHeaderBinding = MfPreviewHeaderBinding.bind(rootView.findViewById(R.id.header))
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val btnSubmit: Button = rootView.findViewById(R.id.btnSubmit)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    /**
     * Returns the root given to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Wraps the root. The private constructor makes this the only factory.
         */
        fun bind(view: View) = FragmentMfPreviewBinding(view)
    }
}
