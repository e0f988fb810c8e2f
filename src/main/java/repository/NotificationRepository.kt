package repository

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import model.NotificationMessage
import notification.NotificationEvent

/**
 * The push messages that arrive while the app is open, for the open screen to show. The push
 * service (com.calrirex.mobile.data.fcm) saves each one here.
 */
@Singleton
class NotificationRepository @Inject constructor() {

    private val events = PublishSubject.create<Any>()

    fun stream(): Observable<Any> = events

    fun save(message: NotificationMessage) {
        events.onNext(NotificationEvent(message.message, message.data))
    }
}
