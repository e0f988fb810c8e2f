package zs

import io.reactivex.subjects.PublishSubject
import zq.UploadedDocument

/** What the documents step tells the photo section: the lead's photo rows. */
sealed class PhotoUploadEvent {
    class PhotoStatus(val photos: List<UploadedDocument>) : PhotoUploadEvent()

    companion object {
        fun create(): PublishSubject<PhotoUploadEvent> = PublishSubject.create()
    }
}
