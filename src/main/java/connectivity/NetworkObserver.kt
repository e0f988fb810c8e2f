package connectivity

import io.reactivex.Observable

/** Reports the device's network state once it has been registered for connectivity changes. */
interface NetworkObserver {
    fun observeNetworkState(): Observable<NetworkState>
    fun register()
}
