package uistate

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** A server call as a screen sees it: loading first, then its data or its error, delivered on the main thread. */
fun <T : Any> Observable<T>.asUiStates(): Observable<UiState<T>> =
    map<UiState<T>> { UiState.SuccessState(it) }
        .onErrorReturn { UiState.ErrorState(it) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .startWith(UiState.LoadingState)
