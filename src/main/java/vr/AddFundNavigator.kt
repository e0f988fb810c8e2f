package vr

import android.content.Context
import android.content.Intent
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import javax.inject.Inject

/** Opens adding funds for a newly opened account: the account-opening fund transfer host. */
class AddFundNavigator @Inject constructor(private val context: Context) {

    fun navigateToFundTransfer(clientCode: String, amount: String) {
        context.startActivity(Intent(context, EKycFundTransferActivity::class.java)
            .putExtra("source", "ekycapp")
            .putExtra("clientcode", clientCode)
            .putExtra("amount", amount)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Pays [amount] for the first transfer with the brokerage plan [schemeCode] in the fund transfer host. */
    fun openBrokerage(schemeCode: String, amount: String) {
        context.startActivity(Intent(context, EKycFundTransferActivity::class.java)
            .putExtra("source", "ekycapp")
            .putExtra("schemecode", schemeCode)
            .putExtra("amount", amount)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
