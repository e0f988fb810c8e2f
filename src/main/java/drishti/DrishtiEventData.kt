package drishti

import io.reactivex.subjects.PublishSubject

/** The result a logged-in user's verification page returns to the step that opened it. */
sealed class DrishtiEventData {

    class Result(val result: String) : DrishtiEventData()

    companion object {
        fun createSubject(): PublishSubject<DrishtiEventData> = PublishSubject.create()
    }
}
