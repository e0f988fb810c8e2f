/*
 * Shows a non-cancelable progress dialog that places a batch of orders and then reports the
 * outcome. newInstance puts the arguments in a bundle, and onCreateDialog reads them back,
 * subscribes to UI events, then starts executeOrders. Once the socket reports LoggedIn,
 * placeOrders counts each result into the progress bar and emits Placed on completion. An error or
 * a bad socket state emits Dismiss instead. Both events arrive two seconds later on the main
 * scheduler and close the dialog. Every subscription shares one CompositeDisposable, which is
 * disposed in onDestroyView.
 */
package com.calrirex.mobile.placeorder.util

import analytics.CleverTapLogger
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.placeorder.R
import session.SessionStore
import dagger.android.support.AndroidSupportInjection
import databinding.PlaceOrderExecutionBinding
import datasource.PlaceOrderDataSource
import logging.ErrorLogger
import event.UiEvent
import fundtransfer.JetFundTransferView
import interactor.Interactive
import logging.Logger
import navigation.PlaceOrderNavigator
import errorreport.ErrorReport
import zb0.BasketEvent as PlaceOrderResult
import schedulers.RxSchedulers
import com.calrirex.trading.core.socket.SocketState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OrderExecutionDialog : DialogFragment() {

	companion object {
		fun newInstance(
			orders: List<OrderRequestValues>,
			isSliceOrder: Boolean = false,
			isBasketOrder: Boolean = false,
			basketId: Int = 0
		) =
			OrderExecutionDialog().apply {
				arguments = bundleOf(
					"allOrders" to orders,
					"isSliceOrder" to isSliceOrder,
					"isBasketOrder" to isBasketOrder,
					"basketId" to basketId
				)
			}
	}

	private val disposables = CompositeDisposable()

	/**
	 * Its main scheduler delivers placement results and runs the two-second event delays.
	 */
	private val analyticsTracker = RxSchedulers.DEFAULT

	@Inject
	lateinit var jetFundTransferView: JetFundTransferView

	lateinit var binding: PlaceOrderExecutionBinding

	@Inject
	lateinit var schedulers: SessionStore

	@Inject
	lateinit var interactive: Interactive

	@Inject
	lateinit var cleverTapLogger: CleverTapLogger

	@Inject
	lateinit var placeOrderNavigator: PlaceOrderNavigator

	/**
	 * placeOrders resets this to 0 before it shows any progress.
	 */
	private var executedCount = 1

	lateinit var orders: List<OrderRequestValues>

	/**
	 * When set, a Placed event forwards Proceed here. When null, a Placed event is treated as a
	 * finished basket: it logs success and navigates to the basket-complete screen.
	 */
	var resultSubject: PublishSubject<PlaceOrderResult>? = null

	private var basketId: Int = 0

	private var isBasketOrder: Boolean = false

	val uiEventSubject: PublishSubject<UiEvent> = PublishSubject.create()

	fun uiEvent(): Observable<UiEvent> = uiEventSubject.hide()

	@Inject
	lateinit var errorLogger: ErrorLogger

	private fun onPlacedEvent(event: UiEvent.Placed) {
		val subject = resultSubject
		if (subject == null) {
			// This success log is not gated on isBasketOrder, unlike the failure log in
			// onDismissEvent.
			logBasketComplete(true)
			placeOrderNavigator.showBasketComplete(true)
			if (isVisible) dismiss()
			return
		}
		subject.onNext(PlaceOrderResult.Proceed)
		dismiss()
	}

	private fun onDismissEvent(event: UiEvent.Dismiss) {
		if (isBasketOrder) logBasketComplete(false)
		dismiss()
	}

	/**
	 * Each event is delayed 2 seconds, so the last status text and progress stay visible for that
	 * long before the dialog closes.
	 */
	fun subscribeToUiEvents() {
		val placedDisposable = uiEvent().ofType(UiEvent.Placed::class.java)
			.delay(2, TimeUnit.SECONDS, analyticsTracker.main)
			.subscribe(::onPlacedEvent)
		placedDisposable.addTo(disposables)

		val dismissDisposable = uiEvent().ofType(UiEvent.Dismiss::class.java)
			.delay(2, TimeUnit.SECONDS, analyticsTracker.main)
			.subscribe(::onDismissEvent)
		dismissDisposable.addTo(disposables)
	}


	/**
	 * Fetched from interactive on first use, so injection in onAttach must happen first.
	 */
	val placeOrderDataSource: PlaceOrderDataSource by lazy { interactive.getPlaceOrderDataSource() }

	/**
	 * Counts emissions, not requests. For example, with 3 orders the text goes 0/3, 1/3, 2/3, 3/3
	 * as results arrive, and completion then emits Placed.
	 */
	fun placeOrders(requestValues: List<OrderRequestValues>) {
		val total = requestValues.size
		executedCount = 0

		updateProgress(binding, total, executedCount)

		val disposable = placeOrderDataSource.placeOrders(requestValues)
			.observeOn(analyticsTracker.main)
			.subscribe(
				{ resultValues ->
					executedCount++
					updateProgress(binding, total, executedCount)
				},
				{ error ->
					Logger.e(error, "Error While Executing Orders")
					// Hides the content while the delayed Dismiss is still pending.
					binding.root.visibility = View.GONE
					uiEventSubject.onNext(UiEvent.Dismiss)
				},
				{
					uiEventSubject.onNext(UiEvent.Placed)
				}
			)
		disposable.addTo(disposables)
	}


	fun showConnecting(binding: PlaceOrderExecutionBinding, total: Int) {
		binding.statusText.text = getString(R.string.po_lbl_connecting)
		binding.progressBar.max = total
		binding.progressBar.progress = 0
	}

	fun logBasketComplete(status: Boolean) {
		cleverTapLogger.trackEvent(
			"basket_Complete",
			mapOf(
				"order status" to if (status) "success" else "fail",
				"basketId" to basketId
			),
		)
	}


	/**
	 * The size of requestValues only sets the progress maximum; placement uses the orders field.
	 * Disconnected sets the action button to a connection hint, and any other state files an error
	 * report. Both then emit Dismiss.
	 */
	fun executeOrders(requestValues: List<OrderRequestValues>) {
		showConnecting(binding, requestValues.size)

		interactive.observeSocketState {
			it.apply {
				when (this) {
					is SocketState.LoggedIn -> {
						orders.forEach {
							Logger.log("Order Execute if SocketState.LoggedIn: ${it.getScrip()}")
						}
						placeOrders(orders)
					}

					is SocketState.Disconnected -> {
						Logger.log("Order Execute failed SocketState.Disconnected")
						binding.actionButton.setText(R.string.check_connection)

						uiEventSubject.onNext(UiEvent.Dismiss)

					}

					else -> {
						Logger.log("Order Execute Opps Something went wrong")

						errorLogger.log(ErrorReport("orderexecutiondialog", "", "Order execution failed"))
						binding.actionButton.setText(R.string.unknown_failure)
						uiEventSubject.onNext(UiEvent.Dismiss)

					}
				}

			}
		}
	}

	override fun onAttach(context: Context) {
		// Injection runs before super.onAttach, so every @Inject field is ready by onCreateDialog.
		AndroidSupportInjection.inject(this)
		super.onAttach(context)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = PlaceOrderExecutionBinding.inflate(LayoutInflater.from(requireContext()))

		// Back presses and outside touches cannot close the dialog; only the Placed and Dismiss
		// paths do.
		isCancelable = false

		// If the arguments are missing, this falls back to an empty list, false and 0.
		orders = arguments?.getParcelableArrayList("allOrders") ?: emptyList()

		isBasketOrder = arguments?.getBoolean("isBasketOrder") ?: false

		basketId = arguments?.getInt("basketId") ?: 0

		// This must precede executeOrders, because PublishSubject does not replay events emitted
		// before subscription.
		subscribeToUiEvents()

		executeOrders(orders)

		return MaterialAlertDialogBuilder(requireContext())
			.setView(binding.root)
			.create()
	}

	override fun onDestroyView() {
		// Disposing cancels in-flight placement and any pending delayed event, so neither handler
		// runs after the view is gone.
		disposables.dispose()
		super.onDestroyView()
	}

	/**
	 * For example, current 2 and total 5 set the progress text to the formatted 2-of-5 string and
	 * the bar to 2 out of 5.
	 */
	fun updateProgress(binding: PlaceOrderExecutionBinding, total: Int, current: Int) {
		binding.statusText.text =
			getString(R.string.po_text_label_order_execution_progress, current, total)
		binding.progressBar.max = total
		binding.progressBar.progress = current
	}
}
