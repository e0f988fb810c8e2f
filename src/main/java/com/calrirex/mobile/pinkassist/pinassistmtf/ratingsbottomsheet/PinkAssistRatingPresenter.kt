package com.calrirex.mobile.pinkassist.pinassistmtf.ratingsbottomsheet

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import pinkassistdata.PinkAssistApi
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager
import javax.inject.Inject

/**
 * Runs the help rating sheet: sends the face the user taps as the rating and shows the answer;
 * "call us" and "email us" reach the margin trade funding desk at the number and address the
 * server gives.
 */
class PinkAssistRatingPresenter @Inject constructor(
    private val view: PinkAssistRatingView,
    private val api: PinkAssistApi,
    private val userManager: UserManager
) {

    private val disposables = CompositeDisposable()

    fun attach() {
        view.observeRatingSelections().switchMap { event ->
            api.rate(userManager.clientCode(), mapOf("rating" to event.type.name)).map { it["message"].orEmpty() }
                .compose(RxSchedulers.toUiState())
        }.subscribe { view.showResult(it) }.addTo(disposables)
        view.callClicks().switchMap { desk().doOnError { view.showResult(UiState.ErrorState(it)) }.onErrorResumeNext(Observable.empty()) }.subscribe({ view.callNumber(it.callNumber) }, {}).addTo(disposables)
        view.emailClicks().switchMap { desk().doOnError { view.showResult(UiState.ErrorState(it)) }.onErrorResumeNext(Observable.empty()) }.subscribe({ view.sendEmail(it.emailId) }, {}).addTo(disposables)
    }

    private fun desk() = api.mtf(userManager.clientCode()).compose(RxSchedulers.applySchedulers())

    fun detach() = disposables.clear()
}
