package it

import io.reactivex.subjects.PublishSubject
import model.OtherDetailsForm
import zq.UploadedDocument

/** What the documents step and its sections tell each other: proceed, a dialog closed, a consent box ticked, the other-details form sent. */
sealed class ToggleEvent {
    object Proceed : ToggleEvent()
    object Dismiss : ToggleEvent()
    /** A form sent on the step (the other-details sheet's). */
    open class Submit : ToggleEvent()
    object Hidden : ToggleEvent()
    object Shown : ToggleEvent()
    class CheckedToggle(val isChecked: Boolean) : ToggleEvent()
    class Photo(val photos: List<UploadedDocument>) : ToggleEvent()
    class Data(val photos: List<UploadedDocument>) : ToggleEvent()
    class SubmitOtherDetails(val form: OtherDetailsForm) : Submit()

    companion object {
        fun create(): PublishSubject<ToggleEvent> = PublishSubject.create()
    }
}
