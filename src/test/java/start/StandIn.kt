package start

import settings.AppSettings
import settings.KycSettings
import stubserver.StubServer

/** Starts the server stand-in for the start command and points the app's settings at it. */
object StandIn {
    fun start(): StubServer = StubServer.start().also {
        AppSettings.pointAt(it.url, it.url)
        KycSettings.pointAt(it.url)
    }
}
