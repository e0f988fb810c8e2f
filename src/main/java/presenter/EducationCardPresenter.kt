package presenter

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import intents.IntentHelper
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import logging.Logger

/**
 * Drives the education card: back closes it, and the video button opens the know-more video whose
 * link the app keeps in the preference "MtfKnowMoreVideo" (next to the card's image,
 * "MtfKnowMoreImage").
 */
class EducationCardPresenter @Inject constructor(
    private val view: EducationCardView,
    private val context: Context,
    private val preferences: SharedPreferences
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        disposables.addAll(
            view.events().subscribe { Logger.info("Education card: %s", it) },
            view.backClicks().subscribe { view.close() },
            view.youtubeClicks().subscribe { openVideo() }
        )
    }

    fun detach() {
        disposables.clear()
    }

    private fun openVideo() {
        val url = preferences.getString("MtfKnowMoreVideo", "").orEmpty()
        if (url.isNotEmpty()) IntentHelper.openUri(context, Uri.parse(url))
        if (view.allowsDismiss()) view.close()
    }
}
