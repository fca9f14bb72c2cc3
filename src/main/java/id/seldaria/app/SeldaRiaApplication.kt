/*
 * Registers the app's default notification channel as soon as the process starts, so anything
 * posted under CHANNEL_ID has a channel to land in.
 */
package id.seldaria.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager

class SeldaRiaApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ensureDefaultNotificationChannel()
    }

    private fun ensureDefaultNotificationChannel() {
        // Returns quietly when the system gives no notification service, leaving the app without
        // the channel.
        val manager = getSystemService(NotificationManager::class.java) ?: return
        val channel = NotificationChannel(
            CHANNEL_ID,
            "SeldaRia",
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = "Notifikasi panduan harian SeldaRia"
        }
        // Runs on every process start; creating a channel whose ID already exists does not add a
        // second one.
        manager.createNotificationChannel(channel)
    }

    companion object {
        /**
         * Notifications must use this ID to appear on the channel created above.
         */
        const val CHANNEL_ID = "seldaria_default"
    }
}
