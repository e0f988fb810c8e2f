package com.calrirex.mobile.portfoliodomain

import io.reactivex.Observable
import schedulers.RxSchedulers
import uistate.UiState

/** A call's answer as the screens show it: loading first, then its data or its error, delivered on the main thread. */
fun <T : Any> Observable<T>.asUiState(): Observable<UiState<T>> =
    map<UiState<T>> { UiState.SuccessState(it) }
        .onErrorReturn { UiState.ErrorState(it) }
        .startWith(UiState.LoadingState)
        .compose(RxSchedulers.SchedulersTransformer())
