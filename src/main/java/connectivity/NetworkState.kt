package connectivity

/** Whether the device has a connected network. */
enum class NetworkState {
    Connected,
    Disconnected
}
