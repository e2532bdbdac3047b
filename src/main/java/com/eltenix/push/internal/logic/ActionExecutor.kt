/*
 * Takes the action from one source as a whole: when a button is given, its type and string are
 * used even if null, never the message's. URL opens a view intent, SHARE wraps a plain-text send
 * in a chooser with no title, and any other type, including null, returns without starting
 * anything.
 */
package com.eltenix.push.internal.logic

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.eltenix.push.external.DTDActionButton
import com.eltenix.push.external.DTDPushMessage
import com.eltenix.push.internal.logic.notification.ActionType

/**
 * Carries out the tapped button's action, else the message's. A deep link is set on the launch
 * intent by ClickReceiver, so DEEPLINK does nothing here.
 */
internal class ActionExecutor(private val context: Context) {
  fun executeAction(message: DTDPushMessage, button: DTDActionButton?) {
    val actionType = if (button != null) button.actionType else message.actionType
    val actionString = if (button != null) button.actionString else message.actionString
    val intent = when (actionType) {
      ActionType.URL -> Intent(Intent.ACTION_VIEW, Uri.parse(actionString))
      ActionType.SHARE -> Intent.createChooser(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, actionString), null
      )
      else -> return
    }
    // Android requires NEW_TASK when an activity is started from a context that is not an
    // Activity.
    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }
}
