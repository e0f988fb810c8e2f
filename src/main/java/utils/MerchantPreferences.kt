package utils

import android.content.Context

/** Keeps the merchant id of the last pay-in order. */
class MerchantPreferences(context: Context) {

    private val preferences = context.getSharedPreferences("merchant", Context.MODE_PRIVATE)

    fun setMerchantId(merchantId: String) {
        preferences.edit().putString("merchantId", merchantId).apply()
    }
}
