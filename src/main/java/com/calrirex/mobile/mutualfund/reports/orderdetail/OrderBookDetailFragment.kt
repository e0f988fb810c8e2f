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
import dialog.showError
import hq0.b_2
import ip0.o_2
import javax.inject.Inject
import orderdetailui.OrderDetailEvent
import orderdetailui.OrderDetailMapper
import orderdetailui.OrderDetailPresenter
import orderdetailui.OrderDetailsView
import orderdetailui.OrderFieldItem
import ordermodel.OrderDetail
import orderpreview.OrderItem
import orderpreview.OrderResult
import ordertype.TransactionType
import preview.PreviewDetailsRenderer
import preview.PreviewEvent
import screen.ScreenConfig
import section.ListSection
import uistate.UiState
import user.UserManager
import validation.UserValidationManager
import validationresult.ActionResult

/**
 * Order detail screen. It shows the order's fields in a three-column grid, along with the modify,
 * cancel and pay now buttons. User actions go to the presenter as event streams.
 */
class OrderBookDetailFragment : InvestorBaseFragment(), OrderDetailsView {

    /**
     * dialogEvents carries dialog outcomes: message dismissed, action confirmed and cancel
     * confirmed. actionEvents is handed to the preview renderer, which emits its requests on it.
     */
    private val dialogEvents: b_2<OrderDetailEvent> = b_2.d()
    private val actionEvents: b_2<PreviewEvent> = b_2.d()

    override fun getDefaultState() = ScreenConfig.general()

    @Inject
    lateinit var presenter: OrderDetailPresenter

    lateinit var binding: OrderDetailBinding

    @Inject lateinit var userManager: UserManager

    @Inject
    lateinit var validationManager: UserValidationManager

    lateinit var dataSection: ListSection

    override fun getLayoutResId() = R.layout.fragment_mf_order_detail

    override val pageTitle: String = "orderbook_details"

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
        setupRecycler()
        presenter.onCreate()
        screenEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecycler() {
        dataSection = ListSection(sectionTitle)

        val groupie = GroupAdapter<GroupieViewHolder>()
        groupie.add(dataSection)
        // The span count has to be set before the layout manager is built, since the manager reads
        // it. The lookup lets each item pick its width out of 3 spans.
        groupie.spanCount = 3

        val manager = GridLayoutManager(requireContext(), groupie.spanCount)
        manager.spanSizeLookup = groupie.spanSizeLookup

        binding.info.also { recycler ->
            recycler.adapter = groupie
            recycler.layoutManager = manager
            recycler.addItemDecoration(
                ItemSpacingDecoration(
                    recycler.resources.getDimension(R.dimen.margin_medium).toInt()
                )
            )
        }
    }

    override fun updateStatus(uiModel: UiState<OrderDetail>) {
        dataSection.showProgress(uiModel.isLoading)

        if (uiModel is UiState.Error) dataSection.showError(uiModel.error)

        if (uiModel is UiState.Success) {
            uiModel.data.also {
                OrderDetailMapper.updateHeader(binding.orderHeader, it.header)

                // Each mapped label and value pair becomes one grid field.
                val infoSections: List<Item<*>> = OrderDetailMapper.map(it)
                    .map { item -> OrderFieldItem(item.label, item.value) }
                dataSection.replaceWith(infoSections)

                // The MFD buttons are shown only for super user, sub-broker or branch roles.
                // getModifyClicks and getCancelClicks use the same check, so keep the two in step.
                binding.btnGroupMFD.isVisible =
                    userManager.canDoSuperUserSpecificAction() || userManager.canDoSubBrokerSpecificAction() || userManager.canDoBranchSpecificAction()

                // Both button sets take the order's flags, so whichever set is visible reflects
                // the order.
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
        dataSection.showProgress(uiModel.isLoading)

        // When the cause is a ServiceFailureException, its own message is shown on the activity,
        // and nothing is shown if the activity is gone. Any other error uses the generic handler.
        if (uiModel is UiState.Error) {
            uiModel.error.also { error ->
                if (error.cause is ServiceFailureException)
                    activity?.also { it.showError((error.cause as ServiceFailureException).errorMessage) }
                else showError(error)
            }
        }
    }

    override fun showActionMessage(uiModel: UiState<String>) {
        dataSection.showProgress(uiModel.isLoading)

        if (uiModel is UiState.Error) showError(uiModel.error)

        if (uiModel is UiState.Success) {
            uiModel.data.also { message ->
                showMessageDialog(message, false, R.string.button_label_ok) {
                    dialogEvents.onNext(OrderDetailEvent.MessageDismissed)
                }
            }
        }
    }

    /**
     * Only the result is reported here; progress is not touched.
     */
    override fun submitChequeModify(uiModel: UiState<OrderResult>) {

        if (uiModel is UiState.Error) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.Success) {
            Toast.makeText(
                requireContext(),
                "Cheque Details Submitted Successfully",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun getDialogMessageDismisses(): o_2<OrderDetailEvent.MessageDismissed> =
        dialogEvents.ofType(OrderDetailEvent.MessageDismissed::class.java)

    override fun getActionConfirmations(): o_2<OrderDetailEvent.ActionConfirmed> =
        dialogEvents.ofType(OrderDetailEvent.ActionConfirmed::class.java)

    override fun getCancelConfirmations(): o_2<OrderDetailEvent.CancelConfirmed> =
        dialogEvents.ofType(OrderDetailEvent.CancelConfirmed::class.java)

    override fun getPreviewDetailsRequests(): o_2<PreviewEvent.DetailsRequested> =
        actionEvents.ofType(PreviewEvent.DetailsRequested::class.java)

    /**
     * The pair's first value is the list of order items and its second is the string passed to the
     * renderer.
     */
    override fun handlePreview(uiModel: UiState<Pair<List<OrderItem>, String>>) {
        dataSection.showProgress(uiModel.isLoading)

        if (uiModel is UiState.Error) showError(uiModel.error)

        if (uiModel is UiState.Success) uiModel.data.also {
            PreviewDetailsRenderer.show(
                requireContext(),
                it.component1(),
                it.component2(),
                actionEvents
            )
        }
    }

    /**
     * The stream binds to the button set shown for this user's role, chosen at the moment this is
     * called.
     */
    override fun getModifyClicks(): o_2<Unit> {

        return if (userManager.canDoSuperUserSpecificAction() || userManager.canDoSubBrokerSpecificAction() || userManager.canDoBranchSpecificAction())
            ij.a_2.a(binding.btnModifyMFD)
        else
            ij.a_2.a(binding.btnModifyMFI)
    }

    override fun getCancelClicks(): o_2<Unit> {
        return if (userManager.canDoSuperUserSpecificAction() || userManager.canDoSubBrokerSpecificAction() || userManager.canDoBranchSpecificAction())
            ij.a_2.a(binding.btnCancelMFD)
        else
            ij.a_2.a(binding.btnCancelMFI)

    }

    override fun getPayNowClicks(): o_2<Unit> = ij.a_2.a(binding.btnPayNow)

    /**
     * The confirmation is emitted only when validation returns SMS_OTP; any other result leaves
     * the action unconfirmed.
     */
    override fun onActionConfirmed() {
        validationManager.doAction { result ->
            if (result == ActionResult.SMS_OTP) {
                dialogEvents.onNext(OrderDetailEvent.ActionConfirmed)
            }
        }
    }

    override fun showCancelConfirmation() {
        activity?.let {
            // The dialog is built with cancelable set to false, and only a confirmed answer emits
            // CancelConfirmed.
            it.showConfirmDialog(
                getString(R.string.mf_msg_cancel_order_alert),
                positiveButton = getString(R.string.button_label_cancel),
                cancelable = false
            ) { confirmed -> if (confirmed) dialogEvents.onNext(OrderDetailEvent.CancelConfirmed) }
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the recycler drop its hold on the section's items once the
        // view is destroyed.
        binding.info.adapter = null
        presenter.onDestroy()
        super.onDestroyView()
    }

    /**
     * Lumpsum, SWP and switch orders count as modifiable. This check also gates pay now.
     */
    fun OrderDetail.isModifiable() = (header.orderType == TransactionType.LUMPSUM || header.orderType == TransactionType.SWP || header.orderType == TransactionType.SWITCH)

    /**
     * A payment status of "na" or "unpaid", in any letter case, counts as payable.
     */
    fun OrderDetail.isPayable() =
        paymentStatus.equals("na", true) || paymentStatus.equals("unpaid", true)
}
