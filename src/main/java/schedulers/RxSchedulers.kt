package schedulers

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uistate.UiState

/** The schedulers screens observe on ([main]) and do their work on ([io]). */
class RxSchedulers(val main: Scheduler, val io: Scheduler) {

    /** Subscribes upstream on the io scheduler and delivers on the main thread, for RxJava 2 and RxJava 3 streams alike. */
    class SchedulersTransformer<T : Any> : ObservableTransformer<T, T>, io.reactivex.rxjava3.core.ObservableTransformer<T, T> {

        override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.subscribeOn(DEFAULT.io).observeOn(DEFAULT.main)

        override fun apply(upstream: io.reactivex.rxjava3.core.Observable<T>): io.reactivex.rxjava3.core.ObservableSource<T> =
            upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
    }

    companion object {
        val DEFAULT = RxSchedulers(AndroidSchedulers.mainThread(), Schedulers.io())

        /** One worker thread shared by the app's in-memory data sources. */
        val internal: Scheduler = Schedulers.single()

        /** Subscribes upstream on [io] and delivers on [main]. */
        fun <T : Any> applySchedulers(): SchedulersTransformer<T> = SchedulersTransformer()

        /** Runs the call on [io] and tells its loading, its data and its error on [main]. */
        fun <T : Any> toUiState(): ObservableTransformer<T, UiState<T>> = ObservableTransformer { upstream ->
            upstream.map<UiState<T>> { UiState.SuccessState(it) }
                .onErrorReturn { UiState.ErrorState(it) }
                .startWith(UiState.LoadingState)
                .subscribeOn(DEFAULT.io)
                .observeOn(DEFAULT.main)
        }
    }
}
