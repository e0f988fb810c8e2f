/*
 * Shows a bottom sheet that loads brokerage details for an order and offers place, bulk and save
 * order buttons. bindView reads a BrokerageDetailOutput from the arguments and builds the list. It
 * then starts a repository request whose result fills the list with a header per group followed by
 * that group's rows. The same object sets which buttons show and whether they use buy or sell
 * styling. A button press dismisses the sheet and reports a fixed string through callback. Every
 * subscription is collected in the fragment's disposables and disposed when the view is destroyed.
 */
package com.calrirex.mobile.placeorder.placeorder.brokerage

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.placeorder.R

import ad0.PlaceOrderRepository
import ad0.BrokerageDetailRequest
import ad0.BrokerageValue

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import ix.SchemeItem

import uistate.UiState

import sections.ListSection

import pb0.JetFundTransferView

import analytics.CleverTapLogger

import schedulers.RxSchedulers

import bk.showAppDialog

import errors.ErrorMapper

import yb0.BrokerageHeaderItem
import yb0.BrokerageRowItem
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import timber.log.Timber

open class DisplayBrokerageDialogFragment :
    BaseBottomSheetFragment() {
    /**
     * Callback, repository and logger are lateinit and are not set here, so they must be assigned
     * before the view is bound, or the first use throws.
     */
    lateinit var callback: (String) -> Unit
    lateinit var placeOrderRepository: PlaceOrderRepository

    lateinit var cleverTapLogger: CleverTapLogger
    private lateinit var section: ListSection
    /**
     * Set only when the arguments hold BROKERAGE_DETAIL_ARGS, and setupViews and setupButtons both
     * read it, so showing the sheet without that argument fails.
     */
    lateinit var request: BrokerageDetailOutput

    override fun getLayoutId() = R.layout.dialog_fragment_display_brokerage

    lateinit var binding: JetFundTransferView

    override fun bindView(view: View) {
        binding = JetFundTransferView.bind(view)
        // Retrieve arguments
        arguments?.let { bundle ->
            bundle.getParcelable<BrokerageDetailOutput>(BROKERAGE_DETAIL_ARGS)?.let {
                request = it
            }
        }
        // Views come first, so the list and the request are set up before the buttons read request
        // for visibility and style.
        setupViews()
        setupButtons()
        Timber.d("OncreateCalled =>")
    }

    private fun setupButtons() {
        // each subscription is added to the fragment's disposables
        disposables.add(binding.btnPlaceOrder.clicks().subscribe {
            // The sheet is dismissed before the caller is told which button was pressed.
            dismiss()
            callback("placeOrderClicked")
        })
        disposables.add(binding.btnBulkOrder.clicks().subscribe {
            dismiss()
            callback("bulkOrderClicked")
        })
        disposables.add(binding.btnSaveOrder.clicks().subscribe {
            dismiss()
            callback("saveOrderClicked")
        })

        // Hidden buttons use GONE, so they take no space in the layout.
        binding.btnBulkOrder.visibility = if (request.isBulkOrderVisible) View.VISIBLE else View.GONE
        binding.btnSaveOrder.visibility = if (request.isSaveOrderVisible) View.VISIBLE else View.GONE
        binding.btnPlaceOrder.visibility = if (request.isPlaceOrderVisible) View.VISIBLE else View.GONE
        applyBuySellStyle()
    }

    private fun trackScreenView() {
        cleverTapLogger.logEvent(
            "View_Brokerage",
            mutableMapOf(
                "source" to "PlaceOrder")
        )
    }
    private fun setupViews() {
        trackScreenView()
        // rows have no click action
        section = ListSection({ })
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = GroupAdapter<GroupieViewHolder>().apply { add(section) }
        disposables.add(binding.ivClose.clicks().subscribe { dismiss() })
        loadBrokerage()
    }

    /**
     * Observable.just(Unit) emits once, so switchMap starts exactly one brokerage request, and the
     * repository stream then drives loading, error and success states.
     */
    private fun loadBrokerage() {
        disposables.add(
            Observable
                .just(Unit)
                .switchMap {
                    placeOrderRepository
                        .getBrokerageDetails(
                            request.toRequest()
                        ).compose(RxSchedulers.applySchedulers())
                }
                .subscribe { state ->
                    binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                    if (state is UiState.ErrorState) {
                        // The sheet closes first, and the error is shown on the activity, which
                        // stays alive after the dismiss.
                        dismiss()
                        requireActivity().showAppDialog(ErrorMapper.map(state.error).getMessage(requireContext()))
                    }
                    if (state is UiState.SuccessState) {
                        // Each outer key becomes one header, followed by one row per inner value.
                        // For example, {"Charges": {"a": v1, "b": v2}} gives a header "Charges"
                        // and then two rows built from v1 and v2. The inner keys are not shown.
                        val data = state.data as Map<String, Map<String, BrokerageValue>>
                        section.update(
                            data.entries.flatMap { (key, value) ->
                                buildList {
                                    add(BrokerageHeaderItem(key)) // Add the header
                                    addAll(value.entries.map { (title, list) -> BrokerageRowItem(SchemeItem(list.label, list.value)) }) // Add the rows
                                }
                            }
                        )
                    }
                }
        )
    }

    fun BrokerageDetailOutput.toRequest() =
        BrokerageDetailRequest(scripCode, exchange, productCode, action, lot, tradePrice)

    /**
     * Once the dialog is shown, it finds Material's bottom sheet container and forces it into the
     * expanded state. If that view is absent, the sheet keeps its default state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED) // Expands the bottom sheet to full height
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops the click and request subscriptions, so no callback touches the binding after
        // the view is gone.
        disposables.dispose()
    }

    private fun applyBuySellStyle() {
        // A false isSellOrder gets buy text, buy tint and the buy bulk icon, and a true one gets
        // the sell versions.
        if (!request.isSellOrder) {
            binding.btnPlaceOrder.setText(R.string.po_btn_text_buy)
            ViewCompat.setBackgroundTintList(binding.btnPlaceOrder, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.buy_color)))
            binding.btnBulkOrder.setImageResource(R.drawable.po_ic_add_bulk_buy)
        } else {
            binding.btnPlaceOrder.setText(R.string.po_btn_text_sell)
            ViewCompat.setBackgroundTintList(binding.btnPlaceOrder, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.sell_color)))
            binding.btnBulkOrder.setImageResource(R.drawable.po_ic_add_bulk_sell)
        }
    }

    companion object {
        /**
         * The argument key that bindView reads the BrokerageDetailOutput from.
         */
        const val BROKERAGE_DETAIL_ARGS = "brokerageDetailArgs"
    }
}
