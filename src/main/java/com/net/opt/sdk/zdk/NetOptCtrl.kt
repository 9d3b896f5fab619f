/*
 * Measures network latency in three ways: how long a TCP connect takes, how long an HTTP request
 * to a given URL takes to return its status code, and how long a fetch of a Google page that
 * returns 204 takes, either directly or through a local HTTP proxy. Each public test method runs
 * its blocking helper on an IO coroutine, logs the result and then calls the listener on the main
 * dispatcher. The helpers catch their own exceptions and report failure as -1 milliseconds.
 */
package com.net.opt.sdk.zdk

import android.os.SystemClock
import android.util.Log

import com.net.opt.sdk.zsdk.NetConnListener
import com.net.opt.sdk.zsdk.NetTcpListener
import com.v2ray.ang.extension.getResponseLength
import com.v2ray.ang.util.Utils

import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object NetOptCtrl {
    private val ioScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }


    fun testGoogle(listener: NetConnListener, useProxy: Boolean) {
        try {
            GlobalScope.launch(Dispatchers.IO) {
                val ms = googleLatency(10808, useProxy)
                Log.v("net_opt_test_conn:", "result: " + ms)
                // This launch is a child of the IO coroutine, so the listener runs on the main
                // thread only after the measurement has finished.
                launch(Dispatchers.Main) {
                    listener.onSuccess(ms)
                }
            }
        } catch (e: Exception) {
            listener.onSuccess(-1)
        }
    }

    /**
     * The listener receives the elapsed milliseconds for any status code below 400, otherwise -1.
     */
    fun testConn(url: String, listener: NetConnListener) {
        try {
            GlobalScope.launch(Dispatchers.IO) {
                val ms = urlLatency(url)
                Log.v("net_opt_test_conn:", "result: " + ms)
                launch(Dispatchers.Main) {
                    listener.onSuccess(ms)
                }
            }
        } catch (e: Exception) {
            listener.onSuccess(-1)
        }
    }

    /**
     * The listener gets addrPort back along with the time, so a caller running several tests at
     * once can match each result to its target.
     */
    fun testTcp(addrPort: String, listener: NetTcpListener) {
        try {
            GlobalScope.launch(Dispatchers.IO) {
                val ms = tcpLatency(addrPort)
                Log.v("net_opt_test_tcp:", "result: " + ms)
                launch(Dispatchers.Main) {
                    listener.onSuccess(addrPort, ms)
                }
            }
        } catch (e: Exception) {
            listener.onSuccess(addrPort, -1)
        }
    }

    // addrPort is host:port. The timed span covers only the connect; any failure yields -1.
    private fun tcpLatency(addrPort: String): Long {
        try {
            Socket().use { socket ->
                val address = InetSocketAddress(addrPort.substringBeforeLast(':'), addrPort.substringAfterLast(':').toInt())
                val start = SystemClock.elapsedRealtime()
                // A connect that exceeds 8000 ms throws, which also gives -1.
                socket.connect(address, 8000)
                return SystemClock.elapsedRealtime() - start
            }
        } catch (ex: Exception) {
            return -1L
        }
    }

    private fun urlLatency(url: String): Long {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 8000
            connection.readTimeout = 8000
            connection.useCaches = false
            val start = SystemClock.elapsedRealtime()
            // Reading responseCode connects, sends the request and waits for the status line, so
            // the timed span includes DNS lookup and connect time.
            val code = connection.responseCode
            val end = SystemClock.elapsedRealtime()
            connection.disconnect()
            Log.v("net_opt_test_conn_:", "code: " + code)
            // For example, a 404 that arrives after 120 ms still falls through to -1.
            if (code < 400) {
                return (end - start)
            }
        } catch (ex: Exception) {
            return -1L
        }
        return -1L
    }


    // The local HTTP proxy listens on the port after the given one.
    private fun googleLatency(port: Int, useProxy: Boolean): Long {
        var result = -1L
        var conn: HttpURLConnection? = null
        try {
            val url = URL("https", "www.google.com", "/generate_204")
            conn = if (useProxy) {
                val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", port + 1))
                url.openConnection(proxy) as HttpURLConnection
            } else {
                url.openConnection() as HttpURLConnection
            }

            conn.connectTimeout = 8000
            conn.readTimeout = 8000
            if (useProxy) conn.setRequestProperty("Connection", "close")
            // With redirects off, a 301 or 302 keeps its own code, matches no branch below and
            // leaves the result at -1.
            conn.instanceFollowRedirects = false
            conn.useCaches = false

            val start = SystemClock.elapsedRealtime()
            val code = conn.responseCode
            val end = SystemClock.elapsedRealtime()

            Log.d("net_opt", "testGoogle code:" + code)

            // Only 204, or a 200 with an empty body, counts as reachable.
            when (code) {
                HttpURLConnection.HTTP_NO_CONTENT ->
                    result = end - start
                HttpURLConnection.HTTP_OK ->
                    if (conn.getResponseLength() == 0L)
                        result = end - start
            }
        } catch (e: IOException) {
            Log.d("net_opt", "testConnection IOException: ${Log.getStackTraceString(e)}")
        } catch (e: Exception) {
            Log.d("net_opt", "testConnection Exception: ${Log.getStackTraceString(e)}")
        } finally {
            // Errors from disconnect are ignored so that the measured result is still returned.
            try {
                conn?.disconnect()
            } catch (_: Exception) {
            }
        }
        return result
    }

    /**
     * Delegates to Utils, and any IOException it raises reaches the caller.
     */
    @Throws(IOException::class)
    fun closeAllSockets() {
        Utils.closeAllTcpSockets()
    }
}
