/*
 * Holds the final eKYC screen's congratulation, client code and download texts, and the skip
 * button. It also holds three option rows for feedback, education and app download, each with a
 * container, a label and an icon. bind resolves all thirteen views by id and passes them to the
 * public constructor, whose @JvmField parameters Java reads as fields.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_ekyc_jet_final_screen that the older last step reads, found by id. */
class FragmentFinalBinding(
    private val rootView: View,
    @JvmField val tvEkycJetCongratulation: TextView,
    @JvmField val tvEkycJetClientCode: TextView,
    @JvmField val tvEkycJetDownload: TextView,
    @JvmField val lytEkycJetFeedback: LinearLayout,
    @JvmField val lytEkycJetEducation: LinearLayout,
    @JvmField val lytEkycJetAppDownload: LinearLayout,
    @JvmField val tvEkycJetFeedback: TextView,
    @JvmField val tvEkycJetEducation: TextView,
    @JvmField val tvEkycJetAppDownload: TextView,
    @JvmField val ivEkycJetFeedback: ImageView,
    @JvmField val ivEkycJetEducation: ImageView,
    @JvmField val ivEkycJetAppDownload: ImageView,
    @JvmField val btSkipFinalPage: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The three rows repeat the same container, label and icon types, so the arguments must
         * follow the parameter order exactly. A swapped pair of the same type compiles but wires
         * the wrong row. Any missing id throws here.
         */
        @JvmStatic
        fun bind(root: View): FragmentFinalBinding = FragmentFinalBinding(
            root,
            root.findViewById(R.id.tv_ekyc_jet_congratulation),
            root.findViewById(R.id.tv_ekyc_jet_client_code),
            root.findViewById(R.id.tv_ekyc_jet_download),
            root.findViewById(R.id.lyt_ekyc_jet_feedback),
            root.findViewById(R.id.lyt_ekyc_jet_education),
            root.findViewById(R.id.lyt_ekyc_jet_app_download),
            root.findViewById(R.id.tv_ekyc_jet_feedback),
            root.findViewById(R.id.tv_ekyc_jet_education),
            root.findViewById(R.id.tv_ekyc_jet_app_download),
            root.findViewById(R.id.iv_ekyc_jet_feedback),
            root.findViewById(R.id.iv_ekyc_jet_education),
            root.findViewById(R.id.iv_ekyc_jet_app_download),
            root.findViewById(R.id.bt_skip_final_page)
        )
    }
}
