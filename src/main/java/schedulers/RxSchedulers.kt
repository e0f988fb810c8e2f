package schedulers

import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uistate.UiState

/** The schedulers screens observe on ([main]) and do their work on ([io]). */
class RxSchedulers(val main: Scheduler, val io: Scheduler) {

    companion object {
        val DEFAULT = RxSchedulers(AndroidSchedulers.mainThread(), Schedulers.io())

        /** One worker thread shared by the app's in-memory data sources. */
        val internal: Scheduler = Schedulers.single()

        /** Subscribes upstream on [io] and delivers on [main]. */
        fun <T> applySchedulers(): ObservableTransformer<T, T> = ObservableTransformer {
            it.subscribeOn(DEFAULT.io).observeOn(DEFAULT.main)
        }

        /** Runs the call on [io] and tells its loading, its data and its error on [main]. */
        fun <T : Any> toUiState(): ObservableTransformer<T, UiState<T>> = ObservableTransformer { upstream ->
            upstream.map<UiState<T>> { UiState.SuccessState(it) }
                .onErrorReturn { UiState.ErrorState(it) }
                .subscribeOn(DEFAULT.io)
                .observeOn(DEFAULT.main)
                .startWith(UiState.LoadingState)
        }
    }
}
