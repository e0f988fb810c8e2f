/*
 * Loads the chapters of the module level given in the arguments and renders them as UI states; a
 * chapter that the view reports as chosen opens an EduMoVideoFragment carrying that level and
 * chapter id.
 */
package m00

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.edumo.edumovideo.EduMoVideoFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import jw.LearnApi
import rx.toUiState

/** A module level's chapters (argument "arg_module_level"); a chapter chosen opens its videos. */
class EduMoChapterPresenter @Inject constructor(
    private val view: EduMoChapterView,
    private val api: LearnApi,
    private val navigator: PageNavigator,
    private val args: Bundle
) {
    private val disposables = CompositeDisposable()

    fun init() {
        // Clearing first means a repeated init drops the earlier subscriptions instead of stacking
        // a second navigation handler.
        disposables.clear()
        view.observeSelection().subscribe { (chapter, level) ->
            navigator.show(
                EduMoVideoFragment().apply { arguments = bundleOf(ARG_LEVEL to level, ARG_CHAPTER to chapter) },
                "edumo_videos_$chapter"
            )
        }.addTo(disposables)
        // A missing level argument falls back to level 1.
        api.chapters(args.getInt(ARG_LEVEL, 1))
            .toObservable().toUiState()
            .subscribe { view.render(it) }
            .addTo(disposables)
    }

    fun unInit() = disposables.clear()

    companion object {
        const val ARG_LEVEL = "arg_module_level"
        const val ARG_CHAPTER = "arg_chapter_id"
    }
}
