/*
 * Gives typed access to the older e-sign step's texts, icons, OTP and terms rows, terms checkbox
 * and terms input layout. bind resolves each id from one root and hands the views to the
 * constructor in its parameter order.
 */
package xl

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_jet_e_sign that the older e-sign step reads, found by id. */
class FragmentEsignBinding(
    private val rootView: View,
    @JvmField val tvTitle: TextView,
    @JvmField val tvSubtitle: TextView,
    @JvmField val tvLabelThree: TextView,
    @JvmField val tvPreDownload: TextView,
    @JvmField val ivIconOne: ImageView,
    @JvmField val ivIconTwo: ImageView,
    @JvmField val ivIconThree: ImageView,
    @JvmField val llSendOtp: LinearLayout,
    @JvmField val llOtp: LinearLayout,
    @JvmField val llKarry: LinearLayout,
    @JvmField val llTermsRow: LinearLayout,
    @JvmField val cbTermsAccept: CheckBox,
    @JvmField val tilTermsCondition: TextInputLayout
) : ViewBinding {
    /**
     * Returns the root that bind received.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Several arguments share a type, such as the four TextViews and the four LinearLayouts.
         * Reordering these lines would compile but bind the wrong views. A missing id fails the
         * constructor's non-null parameter check.
         */
        @JvmStatic
        fun bind(root: View): FragmentEsignBinding = FragmentEsignBinding(
            root,
            root.findViewById(R.id.tv_title),
            root.findViewById(R.id.tv_subtitle),
            root.findViewById(R.id.tv_label_three),
            root.findViewById(R.id.tv_pre_download),
            root.findViewById(R.id.iv_icon_one),
            root.findViewById(R.id.iv_icon_two),
            root.findViewById(R.id.iv_icon_three),
            root.findViewById(R.id.ll_send_otp),
            root.findViewById(R.id.ll_otp),
            root.findViewById(R.id.ll_karry),
            root.findViewById(R.id.ll_terms_row),
            root.findViewById(R.id.cb_terms_accept),
            root.findViewById(R.id.til_terms_condition)
        )
    }
}
