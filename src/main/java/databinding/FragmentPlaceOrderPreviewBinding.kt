/*
 * Binds the order preview page: a nested scrip info binding built on its included layout, the
 * summary list, a progress view and the submit button. All of them are fetched in bind with
 * requireViewById.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The order preview page's views. */
class FragmentPlaceOrderPreviewBinding private constructor(
    private val rootView: View,
    val llScripInfo: LlScripInfoBinding,
    val recycler: RecyclerView,
    val progressBar: View,
    val btnSubmit: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Field names differ from their ids (recycler is rv_order_summary, progressBar is
         * pb_order_preview, btnSubmit is btn_submit_order), so search by id when tracing a field
         * to the layout.
         */
        fun bind(view: View) = FragmentPlaceOrderPreviewBinding(
            view, LlScripInfoBinding.bind(view.requireViewById(R.id.ll_scrip_info)), view.requireViewById(R.id.rv_order_summary),
            view.requireViewById(R.id.pb_order_preview), view.requireViewById(R.id.btn_submit_order)
        )
    }
}
