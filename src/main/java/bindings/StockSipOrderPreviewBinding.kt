/*
 * Binds the stock SIP order preview: the submit button, the preview grid's RecyclerView and the
 * progress view. The scrip block is bound through StockSipPreviewScripInfoBinding, so its inner
 * views are reached as fields of llScripInfo.
 */
package bindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The stock SIP order preview's views. */
class StockSipOrderPreviewBinding private constructor(private val rootView: View) : ViewBinding {

    val btnSubmit: View = rootView.findViewById(R.id.btnSubmit)
    val llScripInfo = StockSipPreviewScripInfoBinding.bind(rootView.findViewById(R.id.llScripInfo))
    val rvPreviewGrid: RecyclerView = rootView.findViewById(R.id.rvPreviewGrid)
    val progressBar: View = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = StockSipOrderPreviewBinding(view)
    }
}
