package pmsdetail

import android.os.Bundle
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import javax.inject.Inject
import pmsmodel.PmsDetailItem
import schedulers.RxSchedulers
import uistate.UiState

/** Loads the facts of the scheme named by the page's "id" argument. */
class PmsDetailPresenter @Inject constructor(
    private val view: PmsDetailView,
    private val repository: PortfolioRepository,
    private val args: Bundle
) {

    fun load() {
        repository.pmsDetail(args.getString("id").orEmpty())
            .map<UiState<List<PmsDetailItem>>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .startWith(UiState.LoadingState)
            .compose(RxSchedulers.SchedulersTransformer())
            .subscribe { view.render(it) }
    }
}
