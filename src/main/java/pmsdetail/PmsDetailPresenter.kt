package pmsdetail

import android.os.Bundle
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import javax.inject.Inject

/** Loads the facts of the scheme named by the page's "id" argument. */
class PmsDetailPresenter @Inject constructor(
    private val view: PmsDetailView,
    private val repository: PortfolioRepository,
    private val args: Bundle
) {

    fun load() {
        repository.pmsDetail(args.getString("id").orEmpty()).asUiState().subscribe { view.render(it) }
    }
}
