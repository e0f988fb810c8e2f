package aadhaar

import io.reactivex.subjects.PublishSubject

/** What the DigiLocker page tells the Aadhaar step when it closes. */
sealed class AadharEvent {

    /** The page closed with the id of the document access it was granted. */
    class BackDeleteEvent(val requestId: String) : AadharEvent()

    companion object {
        fun createSubject(): PublishSubject<AadharEvent> = PublishSubject.create()
    }
}
