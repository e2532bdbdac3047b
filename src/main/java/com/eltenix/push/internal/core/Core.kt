/*
 * Holds one shared SystemPushLogic instance, whose onPushClicked only writes a debug log naming
 * the message's systemId and the button id, which may be null.
 */
package com.eltenix.push.internal.core

import android.content.Context
import com.eltenix.analytics.external.DTDLogLevel
import com.eltenix.analytics.internal.bridge.EventsRouter
import com.eltenix.push.external.DTDPushMessage

internal object Core {
  val systemPushLogic = SystemPushLogic()
}

internal class SystemPushLogic {
  fun onPushClicked(context: Context, message: DTDPushMessage, buttonId: String?) {
    EventsRouter.sendLog(DTDLogLevel.Debug, "Push opened: systemId ${message.systemId}, button $buttonId", null)
  }
}
