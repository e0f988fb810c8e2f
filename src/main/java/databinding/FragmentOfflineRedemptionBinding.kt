/*
 * Finds the offline redemption form's views in the property initializers, in declaration order,
 * when bind calls the private constructor. The folio, AMC, scheme and units rows are nested
 * bindings, each bound on its included layout. The other fields are plain views or the app's own
 * view types, used as they are.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.otherdetails.OtherDetailsView
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** View binding of fragment_offline_redemption.xml: the offline redemption form. */
class FragmentOfflineRedemptionBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * A declared non-null type makes Kotlin check each found view, so an id missing from the
     * layout throws when bind runs.
     */
    val navView: TextView = rootView.findViewById(R.id.navView)
    val tickerView: InvestorTickerTextView = rootView.findViewById(R.id.tickerView)
    /**
     * Each row binding receives only its included layout's root and does its own child lookups.
     */
    val llFolio: OfflineFolioRowBinding = OfflineFolioRowBinding.bind(rootView.findViewById(R.id.llFolio))
    val llAmc: OfflineAmcRowBinding = OfflineAmcRowBinding.bind(rootView.findViewById(R.id.llAmc))
    val llScheme: OfflineSchemeRowBinding = OfflineSchemeRowBinding.bind(rootView.findViewById(R.id.llScheme))
    val llUnits: OfflineUnitsRowBinding = OfflineUnitsRowBinding.bind(rootView.findViewById(R.id.llUnits))
    val textLabelOtherDetails: TextView = rootView.findViewById(R.id.textLabelOtherDetails)
    val otherDetailsView: OtherDetailsView = rootView.findViewById(R.id.otherDetailsView)
    val btnSubmit: Button = rootView.findViewById(R.id.btnSubmit)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentOfflineRedemptionBinding(view)
    }
}
