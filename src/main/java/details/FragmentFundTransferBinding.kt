package details

import android.content.Context
import com.calrirex.mobile.R

/** The payment modes a fund transfer offers, in the user's language. */
object FragmentFundTransferBinding {

    fun buildPaymentModes(context: Context): List<String> =
        listOf(context.getString(R.string.mf_payment_mode_net_banking), context.getString(R.string.mf_payment_mode_upi))
}
