package databinding

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_activity_commonbase that the code reads, found by id. */
class FundamentalSection(
    private val rootView: DrawerLayout,
    @JvmField val fundTransferPublishSubject: View,
    @JvmField val detailItems: View,
    @JvmField val cardView: View,
    @JvmField val uiEventSubjects: JetHeaderLayoutBinding
) : ViewBinding {
    override fun getRoot(): DrawerLayout = rootView

    /** The drawer that holds the whole screen: the layout's root. */
    val instrumentManager: DrawerLayout get() = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FundamentalSection = FundamentalSection(
            root as DrawerLayout,
            root.findViewById(R.id.fund_transfer_publish_subject),
            root.findViewById(R.id.detail_items),
            root.findViewById(R.id.card_view),
            JetHeaderLayoutBinding.bind(root.findViewById(R.id.ui_event_subjects))
        )
    }
}
