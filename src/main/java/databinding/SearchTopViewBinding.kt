/*
 * Inflates the search bar layout and keeps its four child views, so the owner reads them through
 * the properties and places the root that getRoot returns.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The option search's bar in the host's header: back, the text, a progress wheel and a clear button. */
class SearchTopViewBinding private constructor(
    private val rootView: View,
    val actionBack: View,
    val etSearch: EditText,
    val pbSearch: ProgressBar,
    val actionClear: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): SearchTopViewBinding {
            // With no parent and attachToRoot false, the root's layout params from the XML are
            // dropped, and the header that adds this root must supply them.
            val view = inflater.inflate(R.layout.insta_search_top, null, false)
            return SearchTopViewBinding(
                view, view.findViewById(R.id.actionBack), view.findViewById(R.id.etSearch),
                view.findViewById(R.id.pbSearch), view.findViewById(R.id.actionClear)
            )
        }
    }
}
