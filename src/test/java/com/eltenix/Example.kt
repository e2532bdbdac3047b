/*
 * Runs under Robolectric, so Android services, broadcasts and the main looper work inside a JVM
 * test, and it prints results rather than asserting them. The compressed size is printed beside
 * the original size. The broadcast then drives ClickReceiver through the SHARE button of a
 * two-button push.
 */
package com.eltenix

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.eltenix.analytics.internal.dataCompression.ZstdCompressor
import com.eltenix.analytics.internal.helpfultools.VersionCompare
import com.eltenix.push.internal.logic.ClickReceiver
import com.eltenix.push.internal.utils.ConfigData
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part: compares versions, compresses a text and taps a pushed notification's button. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // VersionCompareTest expects these pairs to print -1, -1, 0 and 1 in turn.
        for ((first, second) in listOf("1.2.10" to "1.3", "1.2" to "1.2.1", "1.0" to "1", "1.0a" to "1.0")) {
            println("compare($first, $second) = ${VersionCompare.compare(first, second)}")
        }
        val text = "level_up level_up level_up level_up level_up level_up".toByteArray()
        println("zstd: ${text.size} bytes -> ${ZstdCompressor().compressData(text, 3).size} bytes")

        val app = RuntimeEnvironment.getApplication()
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Two notifications are posted so that the last print shows which ones survive the tap.
        for (id in listOf(7, 8)) {
            notifications.notify(id, Notification.Builder(app, "push").setSmallIcon(android.R.drawable.ic_dialog_info).build())
        }
        val message = hashMapOf(
            "systemId" to "7",
            "actions" to """[{"id":"news","actionType":"URL","actionString":"https://example.com/news"},
                {"id":"share","actionType":"SHARE","actionString":"Join my tower defence game"}]"""
        )
        app.sendBroadcast(
            Intent(ClickReceiver.ACTION_CLICK).setPackage(app.packageName)
                .putExtra(ConfigData.MESSAGE_BUNDLE, message).putExtra(ConfigData.BUTTON_ID_BUNDLE, "share")
        )
        // Broadcasts are delivered on the main looper, so it must be idled before the receiver has
        // run and started anything.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        // The chooser carries the send intent under EXTRA_INTENT, so the shared text is read from
        // that inner intent.
        println("started: $started, text: ${started?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.getStringExtra(Intent.EXTRA_TEXT)}")
        println("notifications still showing: ${notifications.activeNotifications.map { it.id }}")
    }
}
