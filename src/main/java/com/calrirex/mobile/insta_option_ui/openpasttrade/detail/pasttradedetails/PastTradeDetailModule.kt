/*
 * Wraps a trade id in a parcelable argument and reads it back from a PastTradeDetailFragment's
 * arguments, throwing if either the arguments or the entry is missing.
 */
package com.calrirex.mobile.insta_option_ui.openpasttrade.detail.pasttradedetails

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Suppress("unused")
abstract class PastTradeDetailModule {


	@Parcelize
	data class PastTradeDetailInput constructor(val tradeId: String) : Parcelable


	companion object {

		fun extract(fragment: PastTradeDetailFragment): PastTradeDetailInput {
			val args = checkNotNull(fragment.arguments) {
				"arguments can not be null"
			}
			// The key here is "argsPastTradeDetail", which differs from the open-trade key, so
			// each fragment must receive its own input type under its own key.
			return checkNotNull(args.getParcelable<PastTradeDetailInput>("argsPastTradeDetail")) {
				"arguments can not be null"
			}
		}
	}


}
