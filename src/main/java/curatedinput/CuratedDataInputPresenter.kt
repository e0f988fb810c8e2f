package curatedinput

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.CuratedRepository
import curatedmvp.CuratedPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import models.CuratedInputModel
import schedulers.RxSchedulers
import javax.inject.Inject

/**
 * The amount input page of the curated portfolio its arguments name: its choices load from the
 * server; a chip adds its amount or sets the horizon, reset puts back the defaults, and next (or
 * save, when editing) hands the entry back to the curated page once the amount is at least the
 * portfolio's least.
 */
class CuratedDataInputPresenter @Inject constructor(
    private val view: CuratedDataInputView,
    private val repository: CuratedRepository,
    private val navigator: PageNavigator,
    args: Bundle,
) {
    private val disposables = CompositeDisposable()
    private val portfolioId = args.getString(CuratedPresenter.PORTFOLIO_ID).orEmpty()
    private var model: CuratedInputModel? = null

    fun attach() {
        repository.inputs(portfolioId).compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { model = it }
            view.render(state)
        }.addTo(disposables)
        view.amountChipClicks().subscribe { view.addToAmount(it.amount) }.addTo(disposables)
        view.horizonClicks().subscribe { view.setHorizon(it.horizon) }.addTo(disposables)
        view.resetClicks().subscribe { model?.let { view.showInputs(it.amount.toString(), it.horizon) } }.addTo(disposables)
        view.nextClicks().mergeWith(view.saveClicks()).subscribe { submit() }.addTo(disposables)
    }

    private fun submit() {
        val least = model?.minAmount ?: return
        val amount = view.getAmountText().toIntOrNull() ?: 0
        if (amount < least) view.showAmountError(least)
        else navigator.back(bundleOf(PAGE_INPUT to view.buildInput()))
    }

    fun detach() = disposables.clear()

    companion object {
        /** The entry's key in what the page hands back. */
        const val PAGE_INPUT = "curatedPageInput"
    }
}
