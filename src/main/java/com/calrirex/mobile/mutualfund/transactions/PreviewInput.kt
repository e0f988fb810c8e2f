package com.calrirex.mobile.mutualfund.transactions

import android.os.Parcelable
import com.calrirex.mobile.mutualfund.transactions.purchase.PurchasePreview
import com.calrirex.mobile.mutualfund.transactions.sip.SipPreview
import kotlinx.parcelize.Parcelize
import scheme.Scheme

/** An order to confirm on the preview page: the scheme, its head ([navInfo]) and what the form filled in: a lumpsum ([purchase]) a SIP ([sip]) or a redemption ([redeem]). */
@Parcelize
data class PreviewInput(val scheme: Scheme, val navInfo: NavInfo, val purchase: PurchasePreview? = null, val sip: SipPreview? = null, val redeem: RedeemBundleInput? = null) : Parcelable
