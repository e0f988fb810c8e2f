package k00

import android.os.Bundle
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import jw.LearnApi
import rx.toUiState

/**
 * A learning tab (argument "arg_education_type"): 0 lists the courses, and a course chosen lists
 * its lessons; 1 lists every lesson. A lesson chosen plays its video.
 */
class EducationPresenter @Inject constructor(
    private val view: EducationView,
    private val api: LearnApi,
    private val player: VideoPlayer,
    private val args: Bundle
) {
    private val disposables = CompositeDisposable()
    private var load: Disposable? = null
    /** The course whose lessons are shown, once one was chosen. */
    private var course: String? = null

    fun loadContent() {
        disposables.clear()
        view.observeUiEvents().subscribe { course = it.text; load() }.addTo(disposables)
        view.observeSelections().subscribe { player.play(it.videoId) }.addTo(disposables)
        load()
    }

    private fun load() {
        load?.dispose()
        load = if (args.getInt(ARG_TYPE) == COURSES && course == null) {
            api.courses().toObservable().toUiState().subscribe { view.renderCourses(it) }
        } else {
            api.lessons(course).toObservable().toUiState().subscribe { view.renderLessons(it) }
        }.addTo(disposables)
    }

    fun detachView() = disposables.clear()

    companion object {
        const val ARG_TYPE = "arg_education_type"
        const val COURSES = 0
    }
}
