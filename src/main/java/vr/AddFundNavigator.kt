package vr

import android.content.Context
import android.content.Intent
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import javax.inject.Inject
import usermanager.UserManager2

/** Opens adding funds for a newly opened account: the account-opening fund transfer host. */
class AddFundNavigator @Inject constructor(private val context: Context, private val users: UserManager2) {

    fun navigateToFundTransfer(clientCode: String, amount: String) {
        context.startActivity(Intent(context, EKycFundTransferActivity::class.java)
            .putExtra("source", "ekycapp")
            .putExtra("clientcode", clientCode)
            .putExtra("amount", amount)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Pays [amount] for the lead's prepared first transfer (brokerage plan [schemeCode]) in the fund transfer host, the lead as its client. */
    fun openBrokerage(schemeCode: String, amount: String) {
        context.startActivity(Intent(context, EKycFundTransferActivity::class.java)
            .putExtra("source", "ekycapp")
            .putExtra("clientcode", users.getUser()?.ekycUserId.orEmpty())
            .putExtra("schemecode", schemeCode)
            .putExtra("amount", amount)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
