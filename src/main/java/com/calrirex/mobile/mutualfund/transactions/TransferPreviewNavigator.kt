package com.calrirex.mobile.mutualfund.transactions

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.transactions.mfpreview.switchstp.MFSwitchSTPPreviewFragment
import purchasenavigation.PurchaseNavigator
import javax.inject.Inject

/** Where the switch, STP and SWP forms lead: their preview, shown over the form in the same host (back returns to the form). */
class TransferPreviewNavigator @Inject constructor(private val activity: FragmentActivity) {

    fun openPreview(input: PreviewInput) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.page_container, MFSwitchSTPPreviewFragment().apply { arguments = bundleOf(PurchaseNavigator.PREVIEW_INPUT to input) })
            .addToBackStack(null)
            .commit()
    }
}
