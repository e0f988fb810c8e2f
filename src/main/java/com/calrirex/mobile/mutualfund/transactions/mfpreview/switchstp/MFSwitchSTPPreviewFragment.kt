/*
 * Previews a switch, systematic withdrawal or systematic transfer order before it is submitted.
 * After binding the view and building a two-column list, onViewCreated attaches the presenter. The
 * presenter then supplies a PreviewInput to showPreview, which appends headers, spacers, scheme
 * names, scheme detail rows and investor details to one ListSection. Submit clicks go to the
 * presenter, and the result comes back through renderRouteState. That method keeps the submit
 * button disabled while loading, re-enables it on error and opens MFOrderResultFragment on
 * success.
 */
package com.calrirex.mobile.mutualfund.transactions.mfpreview.switchstp

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.orderresult.MFOrderResultFragment
import user.UserManager
import io.reactivex.Observable
import ix.SchemeItem
import uistate.UiState
import schemeitems.SchemeSectionItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentMfSwitchStpPreviewBinding
import sections.ListSection
import preview.PreviewMapper
import switchpreview.SwitchStpPresenter
import switchpreview.SwitchStpView
import previewitems.DetailItem
import previewitems.SectionHeaderItem
import previewitems.SpacerItem
import order.OrderResult
import analytics.AnalyticsHelper as Tracker
import com.jakewharton.rxbinding3.view.clicks
import screen.ScreenConfig
import analytics.AnalyticsEvents
import javax.inject.Inject

class MFSwitchSTPPreviewFragment : InvestorBaseFragment(), SwitchStpView {

  @Inject
  lateinit var presenter: SwitchStpPresenter

  @Inject
  lateinit var userManager: UserManager

  @Inject
  lateinit var tracker: Tracker

  lateinit var binding: FragmentMfSwitchStpPreviewBinding
  lateinit var section: ListSection

  override fun getLayoutId() = R.layout.fragment_mf_switch_stp_preview
  override fun getDefaultState(): ScreenConfig = ScreenConfig.DEFAULT

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The binding is set before setupRecyclerView reads binding.recyclerView, and that setup
    // creates the section that showPreview fills.
    binding = FragmentMfSwitchStpPreviewBinding.bind(view)
    setupRecyclerView()
    presenter.attach()
    analyticsEvents.onNext(
        AnalyticsEvents.ScreenLoaded
    )
  }

  override fun observeSubmitClicks(): Observable<Unit> {
    return binding.btnSubmit.clicks()
  }

  override fun renderRouteState(uiModel: UiState<OrderResult>) {

    showProgress(binding.progressBar,
        uiModel.loading
    )
    // Disable the submit button while loading.
    if (uiModel.loading) {
      // After a success the button stays disabled, because only the error branch enables it again.
      binding.btnSubmit.isEnabled = false
    }

    when (uiModel) {
      is UiState.ErrorState -> {
        binding.btnSubmit.isEnabled = true
        showError(uiModel.error)
      }
      is UiState.SuccessState -> {
        // Every user gets the result dialog directly, with no check of the user type as in
        // MFPreviewFragment's renderRouteState.
        showOrderResult(uiModel.data)
      }
    }
  }

  private fun showOrderResult(orderData: OrderResult) {

    // Show a dialog with order result.
    val bundle = Bundle()
    // The order id reaches the result fragment as an argument under the key MFOrderId.
    bundle.putString("MFOrderId", orderData.orderId)
    val fragment = MFOrderResultFragment()
    fragment.arguments = bundle
    fragment.show(childFragmentManager, tag)
  }

  override fun showPreview(data: PreviewInput) {
    // Rows are appended with add rather than replaced, so a second call would list every row
    // twice. Input types other than the three shown add no scheme rows but still get investor
    // details below.
    when (data) {
      is PreviewInput.SwitchPreview -> {

        section.add(
            SectionHeaderItem("Switch Out Scheme Details")
        )

        section.add(SpacerItem())
        section.add(DetailItem(data.scheme.name))

        // Builds the detail rows from the NAV info plus the entered amount and units. Each
        // SchemeItem becomes one row, in list order.
        PreviewMapper.schemeDetails(
            data.navInfo,
            data.pageOutput.amount,
            data.pageOutput.units
        ).addSchemeItems(section)

        section.add(SpacerItem())

        section.add(
            SectionHeaderItem("Switch In Scheme Details")
        )

        section.add(SpacerItem())
        section.add(DetailItem(data.pageOutput.targetSchemeName))
      }
      is PreviewInput.SWPPreview -> {

        section.add(
            SectionHeaderItem("Holding Details")
        )

        section.add(SpacerItem())
        section.add(DetailItem(data.scheme.name))

        PreviewMapper.schemeDetails(
            data.navInfo,
            data.pageOutput.amount,
            data.pageOutput.units
        ).addSchemeItems(section)

        section.add(SpacerItem())

        // The withdrawal branch ends at this header with no row after it, while the switch and
        // transfer branches add the target scheme name.
        section.add(
            SectionHeaderItem("Systematic Withdrawal Details")
        )
      }
      is PreviewInput.STPPreview -> {

        section.add(
            SectionHeaderItem("Holding Details")
        )

        section.add(SpacerItem())
        section.add(DetailItem(data.scheme.name))

        PreviewMapper.schemeDetails(
            data.navInfo,
            data.pageOutput.amount,
            data.pageOutput.units
        ).addSchemeItems(section)

        section.add(SpacerItem())

        section.add(
            SectionHeaderItem("Systematic Transfer Details")
        )

        section.add(SpacerItem())
        section.add(DetailItem(data.pageOutput.targetSchemeName))
      }
      else -> {}
    }

    // Runs after the branch for every input type, so investor details always come last.
    section.addAll(PreviewMapper.investorDetails(data, userManager))
  }

  /**
   * Declared inside the fragment, this extension can only be called within it. An empty list adds
   * nothing.
   */
  fun List<SchemeItem>.addSchemeItems(
    section: ListSection
  ) {
    forEach {
      section.add(SchemeSectionItem(it))
    }

  }

  private fun setupRecyclerView() {

    section = ListSection {}

    val sectionAdapter = GroupAdapter<GroupieViewHolder>().apply {
      add(section)
      // Two grid columns here, against three in MFPreviewFragment. The GridLayoutManager below
      // reads this value and takes item widths from the adapter's spanSizeLookup.
      spanCount = 2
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
