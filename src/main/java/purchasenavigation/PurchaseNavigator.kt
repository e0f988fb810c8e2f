package purchasenavigation

import androidx.core.os.bundleOf
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import screen.ScreenNavigator
import javax.inject.Inject

/** Where the lumpsum form leads: to the preview of the order filled in, or to add funds to the ledger. */
class PurchaseNavigator @Inject constructor(private val navigator: ScreenNavigator) {

    fun openPreview(input: PreviewInput) = navigator.openScreen(PREVIEW_PAGE, bundleOf(PREVIEW_INPUT to input))

    fun openAddFunds() = navigator.openScreen(FundTransferPages.FUND_TRANSFER)

    companion object {
        const val PREVIEW_PAGE = "mf_preview"
        const val PREVIEW_INPUT = "mfPreviewInput"
    }
}
