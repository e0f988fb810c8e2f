/*
 * Maps a page id to the matching fund transfer page, building a new instance on each call.
 */
package com.calrirex.ekycfundtransfer.activities.core

import androidx.fragment.app.Fragment
import com.calrirex.ekycfundtransfer.fragments.fundtransfer.EKycEKycFundTransferFragment
import com.calrirex.ekycfundtransfer.fragments.neftImps.EKycNEFTIMPSFragment
import com.calrirex.ekycfundtransfer.fragments.paymentstatus.EKycPaymentStatusFragment
import com.calrirex.ekycfundtransfer.fragments.razorpaytransaction.EKycRazorPayTransFragment
import com.calrirex.ekycfundtransfer.fragments.webView.EKycWebViewFundTransferFragmentEKyc
import javax.inject.Inject

import navigator.FragmentResolver

/** The pages of the account-opening fund transfer host by id; the add-funds page is its home. */
class EKycFundTransferPages @Inject constructor() : FragmentResolver {

    /**
     * Ids must match exactly, case included. Any other id, the home id among them, gets the
     * add-funds page, so a misspelt id opens that page instead of failing.
     */
    override fun resolve(pageId: String): Fragment = when (pageId) {
        NEFT -> EKycNEFTIMPSFragment()
        WEB -> EKycWebViewFundTransferFragmentEKyc()
        CHECKOUT -> EKycRazorPayTransFragment()
        STATUS -> EKycPaymentStatusFragment()
        else -> EKycEKycFundTransferFragment()
    }

    companion object {
        /**
         * These are the ids callers must pass to reach any page other than add-funds.
         */
        const val NEFT = "neftimps"
        const val WEB = "webview"
        const val CHECKOUT = "razorpay"
        const val STATUS = "paymentstatus"
    }
}
