package uistate

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** A server call as a screen shows it: loading first, then its answer or its failure, on the main thread. */
fun <T : Any> Single<T>.uiStates(): Observable<UiState<T>> = map<UiState<T>> { UiState.SuccessState(it) }
    .onErrorReturn { UiState.ErrorState(it) }
    .toObservable()
    .startWithItem(UiState.LoadingState)
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

