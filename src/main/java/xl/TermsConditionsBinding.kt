package xl

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout terms_condition_dialog that the terms dialog reads, found by id. */
class TermsConditionsBinding(
    private val rootView: View,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val closeButton: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): TermsConditionsBinding = TermsConditionsBinding(
            root,
            root.findViewById(R.id.rv_terms),
            root.findViewById(R.id.iv_terms_close)
        )
    }
}
