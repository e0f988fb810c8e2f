/*
 * Gathers the advice page's three tab rows, the sub-call-type area, the alert toggle, the details
 * button, the portfolio card with three label-value rows and the refreshable list into one
 * immutable holder. bind looks every view up once with requireViewById and passes the results
 * positionally to the private constructor. The order of the arguments must therefore match the
 * order of the parameters.
 */
package databinding

import android.view.View
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.views.LabelValueViewHorizontal
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_advices.xml: the advice page's tabs, intraday toggle, portfolio card and list. */
class FragmentAdvicesBinding private constructor(
    private val rootView: View,
    val tabAssetTypes: TabLayout,
    val tabCallTypes: TabLayout,
    val subCallTypeView: View,
    val tabSubCallTypes: TabLayout,
    val subTypeCons: View,
    val swIdAlert: ToggleButton,
    val btnDetails: View,
    val clPortfolio: View,
    val label1: LabelValueViewHorizontal,
    val label2: LabelValueViewHorizontal,
    val label3: LabelValueViewHorizontal,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments match by position. The three TabLayouts and three LabelValueViewHorizontal
         * rows share types, so swapping two of their lookups still compiles but binds the wrong
         * views.
         */
        @JvmStatic
        fun bind(view: View) = FragmentAdvicesBinding(
            view,
            view.requireViewById(R.id.tab_asset_types),
            view.requireViewById(R.id.tab_call_types),
            view.requireViewById(R.id.sub_call_type_view),
            view.requireViewById(R.id.tab_sub_call_types),
            view.requireViewById(R.id.sub_type_cons),
            view.requireViewById(R.id.sw_id_alert),
            view.requireViewById(R.id.btn_details),
            view.requireViewById(R.id.cl_portfolio),
            view.requireViewById(R.id.label1),
            view.requireViewById(R.id.label2),
            view.requireViewById(R.id.label3),
            view.requireViewById(R.id.swipe_refresh),
            view.requireViewById(R.id.recycler_view)
        )
    }
}
