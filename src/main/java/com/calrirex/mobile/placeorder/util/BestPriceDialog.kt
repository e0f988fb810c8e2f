/*
 * Shows a confirmation dialog that compares best-price responses from the NSE and BSE exchanges
 * and lets the user confirm switching to the other exchange. The caller sets bestPriceData and
 * eventSubject before the dialog is created. onCreateDialog inflates the binding, wires the three
 * buttons and fills the title and both price blocks. Yes emits a Confirm event and dismisses,
 * while No and the close button only dismiss.
 */
package com.calrirex.mobile.placeorder.util

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import bestprice.BestPriceData
import bestprice.BestPriceEvent
import bestprice.BestPriceResponse
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.mobile.placeorder.R
import common.formatPrice
import databinding.BestPriceBinding
import com.calrirex.trading.core.trade.Exchange
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.subjects.PublishSubject

class BestPriceDialog : DialogFragment() {

	/**
	 * Assigned in onCreateDialog, so both bind methods fail if they are called before the dialog
	 * is created.
	 */
	lateinit var binding: BestPriceBinding

	var eventSubject: PublishSubject<BestPriceEvent>? = null

	/**
	 * If this is null when the dialog is created, the title and prices stay empty, and Yes does
	 * nothing, not even dismiss.
	 */
	var bestPriceData: BestPriceData? = null


	private fun onYesClick(unit: Unit) {
		val safeData = bestPriceData ?: return
		// Confirms the exchange opposite to info.exchange: NSE yields BSE, and any other code
		// yields NSE.
		eventSubject?.onNext(BestPriceEvent.Confirm(if (safeData.info.exchange == Exchange.NSE.code) Exchange.BSE.code else Exchange.NSE.code))
		dismiss()
	}

	private fun onNoClick(unit: Unit) = dismiss()

	fun bindPrimaryResponse(response: BestPriceResponse) {
		binding.priceLabel.text = "${response.header.name}:"
		binding.priceValue.text = response.value.formatPrice()

		binding.bestPriceView.setValues(
			response.firstValue,
			response.secondValue,
			response.thirdValue
		)
		binding.bestPriceView.setAdjacentImage(true)
	}

	fun bindSecondaryResponse(response: BestPriceResponse) {
		binding.secondPriceLabel.text = "${response.header.name}:"
		binding.secondPriceValue.text = response.value.formatPrice()

		binding.secondBestPriceView.setValues(
			response.firstValue,
			response.secondValue,
			response.thirdValue
		)
		binding.secondBestPriceView.setAdjacentImage(true)
	}

	private fun onCloseClick(unit: Unit) = dismiss()

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = BestPriceBinding.inflate(LayoutInflater.from(requireContext()))

		binding.bspImgBtnClose.clicks().subscribe(::onCloseClick)

		binding.btnBspNo.clicks().subscribe(::onNoClick)

		binding.btnBspYes.clicks().subscribe(::onYesClick)

		bestPriceData?.let { data ->

			// HTML rendering ignores plain line breaks, so they are turned into <br>
			binding.bspTitle.text = Html.fromHtml(
				getString(
					R.string.bsp_title_text,
					data.info.name
				).replace("\n", "<br>")
			)

			// The primary views always get the exchange that Yes would confirm. For example, with
			// info.exchange NSE, the BSE figures are primary and the NSE figures are secondary.
			if (data.info.exchange == Exchange.NSE.code) {
				bindSecondaryResponse(data.nseResponse)
				bindPrimaryResponse(data.bseResponse)
			} else {
				bindSecondaryResponse(data.bseResponse)
				bindPrimaryResponse(data.nseResponse)
			}

		}

		return MaterialAlertDialogBuilder(requireContext())
			.setView(binding.root)
			.create()
	}
}
