package eventbus

import javax.inject.Inject
import javax.inject.Singleton

/** The app-wide relay that pages hand events between each other by; one for the app. */
@Singleton
class EventRelay @Inject constructor()
