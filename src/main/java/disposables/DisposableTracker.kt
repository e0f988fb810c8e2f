package disposables

import io.reactivex.disposables.CompositeDisposable

/**
 * The subscriptions a screen holds until it is destroyed; callers add to it with RxKotlin's
 * addTo, so it is RxJava's [CompositeDisposable].
 */
typealias DisposableTracker = CompositeDisposable
