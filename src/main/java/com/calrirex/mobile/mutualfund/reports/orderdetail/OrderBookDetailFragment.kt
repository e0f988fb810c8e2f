/*
 * Shows one mutual fund order's details as a three-column grid of label/value fields under an
 * order header, with modify, cancel and pay-now actions. It is the passive view of
 * OrderDetailPresenter: the presenter pushes UiState results into the update and show methods, and
 * reads button clicks and dialog outcomes back as streams. Two PublishSubjects carry the dialog
 * and preview events, and each is split by event type into separate streams. UserManager decides
 * which modify and cancel buttons are used and whether the button group for delegated, partner or
 * branch logins shows.
 */
package com.calrirex.mobile.mutualfund.reports.orderdetail

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.mutualfund.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import databinding.OrderDetailBinding
import decoration.ItemSpacingDecoration
import dialog.showConfirmDialog
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import orderdetailui.OrderDetailEvent
import orderdetailui.OrderDetailMapper
import orderdetailui.OrderDetailPresenter
import orderdetailui.OrderDetailsView
import orderdetailui.OrderFieldItem
import ordermodel.OrderDetail
import order.OrderItem
import order.OrderResult
import fund.TransactionType
import preview.PreviewDetailsRenderer
import preview.PreviewEvent
import screen.ScreenConfig
import sections.ListSection
import uistate.UiState
import user.UserManager
import validation.UserValidationManager
import validation.ActionResult

class OrderBookDetailFragment : InvestorBaseFragment(), OrderDetailsView {

    /**
     * Shared by message dismissals and by action and cancel confirmations; the three getters below
     * filter it by event class, so each emission reaches only its matching stream.
     */
    private val dialogEvents: PublishSubject<OrderDetailEvent> = PublishSubject.create()
    /**
     * Handed to PreviewDetailsRenderer in handlePreview; getPreviewDetailsRequests reads
     * DetailsRequested events from the same subject.
     */
    private val actionEvents: PublishSubject<PreviewEvent> = PublishSubject.create()

    override fun getDefaultState() = ScreenConfig.DEFAULT

    @Inject
    lateinit var presenter: OrderDetailPresenter

    lateinit var binding: OrderDetailBinding

    @Inject lateinit var userManager: UserManager

    @Inject
    lateinit var validationManager: UserValidationManager

    lateinit var dataSection: ListSection

    override fun getLayoutId() = R.layout.fragment_mf_order_detail

    override fun getPageTitle(): String = "orderbook_details"

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        binding = OrderDetailBinding.bind(view)
        setTitleRes(R.string.mf_page_title_order_detail)
        // This assigns dataSection, which the update methods read, so it has to come before
        // presenter.onCreate.
        setupRecycler()
        presenter.onCreate()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecycler() {
        dataSection = ListSection { presenter.onCreate() }

        val groupie = GroupAdapter<GroupieViewHolder>()
        groupie.add(dataSection)
        // Three spans per row; giving the grid manager Groupie's spanSizeLookup lets each item
        // choose how many of the three columns it takes.
        groupie.spanCount = 3

        val manager = GridLayoutManager(requireContext(), groupie.spanCount)
        manager.spanSizeLookup = groupie.spanSizeLookup

        binding.info.also { recycler ->
            recycler.adapter = groupie
            recycler.layoutManager = manager
            // Cell spacing comes from the medium margin dimension, truncated to whole pixels by
            // toInt.
            recycler.addItemDecoration(
                ItemSpacingDecoration(
                    recycler.resources.getDimension(R.dimen.margin_medium).toInt()
                )
            )
        }
    }

    override fun updateStatus(uiModel: UiState<OrderDetail>) {
        dataSection.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) dataSection.showError(uiModel.error)

        if (uiModel is UiState.SuccessState) {
            uiModel.data.also {
                // The header view is filled directly from the order header; the remaining mapped
                // fields go into the grid.
                OrderDetailMapper.updateHeader(binding.orderHeader, it.header)

                val infoSections: List<Item<*>> = OrderDetailMapper.map(it)
                    .map { item -> OrderFieldItem(item.label, item.value) }
                dataSection.setItems(infoSections)

                // Delegated, partner and branch logins see the MFD button group; the same check
                // picks which buttons getModifyClicks and getCancelClicks listen to.
                binding.btnGroupMFD.isVisible =
                    userManager.isDelegatedUser() || userManager.isPartnerLogin() || userManager.isBranchLogin()

                // Both button pairs follow the order's modifiable and cancellable flags, whichever
                // pair is visible.
                binding.btnModifyMFI.isEnabled = it.modifiable
                binding.btnCancelMFI.isEnabled = it.cancellable
                binding.btnModifyMFD.isEnabled = it.modifiable
                binding.btnCancelMFD.isEnabled = it.cancellable

                // Pay now only for unpaid, accepted orders of a payable type without a linked cheque account
                binding.btnPayNow.isEnabled = it.isPayable() && it.status.equals("accepted", true) &&
                        it.isModifiable() && it.chequeBankAccountDetailId.contains("-").not()
            }
        }
    }

    override fun updateAction(uiModel: UiState<String>) {
        dataSection.setLoading(uiModel.isLoading)

        // A failure caused by ServiceFailureException shows that exception's own message, and only
        // while the fragment has an activity. Other errors go through showError. Success does
        // nothing here beyond the loading flag.
        if (uiModel is UiState.ErrorState) {
            uiModel.error.also { error ->
                if (error.cause is ServiceFailureException)
                    activity?.also { showMessage((error.cause as ServiceFailureException).errorMessage) }
                else showError(error)
            }
        }
    }

    override fun showActionMessage(uiModel: UiState<String>) {
        dataSection.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)

        if (uiModel is UiState.SuccessState) {
            uiModel.data.also { message ->
                showMessageDialog(message, false) {
                    dialogEvents.onNext(OrderDetailEvent.MessageDismissed)
                }
            }
        }
    }

    /**
     * Unlike the other handlers, this one leaves the section's loading flag untouched and acts
     * only on error and success.
     */
    override fun submitChequeModify(uiModel: UiState<OrderResult>) {

        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            Toast.makeText(
                requireContext(),
                "Cheque Details Submitted Successfully",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun getDialogMessageDismisses(): Observable<OrderDetailEvent.MessageDismissed> =
        dialogEvents.ofType(OrderDetailEvent.MessageDismissed::class.java)

    override fun getActionConfirmations(): Observable<OrderDetailEvent.ActionConfirmed> =
        dialogEvents.ofType(OrderDetailEvent.ActionConfirmed::class.java)

    override fun getCancelConfirmations(): Observable<OrderDetailEvent.CancelConfirmed> =
        dialogEvents.ofType(OrderDetailEvent.CancelConfirmed::class.java)

    override fun getPreviewDetailsRequests(): Observable<PreviewEvent.DetailsRequested> =
        actionEvents.ofType(PreviewEvent.DetailsRequested::class.java)

    override fun handlePreview(uiModel: UiState<Pair<List<OrderItem>, String>>) {
        dataSection.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)

        if (uiModel is UiState.SuccessState) uiModel.data.also {
            // The data pair holds the order items and a string. They are passed to the renderer in
            // that order, together with actionEvents.
            PreviewDetailsRenderer.show(
                requireContext(),
                it.component1(),
                it.component2(),
                actionEvents
            )
        }
    }

    override fun getModifyClicks(): Observable<Unit> {

        // The role is checked when this is called, so the returned stream stays bound to the
        // button chosen at that moment.
        return if (userManager.isDelegatedUser() || userManager.isPartnerLogin() || userManager.isBranchLogin())
            binding.btnModifyMFD.clicks()
        else
            binding.btnModifyMFI.clicks()
    }

    override fun getCancelClicks(): Observable<Unit> {
        // Uses the same role check as getModifyClicks, choosing between the MFD and MFI cancel
        // buttons.
        return if (userManager.isDelegatedUser() || userManager.isPartnerLogin() || userManager.isBranchLogin())
            binding.btnCancelMFD.clicks()
        else
            binding.btnCancelMFI.clicks()

    }

    override fun getPayNowClicks(): Observable<Unit> = binding.btnPayNow.clicks()

    /**
     * The confirmation is emitted only when validation finds the user valid; any other result leaves
     * the action unconfirmed.
     */
    override fun onActionConfirmed() {
        validationManager.validate { result ->
            if (result == ActionResult.Valid) {
                dialogEvents.onNext(OrderDetailEvent.ActionConfirmed)
            }
        }
    }

    override fun showCancelConfirmation() {
        activity?.let {
            // Only a positive answer sends CancelConfirmed, and a negative one sends nothing.
            // Nothing is shown when the fragment has no activity.
            it.showConfirmDialog(
                R.string.mf_msg_cancel_order_alert,
                positiveLabel = R.string.mf_btn_cancel_order,
                cancelable = false
            ) { confirmed -> if (confirmed) dialogEvents.onNext(OrderDetailEvent.CancelConfirmed) }
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter releases the Groupie adapter and its section from the RecyclerView
        // before the presenter is stopped.
        binding.info.adapter = null
        presenter.onDestroy()
        super.onDestroyView()
    }

    /**
     * Checks only the order type (lumpsum, SWP or switch), not the modifiable flag that enables
     * the modify buttons; the pay-now rule uses it.
     */
    fun OrderDetail.isModifiable() = (header.orderType == TransactionType.LUMPSUM || header.orderType == TransactionType.SWP || header.orderType == TransactionType.SWITCH)

    /**
     * Case-insensitive: "NA", "na" and "Unpaid" all count as payable, while any other status, such
     * as "paid", does not.
     */
    fun OrderDetail.isPayable() =
        paymentStatus.equals("na", true) || paymentStatus.equals("unpaid", true)
}
