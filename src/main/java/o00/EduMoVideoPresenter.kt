/*
 * Loads a chapter's videos, renders the load's UiState, and plays the loaded video the viewer
 * selects. The list is kept in shown so that a selected id can be matched to its videoId.
 */
package o00

import android.os.Bundle
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import jw.LearnApi
import k00.VideoPlayer
import m00.EduMoChapterPresenter
import pz.Video
import rx.toUiState

/** A chapter's videos (argument "arg_chapter_id"); a video chosen plays in the player. */
class EduMoVideoPresenter @Inject constructor(
    private val view: EduMoVideoView,
    private val api: LearnApi,
    private val player: VideoPlayer,
    private val args: Bundle
) {
    private val disposables = CompositeDisposable()
    private var shown: List<Video> = emptyList()

    fun init() {
        // Clearing first lets init run again without doubling the subscriptions.
        disposables.clear()
        // An id that is not in the loaded list, including one chosen before the load ends, plays
        // nothing.
        view.observeSelection().subscribe { id -> shown.firstOrNull { it.id == id }?.let { player.play(it.videoId) } }.addTo(disposables)
        api.videos(args.getString(EduMoChapterPresenter.ARG_CHAPTER).orEmpty())
            .doOnSuccess { shown = it }
            .toObservable().toUiState()
            .subscribe { view.render(it) }
            .addTo(disposables)
    }

    fun unInit() = disposables.clear()
}
