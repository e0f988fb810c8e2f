/*
 * Wraps a trade id in a parcelable argument and reads it back from a TradesDetailFragment's
 * arguments, failing fast when it is missing.
 */
package com.calrirex.mobile.insta_option_ui.openpasttrade.detail

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Suppress("unused")
abstract class TradeDetailModule {


	@Parcelize
	data class TradeDetailInput constructor(val tradesId: String) : Parcelable


	companion object {

		fun extract(fragment: TradesDetailFragment): TradeDetailInput {
			val args = checkNotNull(fragment.arguments) {
				"arguments can not be null"
			}
			// Throws IllegalStateException when the bundle has no TradeDetailInput under
			// "argsTradeDetail", so callers must store it under exactly that key.
			return checkNotNull(args.getParcelable<TradeDetailInput>("argsTradeDetail")) {
				"arguments can not be null"
			}
		}
	}


}
