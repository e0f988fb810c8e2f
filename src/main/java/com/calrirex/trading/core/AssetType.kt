/*
 * Models a trading segment as a label plus an id, which defaults to the label lowercased in the
 * default locale. The companion holds the fixed instances and the lists built from them.
 * getInstance maps incoming strings onto those instances, and the is-checks and getDecimalFormat
 * rely on value equality rather than identity.
 */
package com.calrirex.trading.core

import java.util.Locale

/**
 * This class represents various asset Types supported.
 */
class AssetType(private val label: String, @JvmField val id: String = label.lowercase(Locale.getDefault())) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Both label and id must match, so a custom id makes an instance unequal to the shared one
        // with the same label.
        if (other?.javaClass != AssetType::class.java) return false
        other as AssetType
        if (label != other.label) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    fun getDecimalFormat():String{
        // Returns a String.format pattern: currency shows 2.5 as "2.5000", and every other type
        // shows it as "2.50".
        return if (this == CURRENCY) "%.4f" else "%.2f"
    }

    fun isCommodity(): Boolean {
        return this == COMMODITY
    }

    fun isCurrency(): Boolean {
        return this == CURRENCY
    }

    fun isEquity(): Boolean {
        return this == EQUITY
    }

    fun isFNO(): Boolean {
        return this == FNO
    }

    fun isMutualFund(): Boolean {
        return this == MUTUAL_FUND
    }

    override fun toString(): String {
        return label
    }


    companion object {
        @JvmField
        val ALL = AssetType("All")
        @JvmField
        val EQUITY = AssetType("Equity")
        @JvmField
        val FNO = AssetType("FNO")
        @JvmField
        val CURRENCY = AssetType("Currency")
        @JvmField
        val COMMODITY = AssetType("Commodity")
        @JvmField
        val MUTUAL_FUND = AssetType("Mutual Fund")

        @JvmField
        val TradingAssetTypesWithAll = listOf(ALL, EQUITY, FNO, CURRENCY, COMMODITY)
        @JvmField
        val TradingAssetTypes = listOf(EQUITY, FNO, CURRENCY, COMMODITY)

        @JvmStatic
        fun getInstance(assetType: String): AssetType {
            // Matching ignores case, so "fno" or "MUTUAL FUND" resolve. ALL has no branch, so
            // "All" throws like any unknown string.
            if (assetType.equals(EQUITY.label, ignoreCase = true)) {
                return EQUITY
            }
            if (assetType.equals(FNO.label, ignoreCase = true)) {
                return FNO
            }
            if (assetType.equals(CURRENCY.label, ignoreCase = true)) {
                return CURRENCY
            }
            if (assetType.equals(COMMODITY.label, ignoreCase = true)) {
                return COMMODITY
            }
            if (assetType.equals(MUTUAL_FUND.label, ignoreCase = true)) {
                return MUTUAL_FUND
            }
            throw IllegalArgumentException("Wrong assetType $assetType passed in")
        }

    }
}
