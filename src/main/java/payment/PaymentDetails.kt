package payment

import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.LasttransactionItem
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.UpiPlatformItem
import com.google.gson.annotations.SerializedName

/** How an account-opening client may add funds: limits, banks, UPI apps and the last payment. */
data class PaymentDetails(
    @SerializedName("enabled") val isEnabled: Boolean,
    val lastTransactions: List<LasttransactionItem>,
    @SerializedName("balance") val addAmount: Double,
    val amountSuggestions: List<Int?>,
    val upiPlatforms: List<UpiPlatformItem>,
    val banks: List<BanksItem?>,
    val upiId: String,
    val minAmount: Int,
    val maxAmount: Int,
    @SerializedName("maxUpiAmount") val maxupiamount: Int
)
