package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The search page's bar in the host's action bar: the text, a progress wheel and a clear button. */
class SearchTopBinding private constructor(
    private val rootView: View,
    val etSearch: EditText,
    val pbSearch: ProgressBar,
    val actionClear: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): SearchTopBinding {
            val view = inflater.inflate(R.layout.search_top, null, false)
            return SearchTopBinding(view, view.findViewById(R.id.etSearch), view.findViewById(R.id.pbSearch), view.findViewById(R.id.actionClear))
        }
    }
}
