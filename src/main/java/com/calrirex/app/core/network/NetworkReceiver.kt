/*
 * Turns connectivity-change broadcasts into a stream of network states. Once register() subscribes
 * the receiver to CONNECTIVITY_ACTION, each broadcast runs stateFor against the
 * ConnectivityManager and pushes the result into a BehaviorRelay. observeNetworkState hands out
 * that relay, so a new subscriber first gets the latest state.
 */
package com.calrirex.app.core.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.jakewharton.rxrelay2.BehaviorRelay
import connectivity.NetworkObserver
import connectivity.NetworkState
import io.reactivex.Observable

class NetworkReceiver(
    private val context: Context,
    private val cm: ConnectivityManager
) : BroadcastReceiver(), NetworkObserver {
    /**
     * Starts empty, so subscribers see nothing until the first broadcast arrives.
     */
    private val relay: BehaviorRelay<NetworkState> = BehaviorRelay.create()

    override fun observeNetworkState(): Observable<NetworkState> {
        return relay
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val networkState = stateFor(cm)
        relay.accept(networkState)
    }

    override fun register() {
        context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    companion object {
        fun stateFor(cm: ConnectivityManager): NetworkState {
            val activeNetwork = cm.activeNetworkInfo
            val isConnected = activeNetwork?.isConnected ?: false
            return if (isConnected) NetworkState.Connected else NetworkState.Disconnected
        }
    }

}
