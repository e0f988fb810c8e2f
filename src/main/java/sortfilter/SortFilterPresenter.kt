/*
 * Shows the sheet's badges for its current choices first, then on each apply tap reads the choices
 * again and applies them, and on each reset tap resets them.
 */
package sortfilter

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Applies or resets the sheet's choices when its buttons are tapped. */
class SortFilterPresenter @Inject constructor(private val view: SortFilterContract) {

    private val disposables = CompositeDisposable()

    fun start() {
        view.updateBadges(view.getSortFilterData())
        disposables.add(view.getApplyClicks().subscribe { view.applyFilters(view.getSortFilterData()) })
        disposables.add(view.getResetClicks().subscribe { view.resetFilters() })
    }

    fun release() = disposables.clear()
}
