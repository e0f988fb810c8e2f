package com.calrirex.mobile.mutualfund.transactions

import android.os.Parcelable
import com.calrirex.mobile.mutualfund.transactions.purchase.PurchasePreview
import com.calrirex.mobile.mutualfund.transactions.sip.SipPreview
import kotlinx.parcelize.Parcelize
import scheme.Scheme

/**
 * An order to confirm on a preview page: the scheme, its head ([navInfo]) and what the form filled
 * in. The order preview's ([Order]) is a lumpsum ([purchase]), a SIP ([sip]) or a redemption
 * ([redeem]); the switch/STP/SWP preview's are [SwitchPreview], [STPPreview] and [SWPPreview].
 */
sealed class PreviewInput : Parcelable {
    abstract val scheme: Scheme
    abstract val navInfo: NavInfo
    open val purchase: PurchasePreview? get() = null
    open val sip: SipPreview? get() = null
    open val redeem: RedeemBundleInput? get() = null

    @Parcelize
    data class Order(
        override val scheme: Scheme, override val navInfo: NavInfo, override val purchase: PurchasePreview? = null,
        override val sip: SipPreview? = null, override val redeem: RedeemBundleInput? = null
    ) : PreviewInput()

    /** A switch of [order]'s units into another scheme. */
    @Parcelize
    data class SwitchPreview(override val scheme: Scheme, override val navInfo: NavInfo, val pageOutput: TransferOutput, val order: SwitchBundleInput) : PreviewInput()

    /** A systematic transfer into another scheme. */
    @Parcelize
    data class STPPreview(override val scheme: Scheme, override val navInfo: NavInfo, val pageOutput: TransferOutput, val order: STPBundleInput) : PreviewInput()

    /** A systematic withdrawal. */
    @Parcelize
    data class SWPPreview(override val scheme: Scheme, override val navInfo: NavInfo, val pageOutput: TransferOutput, val order: SWPBundleInput) : PreviewInput()

    companion object {
        /** A lumpsum, SIP or redemption to confirm on the order preview. */
        operator fun invoke(
            scheme: Scheme, navInfo: NavInfo, purchase: PurchasePreview? = null, sip: SipPreview? = null, redeem: RedeemBundleInput? = null
        ): PreviewInput = Order(scheme, navInfo, purchase, sip, redeem)
    }
}
