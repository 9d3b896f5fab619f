package com.v2ray.ang.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.v2ray.ang.AppConfig

/**
 * Stand-in for the v2ray VPN app's VPN service: a plain Service that tunnels nothing. Started, it
 * goes to the foreground and broadcasts "started" (31) on the activity action that NetOptReceiver
 * reads; destroyed, it broadcasts "stopped" (41).
 */
class V2RayVpnService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW))
        startForeground(1, Notification.Builder(this, CHANNEL).setSmallIcon(android.R.drawable.stat_sys_upload).build())
        sendState(31)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        sendState(41)
        super.onDestroy()
    }

    private fun sendState(key: Int) {
        sendBroadcast(Intent("com.v2ray.ang.action.activity").setPackage(AppConfig.ANG_PACKAGE).putExtra("key", key))
    }

    private companion object {
        const val CHANNEL = "net_opt"
    }
}
