/*
 * Holds a parcelable snapshot of one position chosen to exit, with its profit or loss, product,
 * pot, status, lot size and blocked margin.
 */
package com.calrirex.mobile.insta_option_ui.openpasttrade.exitall

import android.os.Parcelable
import b40.PlStatus
import b40.PotType
import b40.StrategyTradeStatus
import kb0.ProductCodec
import com.calrirex.trading.core.trade.ProductType
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.parcelize.TypeParceler
import y50.PlStatusCodec
import y50.PotTypeCodec

@Parcelize
@TypeParceler<ProductType, ProductCodec>()
@TypeParceler<PotType, PotTypeCodec>()
@TypeParceler<PlStatus, PlStatusCodec>()
data class ExitPositionTrade constructor(
		val positionId: String,
		val symbolName: String,
		val plAmount: Float,
		val plPercent: Float,
		val productType: ProductType,
		val potType: PotType,
		val isProfit: Boolean,
		val plStatus: PlStatus,
		val strategyTradeStatus: @RawValue StrategyTradeStatus,
		val lotSize: Int,
		val marginBlocked: Double,
) : Parcelable
