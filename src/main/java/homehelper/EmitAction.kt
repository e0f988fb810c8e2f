package homehelper

import io.reactivex.Observer

/** Tells the home's presenter, through the home's event stream, to open what [action] names. */
fun emitAction(events: Observer<HomeEvent>, action: HomeAction) = events.onNext(HomeEvent.Navigation(action))
