/*
 * Drives ClickReceiver by broadcasting the click intent with the message map and button id as
 * extras. It then idles the main looper so that delivery finishes before anything is asserted. A
 * launcher activity is registered first so that the app has an activity to launch. The tests cover
 * button actions and cancelling, launching with the deep link below Android 12, error logging for
 * a bad payload, and the static button and deep-link lookups.
 */
package com.eltenix.push.internal.logic

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.util.Log
import com.eltenix.analytics.internal.bridge.EventsRouter
import com.eltenix.push.external.DTDPushMessage
import com.eltenix.push.internal.utils.ConfigData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class ClickReceiverTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val launcher = ComponentName(app, "com.obtelor.magic.tower.defence.game.MainActivity")
  private val buttons = """[{"id":"open","actionType":"URL","actionString":"https://example.com/news"},
    {"id":"share","actionType":"SHARE","actionString":"Join me"}]"""

  /**
   * The base message has a DEEPLINK action of its own plus two buttons; the extra pairs come last
   * in hashMapOf, so they override these keys.
   */
  private fun message(vararg extra: Pair<String, String>) = hashMapOf(
    "systemId" to "7", "actionType" to "DEEPLINK", "actionString" to "game://level/3", "actions" to buttons, *extra
  )

  /**
   * The message is typed Serializable so that a non-map can be sent; a null buttonId selects no
   * button.
   */
  private fun tap(message: Serializable, buttonId: String? = null) {
    app.sendBroadcast(
      Intent(ClickReceiver.ACTION_CLICK).setPackage(app.packageName)
        .putExtra(ConfigData.MESSAGE_BUNDLE, message).putExtra(ConfigData.BUTTON_ID_BUNDLE, buttonId)
    )
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Before
  fun registerLaunchActivity() {
    val packageManager = shadowOf(app.packageManager)
    packageManager.addActivityIfNotPresent(launcher)
    // This MAIN/LAUNCHER filter lets the app's launch intent resolve to launcher, which the next
    // tests check.
    packageManager.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
  }

  @Test
  fun tappedUrlButtonOpensTheUrlAndCancelsTheNotification() {
    val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.notify(7, Notification.Builder(app, "push").setSmallIcon(android.R.drawable.ic_dialog_info).build())

    tap(message(), "open")

    // The only posted notification has id 7, like the message's systemId, and it is gone after the
    // tap.
    assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    val started = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, started.action)
    assertEquals(Uri.parse("https://example.com/news"), started.data)
    // The URL is the only activity started; the app itself is not launched as well.
    assertNull(shadowOf(app).nextStartedActivity)
    // SystemPushLogic's debug line names systemId 7 and the button id.
    assertTrue(ShadowLog.getLogsForTag(EventsRouter.TAG).any { it.type == Log.DEBUG && "7" in it.msg && "open" in it.msg })
  }

  @Test
  fun belowAndroid12TheAppIsLaunchedWithTheDeepLinkUnlessInBackground() {
    // Forcing SDK_INT to R (30) makes the pre-Android 12 launch path run.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)

    tap(message())
    val launch = shadowOf(app).nextStartedActivity
    assertEquals(launcher, launch.component)
    // Masking keeps just these two flags, so other flags on the intent can't affect the check.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, launch.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    assertEquals(Uri.parse("game://level/3"), launch.data)
    assertTrue(shadowOf(app).broadcastIntents.any { it.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS })

    tap(message("isBackground" to "true"))
    assertNull(shadowOf(app).nextStartedActivity)
  }

  @Test
  fun aMessageThatIsNoMapIsLoggedAsAnError() {
    tap("not a map")

    // A String extra can't be cast to the map, so a ClassCastException is logged at error level
    // and the test doesn't crash.
    assertTrue(ShadowLog.getLogsForTag(EventsRouter.TAG).any { it.type == Log.ERROR && it.throwable is ClassCastException })
  }

  @Test
  fun clickedButtonAndDeepLinkRules() {
    val pushMessage = DTDPushMessage(message())
    assertNull(ClickReceiver.getClickedButton(pushMessage, null))
    assertNull(ClickReceiver.getClickedButton(pushMessage, "missing"))
    val share = ClickReceiver.getClickedButton(pushMessage, "share")
    assertEquals("share", share?.id)

    assertEquals("game://level/3", ClickReceiver.getDeepLink(pushMessage, null))
    // A button that isn't DEEPLINK hides the message's own deep link.
    assertNull(ClickReceiver.getDeepLink(pushMessage, share))
    val deepLinkButton = DTDPushMessage(message("actions" to """[{"id":"go","actionType":"DEEPLINK","actionString":"game://shop"}]"""))
    assertEquals("game://shop", ClickReceiver.getDeepLink(deepLinkButton, deepLinkButton.actions[0]))
    // With no button, the message's string is a deep link only when its type is DEEPLINK.
    assertNull(ClickReceiver.getDeepLink(DTDPushMessage(message("actionType" to "URL")), null))
  }
}
