package presenters

import baseview.BaseView
import javax.inject.Inject

/**
 * The older income-proof step's presenter. Its screen only attaches it and destroys it (its
 * upload events stay inside the screen), so it holds the view while attached and drives nothing.
 */
class IncomeProofPresenter @Inject constructor() {
    private var view: BaseView? = null

    fun attachView(view: BaseView) {
        this.view = view
    }

    fun onDestroy() {
        view = null
    }
}
