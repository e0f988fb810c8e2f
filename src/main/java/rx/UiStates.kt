package rx

import io.reactivex.rxjava3.core.Observable
import schedulers.RxSchedulers
import uistate.UiState

/** Runs the call on the io scheduler and tells its loading, its data and its error on the main thread. */
fun <T : Any> Observable<T>.toUiState(): Observable<UiState<T>> =
    map<UiState<T>> { UiState.SuccessState(it) }
        .onErrorReturn { UiState.ErrorState(it) }
        .startWithItem(UiState.LoadingState)
        .compose(RxSchedulers.applySchedulers())
