package com.calrirex.trading.core.socket

/**
 * Connection lifecycle from Disconnected through Connecting, Connected and LoggingIn to LoggedIn;
 * only LoggedIn carries data.
 */
sealed class SocketState {
    /**
     * The socket is disconnected.
     */
    object Disconnected : SocketState() {
        override fun toString() = "DISCONNECTED"
    }
    /**
     * The socket is connecting to the server.
     */
    object Connecting : SocketState() {
        override fun toString() = "CONNECTING"
    }
    /**
     * The socket is connected, but not yet logged in.
     */
    object Connected : SocketState() {
        override fun toString() = "CONNECTED"
    }
    /**
     * The socket is logging in.
     */
    object LoggingIn : SocketState() {
        override fun toString() = "LOGGING IN"
    }
    /**
     * The socket has logged in.
     */
    data class LoggedIn(val userId: String) : SocketState() {
        override fun toString() = "LOGGED IN - $userId"
    }
}
