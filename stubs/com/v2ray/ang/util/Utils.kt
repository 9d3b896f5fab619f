package com.v2ray.ang.util

import android.content.Context
import android.content.Intent
import com.v2ray.ang.service.V2RayVpnService
import java.io.IOException

/**
 * Stand-in for the v2ray VPN app's Utils: stops the VPN service stand-in. That service tunnels
 * nothing, so it holds no TCP sockets to close.
 */
object Utils {
    fun stopVService(context: Context) {
        context.stopService(Intent(context, V2RayVpnService::class.java))
    }

    @Throws(IOException::class)
    fun closeAllTcpSockets() {
    }
}
