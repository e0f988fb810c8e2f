package com.calrirex.trading.core.socket

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import java.io.Writer
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.concurrent.thread
import logging.Logger

/**
 * One connection to a socket server that speaks JSON, one message a line. It reports its
 * [SocketState], calls [onConnected] each time it is connected (so its channel subscribes or logs
 * in again) and hands each message read to [onMessage]. After a drop it connects again in
 * [retryMillis], until [close].
 */
class JsonLineSocket(
    private val address: () -> InetSocketAddress,
    private val retryMillis: () -> Long,
    private val onConnected: (JsonLineSocket) -> Unit,
    private val onMessage: (JsonObject) -> Unit
) {
    private val gson = Gson()
    private val states = BehaviorSubject.createDefault<SocketState>(SocketState.Disconnected)
    private var socket: Socket? = null
    private var writer: Writer? = null
    @Volatile
    private var wanted = false

    fun states(): Observable<SocketState> = states

    /** Sets a state the channel reaches on its own connection (logging in, logged in). */
    fun report(state: SocketState) = states.onNext(state)

    /** Connects, unless it is connected or connecting already. */
    @Synchronized
    fun connect() {
        wanted = true
        if (states.value != SocketState.Disconnected) return
        states.onNext(SocketState.Connecting)
        thread(isDaemon = true, name = "json-line-socket") { read() }
    }

    /** Sends [message] if connected; what is not sent goes out with [onConnected] after the next connect. */
    @Synchronized
    fun send(message: Any) {
        writer?.run {
            write(gson.toJson(message) + "\n")
            flush()
        }
    }

    @Synchronized
    fun close() {
        wanted = false
        socket?.close()
        writer = null
    }

    private fun read() {
        try {
            Socket().use { connection ->
                connection.connect(address(), CONNECT_TIMEOUT_MS)
                synchronized(this) {
                    socket = connection
                    writer = connection.getOutputStream().bufferedWriter()
                }
                states.onNext(SocketState.Connected)
                onConnected(this)
                connection.getInputStream().bufferedReader().forEachLine {
                    val message = try {
                        gson.fromJson(it, JsonObject::class.java)
                    } catch (e: JsonParseException) {
                        Logger.info("Unreadable message skipped: %s", e.message)
                        return@forEachLine
                    }
                    onMessage(message)
                }
            }
        } catch (e: IOException) {
            Logger.info("Socket closed: %s", e.message)
        }
        synchronized(this) {
            socket = null
            writer = null
            states.onNext(SocketState.Disconnected)
        }
        if (wanted) {
            Thread.sleep(retryMillis())
            if (wanted) connect()
        }
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 5000
    }
}
