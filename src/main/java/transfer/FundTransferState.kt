package transfer

import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.fundtransfer.domain.clientBankDetails.LasttransactionItem
import com.calrirex.fundtransfer.domain.clientBankDetails.UpiPlatformItem
import com.google.gson.annotations.SerializedName

/**
 * How a trading client may add funds: whether it may, its balance, limits (overall and by UPI),
 * banks, UPI apps, UPI id and last payment.
 */
data class FundTransferState(
    @SerializedName("enabled") val success: Boolean,
    val lastTransactions: List<LasttransactionItem>,
    val balance: Double,
    val amountSuggestions: List<Int?>,
    val upiPlatforms: List<UpiPlatformItem>,
    val banks: List<BanksItem?>,
    @SerializedName("upiId") val defaultVpa: String,
    val minAmount: Int,
    @SerializedName("maxAmount") val addLimit: Int,
    @SerializedName("maxUpiAmount") val maxAmount: Int
)
