/*
 * Binds the calculator search's bar, which is inflated on its own. Its field, progress and clear
 * action are looked up once.
 */
package l70

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of return_search_top_view.xml, the calculator search's bar: the field, its progress and clear. */
class ReturnSearchTopViewBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val etSearch: EditText = rootView.findViewById(R.id.mf_return_search_text)
    val pbSearch: ProgressBar = rootView.findViewById(R.id.mf_return_search_progress)
    val actionClear: View = rootView.findViewById(R.id.mf_return_search_clear)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With no parent, the caller must place the bar. The cast fails unless
         * return_search_top_view's root is a LinearLayout.
         */
        fun inflate(inflater: LayoutInflater) = ReturnSearchTopViewBinding(inflater.inflate(R.layout.return_search_top_view, null) as LinearLayout)
    }
}
