package com.calrirex.ekycexpress

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.jetlogin.core.LoginActivity
import com.calrirex.ekycfundtransfer.R as FundR
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import com.calrirex.ekycfundtransfer.fragments.fundtransfer.EKycEKycFundTransferFragment
import com.calrirex.ekycfundtransfer.fragments.paybybank.EKycEKycPayByBankSheet
import com.calrirex.ekycexpress.jetlogin.helper.otptextview.OtpTextView
import com.calrirex.ekycexpress.jetlogin.registration.revamp.EkycRegistrationFragment
import com.calrirex.jetrevamp.aadhar.EkycJetAadharFragment
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment
import com.calrirex.mobile.appintro.AppIntroActivity
import com.calrirex.mobile.splash.SplashActivity
import com.calrirex.mobile.waitUntil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import stubserver.EkycRoutes
import stubserver.StubServer
import usermanager.EkycUser
import usermanager.UserManager2

/** The page with [tag] in [activity]'s frame, once it is there. */
inline fun <reified T : Fragment> FragmentActivity.page(tag: String): T {
    waitUntil { supportFragmentManager.findFragmentByTag(tag)?.view != null }
    return supportFragmentManager.findFragmentByTag(tag) as T
}

/** The OTP sheet [parent] showed under [tag], once it is up. */
fun otpSheet(parent: Fragment, tag: String): Fragment {
    waitUntil { parent.childFragmentManager.findFragmentByTag(tag)?.view != null }
    return parent.childFragmentManager.findFragmentByTag(tag)!!
}

fun Fragment.enterOtp(otp: String) = requireView().findViewById<OtpTextView>(R.id.otp_section).setOTP(otp)

fun Fragment.otpError(): String = requireView().findViewById<TextView>(R.id.tv_error).text.toString()

/** The lead form, opened in the lead-capture host by its page id. */
fun openLeadForm(): EkycRegistrationFragment {
    val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("pageId", "jetverifymobile")
    return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get().page("jetverifymobile")
}

/** The launcher opened by a dynamic link whose deep link has [utmSource], the intro's Open Account, and the lead form account opening starts at. */
fun openLeadFormFromLink(utmSource: String): EkycRegistrationFragment {
    val app = RuntimeEnvironment.getApplication()
    val deepLink = Uri.parse("https://app.example/open").buildUpon().appendQueryParameter("utm_source", utmSource).build()
    val link = Uri.parse("https://example.page.link/").buildUpon().appendQueryParameter("link", deepLink.toString()).build()
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
    waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == AppIntroActivity::class.java.name }
    val intro = Robolectric.buildActivity(AppIntroActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    intro.findViewById<View>(com.calrirex.mobile.R.id.open_account_button).performClick()
    val host = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(host).nextStartedActivity).setup().get().page("jetverifymobile")
}

/** Fills the lead form and sends it. */
fun EkycRegistrationFragment.submit(name: String, mobile: String, termsAccepted: Boolean = true) {
    binding.ekycJetRegisterFullNameEt.setText(name)
    binding.ekycJetRegisterMobileNumberEt.setText(mobile)
    binding.ekycJetRegisterTermsConditionCb.isChecked = termsAccepted
    binding.btnProceed.performClick()
}

/** A lead the stand-in and the app both keep (the one registered with its mobile, if any), going on at [nextPage]. */
fun StubServer.keepLead(nextPage: String): EkycRoutes.Lead {
    val lead = (ekyc.leads["9876500001"] ?: EkycRoutes.Lead("EK9001", "9876500001", "Ravi Kumar")).apply {
        mobileVerified = true
        this.nextPage = nextPage
    }
    ekyc.leads[lead.mobile] = lead
    val app = RuntimeEnvironment.getApplication()
    val preferences = app.getSharedPreferences(app.packageName + "_preferences", 0)
    UserManager2(preferences, Gson()).setUser(EkycUser(lead.ekycUserId, lead.lsqId, lead.prospectOpportunityId, lead.mobile))
    return lead
}

/** Pays the pay-in page's amount from the UPI id [vpa] through the checkout; the payment's status page, once it shows how the payment ended. */
fun EKycFundTransferActivity.payByUpiId(vpa: String): View {
    waitUntil { (supportFragmentManager.findFragmentByTag("home") as? EKycEKycFundTransferFragment)?.view?.findViewById<View>(FundR.id.scrollView)?.visibility == View.VISIBLE }
    val page = supportFragmentManager.findFragmentByTag("home") as EKycEKycFundTransferFragment
    page.binding.edtUpi.setText(vpa)
    page.binding.btnVerifyUpi.performClick()
    waitUntil { page.childFragmentManager.findFragmentByTag("bank") != null }
    (page.childFragmentManager.findFragmentByTag("bank") as EKycEKycPayByBankSheet).binding.btnPurchase.performClick()
    val ended = { view: View -> listOf(FundR.id.layoutSuccess, FundR.id.layoutFailed).any { view.findViewById<View>(it).visibility == View.VISIBLE } }
    waitUntil { supportFragmentManager.findFragmentByTag("paymentstatus")?.view?.let(ended) == true }
    return supportFragmentManager.findFragmentByTag("paymentstatus")!!.requireView()
}

/** The documents step's Aadhaar section, once its documents are shown (an Aadhaar still to verify opens its upload part). */
fun EkycUploadDocumentFragment.aadhaarSection(): EkycJetAadharFragment {
    val aadhaar = childFragmentManager.findFragmentById(R.id.av_addhar) as EkycJetAadharFragment
    waitUntil { aadhaar.requireView().findViewById<View>(R.id.ekyc_jet_upload_container).visibility == View.VISIBLE }
    return aadhaar
}

/** "Yes" in the Aadhaar section, and the screen the step then starts for its result (DigiLocker, or the KYC session), past the permission requests the lead form made. */
fun EkycJetAadharFragment.chooseYes(): ShadowActivity.IntentForResult {
    val host = shadowOf(requireActivity())
    // Activities started for a result are recorded app-wide: those started before the tap are not its.
    generateSequence { host.nextStartedActivityForResult }.count()
    requireView().findViewById<View>(R.id.ekyc_jet_btn_yes).performClick()
    var started: ShadowActivity.IntentForResult? = null
    waitUntil {
        started = generateSequence { host.nextStartedActivityForResult }.firstOrNull { it.intent.component != null }
        started != null
    }
    return started!!
}
