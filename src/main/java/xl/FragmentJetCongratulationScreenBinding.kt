/*
 * Gives typed access to the congratulations page's user name and id texts, login button and
 * referral logo and text. Each is found once from the given root when the object is built.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_jet_congratulation_screen that the congratulations page reads, found by id. */
class FragmentJetCongratulationScreenBinding(private val rootView: View) : ViewBinding {
    @JvmField val ekycJetCongratulationUserNameTv: TextView = rootView.findViewById(R.id.ekyc_jet_congratulation_user_name_tv)
    @JvmField val ekycJetCongratulationUserId: TextView = rootView.findViewById(R.id.ekyc_jet_congratulation_user_id)
    /**
     * Typed as Button, so the view under this id must be a Button or subclass, or construction
     * fails on the cast.
     */
    @JvmField val ekycJetCongratulationLoginToApp: Button = rootView.findViewById(R.id.ekyc_jet_congratulation_login_to_app)
    @JvmField val ivReferralLogo: ImageView = rootView.findViewById(R.id.iv_referral_logo)
    @JvmField val tvReferralText: TextView = rootView.findViewById(R.id.tv_referral_text)

    /**
     * Returns the view passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentJetCongratulationScreenBinding = FragmentJetCongratulationScreenBinding(view)
    }
}
