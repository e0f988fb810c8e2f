/*
 * Binds the bottom-menu editor by fetching its list and save button in property initializers when
 * bind calls the private constructor.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The bottom-menu editor's views: the items' list and Save. */
class FragmentPrimaryMenuBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * requireViewById throws if the id is absent, so construction fails at once.
     */
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.recycler_view)
    val btnSave: Button = rootView.requireViewById(R.id.btn_save)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentPrimaryMenuBinding(view)
    }
}
