/*
 * Handles a tap on a push notification or one of its action buttons. It rebuilds the message from
 * the intent's serialized map and finds the tapped button by id. Below Android 12 it then opens
 * the app's launcher activity, with a deep link when one applies. On every version it runs the
 * message or button action through ActionExecutor, reports the click to Core.systemPushLogic and
 * cancels the notification. Any exception along the way is logged, not rethrown.
 */
package com.eltenix.push.internal.logic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.eltenix.analytics.external.DTDLogLevel
import com.eltenix.analytics.internal.bridge.EventsRouter
import com.eltenix.push.external.DTDActionButton
import com.eltenix.push.external.DTDPushMessage
import com.eltenix.push.internal.core.Core
import com.eltenix.push.internal.logic.notification.ActionType
import com.eltenix.push.internal.utils.ConfigData
import java.util.HashMap

internal class ClickReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    try {
      // Without this extra the whole let block is skipped, so nothing happens.
      val message = intent.getSerializableExtra(ConfigData.MESSAGE_BUNDLE)

      message?.let {
        // The extra must be a HashMap; any other type throws here and ends in the catch below.
        val pushMessage = DTDPushMessage(it as HashMap<*, *>)
        val notificationId = pushMessage.systemId
        val buttonId = intent.getStringExtra(ConfigData.BUTTON_ID_BUNDLE)
        val button = getClickedButton(pushMessage, buttonId)
        val sdkVersion = Build.VERSION.SDK_INT

        // On Android 12 (S) and later this receiver never starts an activity; only the action, the
        // click report and the cancel run.
        if (sdkVersion < Build.VERSION_CODES.S) {
          if (button != null) {
            // A background button runs its action without bringing the app forward.
            if (!button.isBackground) {
              val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
              if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                val uri = getDeepLink(pushMessage, button)
                if (uri != null) {
                  launchIntent.data = Uri.parse(uri)
                }
                context.startActivity(launchIntent)
              }
            }
          } else if (!pushMessage.isBackground) {
            // No button was tapped, so the message's own background flag decides whether the app
            // opens.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (launchIntent != null) {
              launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
              val uri = getDeepLink(pushMessage, button)
              if (uri != null) {
                launchIntent.data = Uri.parse(uri)
              }
              context.startActivity(launchIntent)
            }
          }
        }

        val executor = ActionExecutor(context)
        executor.executeAction(pushMessage, button)
        // The raw buttonId is reported, even when it matched no button.
        Core.systemPushLogic.onPushClicked(context, pushMessage, buttonId)

        val notificationManager = NotificationManagerCompat.from(context)
        // Cancels by the message's systemId.
        notificationManager.cancel(notificationId)

        if (sdkVersion < Build.VERSION_CODES.S) {
          // Below S this also closes the notification shade after the tap.
          context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
      }
    } catch (e: Exception) {
      EventsRouter.sendLog(DTDLogLevel.Error, "onReceive", e)
    }
  }

  companion object {
    const val ACTION_CLICK = "com.eltenix.android.push.CLICKED"

    /**
     * Returns null for a null id or when no button matches; if several buttons share the id, the
     * first one wins.
     */
    internal fun getClickedButton(pushMessage: DTDPushMessage, id: String?): DTDActionButton? {
      id?.let { itId ->
        return pushMessage.actions.firstOrNull { it.id == itId }
      }
      return null
    }

    /**
     * A tapped button decides alone: a button whose type is not DEEPLINK gives null even when the
     * message itself carries a deep link. With no button, the message's DEEPLINK action string is
     * used.
     */
    internal fun getDeepLink(pushMessage: DTDPushMessage, button: DTDActionButton?): String? {
      return if (button != null) {
        if (button.actionType == ActionType.DEEPLINK) button.actionString else null
      } else if (pushMessage.actionType == ActionType.DEEPLINK) pushMessage.actionString else null
    }
  }
}
