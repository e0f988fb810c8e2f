// Part of the broker's server stand-in: an address on 127.0.0.1 that takes connections and never
// answers, as a server that has stopped responding does, so the app's calls to it time out.
package stubserver

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

class SilentServer {

    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val held = mutableListOf<Socket>()

    init {
        thread(isDaemon = true) {
            while (!socket.isClosed) {
                runCatching { socket.accept() }.onSuccess { synchronized(held) { held += it } }
            }
        }
    }

    val url: String get() = "http://127.0.0.1:${socket.localPort}/"

    fun stop() {
        socket.close()
        synchronized(held) { held.forEach { it.close() } }
    }
}
