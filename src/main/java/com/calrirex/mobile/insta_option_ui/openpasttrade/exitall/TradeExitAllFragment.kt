package com.calrirex.mobile.insta_option_ui.openpasttrade.exitall

import adapters.GroupAdapter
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
import formatting.PnlFormatter
import reactive.Observable
import sections.ListSection
import subjects.PublishSubject2
import tradeexit.TradeExitAllEvent
import tradeexit.TradeExitAllPresenter
import tradeexit.TradeExitAllView
import tradeitems.TradeItem
import uistate.UiState
import viewevents.ViewClicks

class TradeExitAllFragment : InstaBaseFragment(), TradeExitAllView {

    lateinit var presenter: TradeExitAllPresenter

    private lateinit var binding: FragmentExitallTradeBinding

    lateinit var dataSection: ListSection

    val uiEvents = PublishSubject2.create<TradeExitAllEvent>()

    private val selectedTrades: MutableList<TradeItem> = ArrayList()

    // Keeps the selection, the total P&L and the exit button in sync when a trade is (un)checked
    private val onTradeChecked: (TradeItem) -> Unit = { item ->
        if (item.isChecked) {
            selectedTrades.add(item)
        } else {
            selectedTrades.remove(item)
        }
        updateTotalPnl(selectedTrades)
        setExitButtonEnabled(binding, selectedTrades.isNotEmpty())
    }

    // Emits the completion event once the result dialog's button has been used
    private val onOrderResult: (OrderResult) -> Unit = { orderResult ->
        if (orderResult.buttonText != null) {
            uiEvents.onNext(TradeExitAllEvent.ExitCompleted)
        }
    }

    override fun menuRes(): Int = R.menu.insta_trade_detail

    override fun exitAllClicks(): Observable<Unit> {
        return ViewClicks.clicks(binding.btnTradeExitall)
    }

    /**
     * Ids are read at confirm time, so they follow the checkbox state of that moment, in selection
     * order.
     */
    fun selectedTradeIds(): List<String> {
        return selectedTrades.map { it.trade.tradeId }
    }

    override fun showExitAllConfirmation() {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_exit_all_confirm, null)
        showConfirmDialog(root, requireContext()) { confirmed ->
            if (confirmed) {
                uiEvents.onNext(TradeExitAllEvent.ExitTrades(selectedTradeIds()))
            }
        }
    }

    override fun exitTradesEvents(): Observable<TradeExitAllEvent.ExitTrades> {
        return uiEvents.ofType(TradeExitAllEvent.ExitTrades::class.java)
    }

    override fun layoutRes(): Int = R.layout.fragment_exitall_trade

    private fun updateTotalPnl(items: List<TradeItem>) {
        var total = 0f
        for (item in items) {
            total += item.trade.pnl
        }
        // Zero counts as a gain. Example: pnl 120.5 and -200 give -79.5, shown in the loss color;
        // an empty selection shows 0 in the gain color.
        binding.tvTotalPnl.text = PnlFormatter.colorPnl(PnlFormatter.formatPnl(total), total >= 0f)
    }

    fun setupRecyclerView() {
        dataSection = ListSection(sectionHost)
        val adapter = GroupAdapter<RecyclerView.ViewHolder>()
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
        // Not cancelable, so back and outside taps do nothing; only the three buttons close the
        // dialog.
        val dialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded)
            .setView(view)
            .setCancelable(false)
            .show()
        // Cancel and close only dismiss, so onResult is only ever called with true and callers
        // never see a refusal.
        btnCancel.setOnClickListener { dialog.dismiss() }
        imgClose.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            onResult(true)
            dialog.dismiss()
        }
    }

    private fun setExitButtonEnabled(binding: FragmentExitallTradeBinding, enabled: Boolean) {
        binding.btnTradeExitall.isEnabled = enabled
    }

    override fun showTrades(tradelist: List<ExitPositionTrade>) {
        val items = tradelist.map { TradeItem(it, onTradeChecked) }
        // Every trade starts checked, so by default the exit covers the whole list; the selection
        // is seeded with the same items.
        items.map { it.isChecked = true }
        selectedTrades.addAll(items)
        dataSection.update(items)
        updateTotalPnl(items)
    }

    override fun exitCompletedEvents(): Observable<TradeExitAllEvent.ExitCompleted> {
        return uiEvents.ofType(TradeExitAllEvent.ExitCompleted::class.java)
    }

    override fun renderExitResult(uiModel: UiState<String>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.Error) {
            showError(ErrorMapper.parse(uiModel.error).messageStr.toString())
        }
        if (uiModel is UiState.Success) {
            val message = uiModel.data
            val dialog = OrderResultDialog.newInstance(
                OrderResult(
                    R.drawable.ic_insta_checked,
                    -1,
                    message = message,
                    buttonText = R.string.btn_done
                ),
                onOrderResult
            )
            dialog.isCancelable = false
            // Not cancelable, so Done is the only way out, and onOrderResult then emits
            // ExitCompleted because buttonText is set.
            dialog.show(childFragmentManager, "")
        }
    }

    override fun onDestroyView() {
        presenter.detach()
        // Dropping the adapter stops it from keeping the destroyed RecyclerView reachable.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle("Exit All")
        // Order matters: setupRecyclerView reads binding, and the view methods the presenter uses
        // read binding and dataSection, both lateinit.
        binding = FragmentExitallTradeBinding.bind(view)
        setupRecyclerView()
        presenter.start()
        containerEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun containerState(): ContainerState {
        return ContainerState(true, showSearch = false, showBottomBar = false)
    }
}
