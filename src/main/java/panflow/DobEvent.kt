package panflow

import io.reactivex.subjects.PublishSubject

/** What the PAN page, its calendar sheet and its upload sheet tell each other. */
sealed class DobEvent {
    class PanEntered(val pan: String) : DobEvent()
    class DobPickedEvent(val dob: String = "") : DobEvent()
    class DobCalendarEvent(val dob: String) : DobEvent()
    class SeedClickEvent(val url: String) : DobEvent()
    open class PanUploadEvent(val uri: String) : DobEvent()
    class CameraImage(uri: String) : PanUploadEvent(uri)
    class GalleryImage(uri: String) : PanUploadEvent(uri)
    object PickDateEvent : DobEvent()
    /** A sheet was closed without a choice. */
    object DobCancelEvent : DobEvent()
    object ContinueEvent : DobEvent()
    object DobEntered : DobEvent()
    object DeleteEvent : DobEvent()
    object ResetEvent : DobEvent()

    companion object {
        fun createSubject(): PublishSubject<DobEvent> = PublishSubject.create()
    }
}
