/*
 * At process start, stores the application instance in a companion field for code without a
 * Context, then registers the push notification channel.
 */
package com.obroren.player

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

class NoirApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
        createPushNotificationChannel()
    }

    private fun createPushNotificationChannel() {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(
                PUSH_NOTIFICATION_CHANNEL_ID,
                getString(R.string.push_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
    }

    companion object {
        const val PUSH_NOTIFICATION_CHANNEL_ID = "obroren_announcements"

        /**
         * Set in onCreate; reading it before then throws.
         */
        lateinit var appContext: Application
            private set
    }
}
