package n40

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The custom strategy's overview bus: the overview page, its scenario page and the strategy screen
 * around them hand each other their events here (requests, results, retries, scenario inputs).
 */
val observer: PublishSubject<Any> = PublishSubject.create()

/** What is sent on [observer], for those that only listen. */
val eventStream: Observable<Any> = observer.hide()

/** The bus itself, for the scenario page, which both sends and listens. */
fun events(): PublishSubject<Any> = observer
