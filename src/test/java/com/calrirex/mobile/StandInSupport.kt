package com.calrirex.mobile

import settings.AppSettings
import settings.StreamSettings
import stubserver.StubServer

/** Starts the server stand-in and points the app's calls, price feed and order channel at it. */
fun startStandIn(): StubServer = StubServer.start().also {
    AppSettings.pointAt(it.url, it.url)
    StreamSettings.pointAt("127.0.0.1", it.feed.port, it.feed.port)
}
