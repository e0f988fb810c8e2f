/*
 * Drives the offline redemption form through chained loads: the AMC list, then the picked AMC's
 * schemes, then the picked scheme's form. Each selection's switchMap drops the earlier load still
 * in flight. The last AMC list and form loaded are kept in fields. submit reads them, along with
 * the view's folio, units and RM, to build the redemption request. start adds every subscription
 * to one composite, and stop clears it.
 */
package redeem

import android.content.Context
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.transactions.RedeemBundleInput
import com.calrirex.mobile.mutualfunddomain.MfRepository
import com.calrirex.mobile.mutualfunddomain.MfTransactionRepository
import amclist.AmcListResponse
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import redeemmvp.RedeemPresenter
import scheme.SwpFormData
import schedulers.RxSchedulers
import uistate.UiState
import javax.inject.Inject

/**
 * The offline redemption form's presenter: loads the AMCs, then the schemes of the AMC picked, then
 * the form of the scheme picked; looks up an RM code typed; and on submit checks the folio and the
 * units before it sends the redemption.
 */
class OfflineRedeemPresenter @Inject constructor(
    private val view: PagerBinding,
    private val repository: MfTransactionRepository,
    private val mfRepository: MfRepository,
    private val context: Context
) {

    private val disposables = CompositeDisposable()

    /**
     * The last AMC list loaded; submit uses its ARN when no RM is selected.
     */
    private var amcs: AmcListResponse? = null

    /**
     * The picked scheme's form, set only when a load succeeds; submit refuses to run while it is
     * null.
     */
    private var form: SwpFormData? = null

    fun start() {
        disposables.add(
            repository.offlineAmcs().compose(RxSchedulers.toUiState())
                .doOnNext { if (it is UiState.SuccessState) amcs = it.data }
                .subscribe { view.renderAmcList(it) }
        )
        disposables.add(
            view.observeAmcSelection().switchMap {
                // With no AMC selected the event is ignored, and switchMap still drops any load in
                // flight.
                val amc = view.getSelectedAmc() ?: return@switchMap Observable.empty()
                repository.amcSchemes(amc.code).compose(RxSchedulers.toUiState())
            }.subscribe { view.renderSchemeList(it) }
        )
        disposables.add(
            view.observeSchemeSelection().switchMap {
                val scheme = view.getSelectedScheme() ?: return@switchMap Observable.empty()
                // Cleared before loading, so a submit during the load cannot use the previous
                // scheme's form.
                form = null
                repository.targetForm(scheme.code).compose(RxSchedulers.toUiState())
            }.doOnNext { if (it is UiState.SuccessState) form = it.data }
                .subscribe { view.renderSchemeDetails(it) }
        )
        disposables.add(view.observeOtherDetailsVisible().subscribe { view.setOtherDetailsVisible(it) })
        // Each RM code typed looks up its details; a newer code drops the older lookup.
        disposables.add(
            view.observeRmCodeInput().observeOn(RxSchedulers.DEFAULT.main)
                .switchMap { mfRepository.rmDetails(it).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderRmDetailsState(it) }
        )
        disposables.add(view.observeSubmitClicks().subscribe { submit() })
    }

    /** Drops the subscriptions made by [start]; [start] may be called again afterwards. */
    fun stop() {
        disposables.clear()
    }

    /** Sends the redemption filled in, or tells what is missing or wrong. */
    private fun submit() {
        val form = form ?: return view.showMessage(context.getString(R.string.mf_offline_redeem_pick_scheme))
        val folio = view.getFolioNumber()
        if (folio.isEmpty()) return view.showMessage(context.getString(R.string.mf_offline_redeem_enter_folio))
        // Units are checked against the form's available units first; any error text is shown and
        // nothing is sent.
        RedeemPresenter.unitsError(context, view.getUnits(), 0.0, form.schemeInfo.availableUnits, false)?.let { return view.showMessage(it) }
        // Commas are removed before parsing, so "1,250.5" becomes 1250.5 units.
        val units = view.getUnits().replace(",", "").toDouble()
        val rm = view.getSelectedRm()
        // A selected RM supplies the ARN, RM code, sub-broker code and EUIN. Without one, the AMC
        // list's ARN and the typed RM code are used, and the other fields stay empty. The amount
        // is units times the form's NAV: 10 units at 25.5 give 255.0.
        val input = RedeemBundleInput(
            arn = rm?.arnId ?: amcs?.details?.arn.orEmpty(), rmCode = rm?.rmCode ?: view.getEnteredRmCode().orEmpty(),
            subBrokerCode = rm?.subBrokerCode.orEmpty(), euinNumber = rm?.euin.orEmpty(), folioNo = folio, units = units,
            amount = units * form.schemeInfo.nav, redeemAll = false, availableUnits = form.schemeInfo.availableUnits
        )
        disposables.add(
            repository.redeem(form.scheme.schemeCode, input).compose(RxSchedulers.toUiState()).subscribe { state ->
                when (state) {
                    is UiState.SuccessState -> {
                        // On success the view gets the request that was sent, then the server's
                        // message.
                        view.renderRedeemState(UiState.SuccessState(input))
                        view.showMessage(state.data.message)
                    }
                    is UiState.ErrorState -> view.renderRedeemState(UiState.ErrorState(state.error))
                    else -> view.renderRedeemState(UiState.LoadingState)
                }
            }
        )
    }
}
