/*
 * Binds the manual entry page's tabs, search box with clear icon, progress bar, result list and
 * submit button.
 */
package databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_enter_manual.xml. */
class FragmentEnterManualBinding private constructor(
    private val rootView: View,
    val tabLayout: TabLayout,
    val edtSearch: AutoCompleteTextView,
    val ivClear: ImageView,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
    val btnSubmit: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * edtSearch is an AutoCompleteTextView, so the layout must use that class or a subclass
         * under this id. Arguments go by position to the private constructor, and every parameter
         * is non-null, so a missing id throws.
         */
        @JvmStatic
        fun bind(view: View) = FragmentEnterManualBinding(
            view, view.findViewById(R.id.tabLayout), view.findViewById(R.id.edtSearch), view.findViewById(R.id.ivClear),
            view.findViewById(R.id.progressBar), view.findViewById(R.id.recyclerView), view.findViewById(R.id.btnSubmit)
        )
    }
}
