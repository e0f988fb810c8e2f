package com.calrirex.ekycexpress.core

import androidx.fragment.app.Fragment
import com.calrirex.ekycexpress.WebviewFragment
import com.calrirex.ekycexpress.jetlogin.jetsplash.JetSplashScreenFragment
import com.calrirex.ekycexpress.jetlogin.jetverifyemailotp.EkycEmailFragment
import com.calrirex.ekycexpress.jetlogin.registration.revamp.EkycRegistrationFragment
import com.calrirex.jetrevamp.addfund.EkycJetAddFundFragment
import com.calrirex.jetrevamp.bank.EkycJetBankFragment
import com.calrirex.jetrevamp.cmrcopy.EkycCmrCopyFragment
import com.calrirex.jetrevamp.congratulation.EkycJetCongratulationFragment
import com.calrirex.jetrevamp.kraesign.EkycKraEsignFragment
import com.calrirex.jetrevamp.pancard.EkycJetPanFragment
import com.calrirex.jetrevamp.personaldetails.EkycPersonalDetailsFragment
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment
import javax.inject.Inject
import navigator.FragmentEntry
import navigator.FragmentResolver

/**
 * The account-opening pages by their page ids. The lead capture (splash, lead form, which is the
 * lead-capture host's home, and email) lives in LoginActivity; every other page in CommonActivity.
 */
class EkycPages @Inject constructor() : FragmentResolver {

    private val loginPages: Map<String, () -> Fragment> = mapOf(
        JET_SPLASH to { JetSplashScreenFragment() },
        LEAD_FORM to { EkycRegistrationFragment() },
        FragmentEntry.HOME to { EkycRegistrationFragment() },
        OTP_EMAIL to { EkycEmailFragment() }
    )

    private val commonPages: Map<String, () -> Fragment> = mapOf(
        WEBVIEW to { WebviewFragment() },
        PAN to { EkycJetPanFragment() },
        BANK to { EkycJetBankFragment() },
        PERSONAL_DETAILS to { EkycPersonalDetailsFragment() },
        FUND_TRANSFER to { EkycJetAddFundFragment() },
        CMR_COPY to { EkycCmrCopyFragment() },
        UPLOAD_DOCUMENT to { EkycUploadDocumentFragment() },
        KRA_ESIGN to { EkycKraEsignFragment() },
        CONGRATULATION to { EkycJetCongratulationFragment() }
    )

    /** A new page for [pageId]; ask [has] first. */
    override fun resolve(pageId: String): Fragment =
        requireNotNull(loginPages[pageId] ?: commonPages[pageId]) { "No page $pageId in the build" }.invoke()

    fun has(pageId: String) = pageId in loginPages || pageId in commonPages

    /** Whether [pageId] is one of LoginActivity's pages. */
    fun isLoginPage(pageId: String) = pageId in loginPages

    companion object {
        const val JET_SPLASH = "jetsplash"
        const val LEAD_FORM = "jetverifymobile"
        const val OTP_EMAIL = "OTPEMAIL"
        const val WEBVIEW = "webview"
        const val PAN = "PAN"
        const val BANK = "BANK"
        const val PERSONAL_DETAILS = "PERSONALDETAIL"
        const val FUND_TRANSFER = "FUNDTRANSFER"
        const val CMR_COPY = "CMRCOPY"

        /** The documents step, by the id the stand-in's next page names it. */
        const val UPLOAD_DOCUMENT = "UPLOADDOCUMENT"

        /** The e-sign step, by the id the stand-in's next page names it. */
        const val KRA_ESIGN = "ESIGN"

        /** The congratulations step, by the id the stand-in's next page names it. */
        const val CONGRATULATION = "CONGRATULATION"
    }
}
