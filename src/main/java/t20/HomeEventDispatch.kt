package t20

import io.reactivex.Observer

/** Asks for the page of [target] to be opened. */
fun Observer<HomeEvent>.dispatch(target: NavigationTarget) = onNext(HomeEvent.Navigate(target))
