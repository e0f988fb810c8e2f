/*
 * Holds the offer step's views: the labels, the banner, note and hint containers, an amount field,
 * three preset-amount buttons, and the submit, fund-transfer and skip buttons. bind looks up each
 * id once under the given root. Callers then use the public fields, and getRoot returns the root
 * that bind received.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_jet_offer that the older offer step reads, found by id. */
class FragmentJetOfferBinding(
    private val rootView: View,
    @JvmField val tvOfferLabel: TextView,
    @JvmField val tvAccountDownload: TextView,
    @JvmField val llOfferBanner: LinearLayout,
    @JvmField val llOfferNote: LinearLayout,
    @JvmField val llOfferHint: LinearLayout,
    @JvmField val etAmount: EditText,
    @JvmField val btnThousand: Button,
    @JvmField val btnFiveThousand: Button,
    @JvmField val btnTenThousand: Button,
    @JvmField val btnOfferSubmit: Button,
    @JvmField val btnFundTransfer: Button,
    @JvmField val btnSkip: Button
) : ViewBinding {
    /**
     * Returns the root handed to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * Nothing is inflated here. The caller inflates fragment_jet_offer and passes its root to
     * bind.
     */
    companion object {
        /**
         * Each findViewById gets its view type from the matching constructor parameter, so this
         * argument order must stay in step with the constructor. For example, etAmount is the
         * sixth value after root and is read as an EditText.
         */
        @JvmStatic
        fun bind(root: View): FragmentJetOfferBinding = FragmentJetOfferBinding(
            root,
            root.findViewById(R.id.tv_offer_label),
            root.findViewById(R.id.tv_account_download),
            root.findViewById(R.id.ll_offer_banner),
            root.findViewById(R.id.ll_offer_note),
            root.findViewById(R.id.ll_offer_hint),
            root.findViewById(R.id.et_amount),
            root.findViewById(R.id.btn_thousand),
            root.findViewById(R.id.btn_five_thousand),
            root.findViewById(R.id.btn_ten_thousand),
            root.findViewById(R.id.btn_offer_submit),
            root.findViewById(R.id.btn_fund_transfer),
            root.findViewById(R.id.btn_skip)
        )
    }
}
