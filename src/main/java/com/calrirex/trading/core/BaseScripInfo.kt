/*
 * Value holder whose generated equals and hashCode cover all five fields; optionType defaults to
 * OTHER.
 */
package com.calrirex.trading.core

data class BaseScripInfo(@JvmField val code: Int, @JvmField val exchangeCode: Int, @JvmField val symbol: String, @JvmField val assetType: AssetType, @JvmField val optionType: OptionType = OptionType.OTHER) {

}
