package settings

import android.content.Context
import com.calrirex.mobile.R
import java.net.InetSocketAddress
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Where the live price feed and the order-update channel are (resources, which the start command
 * and tests replace with [pointAt]) and how long a dropped socket waits before it connects again.
 */
@Singleton
class StreamSettings @Inject constructor(context: Context) {

    private val resources = context.resources

    private val host: String get() = hostOverride ?: resources.getString(R.string.stream_host)

    fun broadcastAddress() = InetSocketAddress(host, broadcastPortOverride ?: resources.getInteger(R.integer.broadcast_port))

    fun interactiveAddress() =
        InetSocketAddress(host, interactivePortOverride ?: resources.getInteger(R.integer.interactive_port))

    val reconnectMillis: Long get() = resources.getInteger(R.integer.socket_reconnect_ms).toLong()

    companion object {
        private var hostOverride: String? = null
        private var broadcastPortOverride: Int? = null
        private var interactivePortOverride: Int? = null

        /** Points every later connection of the app's price feed and order channel at these ports on [host]. */
        @JvmStatic
        fun pointAt(host: String, broadcastPort: Int, interactivePort: Int) {
            hostOverride = host
            broadcastPortOverride = broadcastPort
            interactivePortOverride = interactivePort
        }
    }
}
