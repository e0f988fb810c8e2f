package repository

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The push messages that arrive while the app is open, for the open screen to show. The push
 * service (com.calrirex.mobile.data.fcm, a later issue) publishes into it.
 */
@Singleton
class NotificationRepository @Inject constructor() {

    private val events = PublishSubject.create<Any>()

    fun stream(): Observable<Any> = events
}
