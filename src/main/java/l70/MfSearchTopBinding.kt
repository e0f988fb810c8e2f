/*
 * Binds the search page's bar. The bar is inflated on its own and its four views are looked up
 * once.
 */
package l70

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of mf_search_top.xml, the search page's bar: the search field, its progress, clear and filter. */
class MfSearchTopBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val etSearch: EditText = rootView.findViewById(R.id.mf_search_text)
    val pbSearch: ProgressBar = rootView.findViewById(R.id.mf_search_progress)
    val actionClear: View = rootView.findViewById(R.id.mf_search_clear)
    val ivFilter: ImageView = rootView.findViewById(R.id.mf_search_filter)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With no parent, no layout params from a parent apply, and the caller must add the bar
         * somewhere. The cast fails if the layout's root is not a LinearLayout.
         */
        fun inflate(inflater: LayoutInflater) = MfSearchTopBinding(inflater.inflate(R.layout.mf_search_top, null) as LinearLayout)
    }
}
