package gs

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The uploaded-image viewer's presenter: a close click closes the viewer. The viewer is handed no
 * image, so nothing is loaded into it.
 */
class ViewImageActions @Inject constructor(private val view: ViewImageView) {
    private val disposables = CompositeDisposable()

    fun start() {
        view.closeClicks().subscribe { view.close() }.addTo(disposables)
    }

    fun stop() = disposables.clear()
}
