/*
 * Lets the user choose which listed trades to close and closes them after a confirmation dialog.
 * showTrades wraps each trade in a checked TradeItem and fills selectedTrades with all of them, so
 * every trade starts selected. From then on the check callback keeps selectedTrades, the total P&L
 * text and the exit button's enabled state in step. The exit button's clicks and the ExitTrades
 * and ExitCompleted events pushed into uiEvents are exposed through the TradeExitAllView methods,
 * and renderExitResult draws the outcome of an exit. binding and dataSection are set in
 * onViewCreated before presenter.start runs.
 */
package com.calrirex.mobile.insta_option_ui.openpasttrade.exitall

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import analytics.AnalyticsEvents
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import com.calrirex.mobile.insta_option_ui.orderresult.OrderResult
import com.calrirex.mobile.insta_option_ui.orderresult.OrderResultDialog
import container.ContainerState
import databinding.FragmentExitallTradeBinding
import errors.ErrorMapper
import m60.PnlFormatter
import io.reactivex.Observable
import sections.ListSection
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import tradeexit.TradeExitAllEvent
import tradeexit.TradeExitAllPresenter
import tradeexit.TradeExitAllView
import tradeitems.TradeItem
import uistate.UiState
import com.jakewharton.rxbinding3.view.clicks

class TradeExitAllFragment : InstaBaseFragment(), TradeExitAllView {

    @Inject lateinit var presenter: TradeExitAllPresenter

    private lateinit var binding: FragmentExitallTradeBinding

    lateinit var dataSection: ListSection

    /**
     * One subject carries both event kinds, and exitTradesEvents and exitCompletedEvents split it
     * by type with ofType.
     */
    val uiEvents = PublishSubject.create<TradeExitAllEvent>()

    /**
     * Holds the TradeItems that are currently checked, in the order they were checked; showTrades
     * replaces its whole content.
     */
    private val selectedTrades: MutableList<TradeItem> = ArrayList()

    // Keeps the selection, the total P&L and the exit button in sync when a trade is (un)checked
    private val onTradeChecked: (TradeItem) -> Unit = { item ->
        if (item.isChecked) {
            selectedTrades.add(item)
        } else {
            // remove drops the first element equal to the item and does nothing if none matches.
            selectedTrades.remove(item)
        }
        updateTotalPnl(selectedTrades)
        setExitButtonEnabled(binding, selectedTrades.isNotEmpty())
    }

    // Emits the completion event once the result dialog's button has been used
    private val onOrderResult: (OrderResult) -> Unit = { orderResult ->
        if (orderResult.doneAction != null) {
            uiEvents.onNext(TradeExitAllEvent.ExitCompleted)
        }
    }

    override fun getMenuResId(): Int = R.menu.insta_trade_detail

    override fun exitAllClicks(): Observable<Unit> {
        return binding.btnTradeExitall.clicks()
    }

    fun selectedTradeIds(): List<String> {
        // The position ids follow the order of selectedTrades, so trades checked later come later
        // in the list.
        return selectedTrades.map { it.trade.positionId }
    }

    override fun showExitAllConfirmation() {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_exit_all_confirm, null)
        // Cancel and close only dismiss the dialog and never call onResult, so only the confirm
        // button emits ExitTrades.
        showConfirmDialog(root, requireContext()) { confirmed ->
            if (confirmed) {
                uiEvents.onNext(TradeExitAllEvent.ExitTrades(selectedTradeIds()))
            }
        }
    }

    override fun exitTradesEvents(): Observable<TradeExitAllEvent.ExitTrades> {
        return uiEvents.ofType(TradeExitAllEvent.ExitTrades::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_exitall_trade

    private fun updateTotalPnl(items: List<TradeItem>) {
        // On an empty selection the total stays 0 and is coloured as non-negative; for example,
        // 120.5 and -40 give 80.5 with the positive colour.
        var total = 0f
        for (item in items) {
            total += item.trade.plAmount
        }
        binding.tvTotalPnl.text = PnlFormatter.colorPnl(PnlFormatter.formatPnl(total), total >= 0f)
    }

    fun setupRecyclerView() {
        dataSection = ListSection {}
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(dataSection)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    fun showConfirmDialog(view: View, context: Context, onResult: (Boolean) -> Unit) {
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        // Because the dialog is not cancelable, back or an outside touch cannot close it, and only
        // the three buttons can.
        val dialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded)
            .setView(view)
            .setCancelable(false)
            .show()
        btnCancel.setOnClickListener { dialog.dismiss() }
        imgClose.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            // onResult runs before the dialog is dismissed.
            onResult(true)
            dialog.dismiss()
        }
    }

    private fun setExitButtonEnabled(binding: FragmentExitallTradeBinding, enabled: Boolean) {
        binding.btnTradeExitall.isEnabled = enabled
    }

    override fun showTrades(tradelist: List<ExitPositionTrade>) {
        val items = tradelist.map { TradeItem(it, onTradeChecked) }
        // Every trade starts checked, so the selection and the total cover the whole list.
        items.map { it.isChecked = true }
        selectedTrades.clear()
        selectedTrades.addAll(items)
        dataSection.update(items)
        updateTotalPnl(items)
    }

    override fun exitCompletedEvents(): Observable<TradeExitAllEvent.ExitCompleted> {
        return uiEvents.ofType(TradeExitAllEvent.ExitCompleted::class.java)
    }

    override fun renderExitResult(uiModel: UiState<String>) {
        // The loading state is applied for every UiState; error and success are then handled
        // separately.
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val message = uiModel.data
            val dialog = OrderResultDialog.newInstance(
                OrderResult(
                    R.drawable.ic_insta_checked,
                    -1,
                    messageoneString = message,
                    doneAction = R.string.btn_done
                ),
                onOrderResult
            )
            // The user must press the done button, which reaches onOrderResult and emits
            // ExitCompleted.
            dialog.isCancelable = false
            dialog.show(childFragmentManager, "")
        }
    }

    override fun onDestroyView() {
        // The presenter is detached and the adapter is cleared before super, so the RecyclerView
        // no longer holds the adapter once the view is torn down.
        presenter.detach()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText("Exit All")
        // binding must exist before setupRecyclerView and presenter.start, because both of them,
        // and the view methods the presenter calls, read it.
        binding = FragmentExitallTradeBinding.bind(view)
        setupRecyclerView()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun createDefaultContainerState(): ContainerState {
        return ContainerState(isToolbarVisible = true, isSearchVisible = false, isFooterVisible = false)
    }
}
