package df0

import io.reactivex.subjects.PublishSubject

/** Hands a screen's UI events on through [subject]. */
class UiEventEmitter(val subject: PublishSubject<Any>)
