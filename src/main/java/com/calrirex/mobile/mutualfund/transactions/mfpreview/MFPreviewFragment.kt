/*
 * Shows a mutual fund order preview, with header fields and a list of investor details, driven by
 * a presenter that is attached in onViewCreated and detached in onDestroyView. User actions and
 * intermediate results are pushed into one PublishSubject of PreviewEvent. Each observe method
 * hands the presenter one event type from that stream by filtering with ofType. The presenter
 * sends UiState values back through the render methods. These set the progress bar and then either
 * show an error, emit a further event or open MFOrderResultFragment with the order id.
 */
package com.calrirex.mobile.mutualfund.transactions.mfpreview

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.orderresult.MFOrderResultFragment
import user.UserManager
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentMfPreviewBinding
import sections.ListSection
import preview.MFPreviewPresenter
import preview.MFPreviewView
import preview.PreviewDetailsRenderer
import preview.PreviewEvent
import preview.PreviewMapper
import payment.PaymentModes
import com.jakewharton.rxbinding3.view.clicks
import message.MessageUtils
import eventbus.EventRelay
import analytics.AnalyticsEvents
import order.OrderItem
import order.OrderResult
import orderresponse.OrderResponse
import analytics.AnalyticsHelper as Tracker
import screen.ScreenConfig
import javax.inject.Inject

/**
 * Preview screen interacting through [MFPreviewView].
 */
class MFPreviewFragment : MOSLCommonFragment(), MFPreviewView {

  @Inject
  lateinit var eventBus: EventRelay

  @Inject
  lateinit var tracker: Tracker

  @Inject
  lateinit var presenter: MFPreviewPresenter

  @Inject
  lateinit var userManager: UserManager

  /**
   * This one stream feeds every observe method. Because it is a PublishSubject, events emitted
   * before a subscriber attaches are lost for that subscriber.
   */
  private val eventSubject = PublishSubject.create<PreviewEvent>()
  lateinit var binding: FragmentMfPreviewBinding
  /**
   * Assigned in setupRecyclerView, so showPreview must not run before onViewCreated or this
   * lateinit throws.
   */
  lateinit var section: ListSection

  override fun getPageTitle(): String = "mf_preview"

  override fun getLayoutId(): Int = R.layout.fragment_mf_preview
  override fun getDefaultState(): ScreenConfig = ScreenConfig.DEFAULT

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The binding must exist before setupRecyclerView and before the presenter is attached,
    // because both the recycler setup and the render methods read it.
    binding = FragmentMfPreviewBinding.bind(view)
    setupRecyclerView()
    presenter.attach()
    analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
  }

  override fun onDestroyView() {
    // Undoes the attach from onViewCreated before the base class tears the view down.
    presenter.detach()
    super.onDestroyView()
  }

  /**
   * Emits only the DetailsRequested events that renderResponseState pushes when a response has
   * requiresAction set.
   */
  override fun observeCancelEvents(): Observable<PreviewEvent.DetailsRequested> {
    return eventSubject.ofType(PreviewEvent.DetailsRequested::class.java)
  }

  override fun observeSubmitClicks(): Observable<Unit> {
    return binding.btnSubmit.clicks()
  }

  /**
   * The Triple's first value is compared against the id of a payment mode. A match with the
   * selection mode emits PaymentModeSelected carrying second. A match with the confirmation mode
   * emits ConfirmPayment only when third is true. Every other case treats second as an order id.
   * For example, the confirmation id with "A1" and false opens the result dialog for order "A1".
   */
  override fun onPaymentModeSelected(paymentMode: Triple<String, String, Boolean>) {
    when {
      paymentMode.first == PaymentModes.paymentSelectionMode()
          .id -> {
        eventSubject.onNext(PreviewEvent.PaymentModeSelected(paymentMode.second))
      }
      paymentMode.first == PaymentModes.confirmationMode()
          .id && paymentMode.third -> {
        eventSubject.onNext(PreviewEvent.ConfirmPayment())
      }
      else -> showOrderResult(OrderResult(paymentMode.second))
    }

  }

  override fun observeCloseEvents(): Observable<PreviewEvent.CloseRequested> {
    return eventSubject.ofType(PreviewEvent.CloseRequested::class.java)
  }

  override fun observeEditEvents(): Observable<PreviewEvent.OrderResultReady> {
    return eventSubject.ofType(PreviewEvent.OrderResultReady::class.java)
  }

  override fun showPreview(data: PreviewInput) {

    with(
        binding.header
    ) {
      schemeName.text = data.scheme.name
      transactionType.text = data.navInfo.typeIdentifier.toString()
      nav.setValues(
          data.navInfo.navValue,
          data.navInfo.navDate
      )
      nav.setAdjacentImage(true)
      amount.text = data.navInfo.transactionValue
    }

    // Bind the list of the investor related details.
    section.setItems(PreviewMapper.investorDetails(data, userManager))
  }

  override fun observeDetailEvents(): Observable<PreviewEvent.ConfirmPayment> {
    return eventSubject.ofType(PreviewEvent.ConfirmPayment::class.java)
  }

  override fun observePaymentEvents(): Observable<PreviewEvent.PaymentModeSelected> {
    return eventSubject.ofType(PreviewEvent.PaymentModeSelected::class.java)
  }

  override fun observeConfirmEvents(): Observable<PreviewEvent.PreviewLoaded> {
    return eventSubject.ofType(PreviewEvent.PreviewLoaded::class.java)
  }

  /**
   * On success, the list and the string from the pair go to PreviewDetailsRenderer together with
   * eventSubject, which gives the renderer the same stream the observe methods read.
   */
  override fun renderDetails(uiModel: UiState<Pair<List<OrderItem>, String>>) {
    showProgress(binding.progressBar,
        uiModel.loading
    )

    // States other than error and success only update the progress bar here.
    when (uiModel) {
      is UiState.ErrorState -> showError(uiModel.error)
      is UiState.SuccessState -> {
        PreviewDetailsRenderer.show(
            requireContext(),
            uiModel.data.first,
            uiModel.data.second,
            eventSubject
        )
      }
    }
  }

  override fun renderResponseState(uiModel: UiState<OrderResponse>) {

    showProgress(binding.progressBar,
        uiModel.loading
    )

    when (uiModel) {
      is UiState.ErrorState -> showError(uiModel.error)
      is UiState.SuccessState -> {
        val response = uiModel.data
        // When requiresAction is true, the order id goes out as DetailsRequested instead of
        // opening the dialog at once.
        if (response.requiresAction) {
          eventSubject.onNext(PreviewEvent.DetailsRequested(response.orderId))
        } else {
          showOrderResult(OrderResult(response.orderId))
        }
      }
    }
  }

  override fun renderOrderState(uiModel: UiState<OrderResult>) {

    showProgress(binding.progressBar,
        uiModel.loading
    )
    // Disable the submit button while loading.

    if (uiModel.loading) {
      binding.btnSubmit.isEnabled = false
    }

    when (uiModel) {
      is UiState.ErrorState -> {
        // The button is re-enabled only on error. After a success it stays disabled while the
        // result dialog is shown.
        binding.btnSubmit.isEnabled = true
        showError(uiModel.error)
      }
      is UiState.SuccessState -> showOrderResult(uiModel.data)
    }
  }

  /**
   * Unlike renderOrderState, this method never changes the enabled state of the submit button.
   */
  override fun renderSubmitState(uiModel: UiState<OrderResult>) {

    showProgress(binding.progressBar,
        uiModel.loading
    )

    when (uiModel) {
      is UiState.ErrorState -> showError(uiModel.error)
      is UiState.SuccessState -> showOrderResult(uiModel.data)
    }
  }

  override fun renderRouteState(uiModel: UiState<OrderResult>) {

    showProgress(binding.progressBar,
        uiModel.loading
    )
    // Disable the submit button while loading.
    if (uiModel.loading) {
      binding.btnSubmit.isEnabled = false
    }

    when (uiModel) {
      is UiState.ErrorState -> {
        binding.btnSubmit.isEnabled = true
        showError(uiModel.error)
      }
      is UiState.SuccessState -> {
        // Assisted, delegated and managed users get an OrderResultReady event, read through
        // observeEditEvents. Every other user sees the result dialog directly.
        if ((userManager.isAssistedUser() || userManager.isDelegatedUser() || userManager.isManagedUser())) {
          eventSubject.onNext(PreviewEvent.OrderResultReady(uiModel.data.orderId))
        } else {
          showOrderResult(uiModel.data)
        }
      }
    }
  }

  override fun onOrderPlaced(orderData: OrderResult) = showOrderResult(orderData)

  private fun showOrderResult(orderData: OrderResult) {

    // Show a dialog with order result.
    val bundle = Bundle()
    // The result fragment receives the order id in its arguments under the key MFOrderId.
    bundle.putString("MFOrderId", orderData.orderId)
    val fragment = MFOrderResultFragment()
    fragment.arguments = bundle
    // The dialog is shown on childFragmentManager under this fragment's own tag.
    fragment.show(childFragmentManager, tag)
  }

  override fun onPreviewError(it: Throwable) {
    // Only a ServiceFailureException found as the cause gets its errorMessage shown in a dialog,
    // and nothing is shown if the fragment has no activity. Any other throwable, including a
    // ServiceFailureException thrown directly, goes to showError.
    if (it.cause is ServiceFailureException) {
      activity?.let { hostActivity ->
        MessageUtils.showErrorDialog(hostActivity, (it.cause as ServiceFailureException).errorMessage)
      }
    } else {
      showError(it)
    }
  }

  private fun setupRecyclerView() {

    section = ListSection {}

    val sectionAdapter = GroupAdapter<GroupieViewHolder>().apply {
      add(section)
      // The grid gets its three columns from this spanCount, and the adapter's spanSizeLookup
      // decides how many columns each item takes.
      spanCount = 3
    }

    val layoutManager = GridLayoutManager(
        context,
        sectionAdapter.spanCount
    )

    layoutManager.setSpanSizeLookup(
        sectionAdapter.spanSizeLookup
    )

    with(binding.recyclerView) {
      this.layoutManager = layoutManager
      adapter = sectionAdapter
    }
  }

}
