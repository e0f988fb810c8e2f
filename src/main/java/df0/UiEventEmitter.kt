package df0

import io.reactivex.subjects.PublishSubject

/** Hands a screen's UI events on through [subject]. */
class UiEventEmitter(private val subject: PublishSubject<Any>)
