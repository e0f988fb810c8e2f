package interactive

/** Whether the order channel can take an order action now: logged in, offline, or still connecting. */
sealed class InteractiveState {
    object Ready : InteractiveState()

    object Offline : InteractiveState()

    object Connecting : InteractiveState()
}
