/*
 * Sits on top of Platform for the push logic. It turns the Play services check into a Boolean,
 * builds FirebaseOptions from the fields of FirebaseData, and hands back token results as a pair
 * of token and error.
 */
package com.eltenix.push.internal.services

import com.eltenix.analytics.external.DTDLogLevel
import com.eltenix.analytics.internal.bridge.EventsRouter
import com.eltenix.push.internal.logic.FirebaseData
import com.eltenix.push.internal.platform.GoogleData
import com.eltenix.push.internal.platform.Platform
import com.google.firebase.FirebaseOptions

internal class PushService(private val platform: Platform) {

  /**
   * When services are missing it logs the repository's message and exception at debug level, then
   * a fixed note, and returns false.
   */
  fun checkGoogleServices(): Boolean = platform.searchGoogleServices().let {
    when (it) {
      is GoogleData.GoogleServicesIsFound -> true
      is GoogleData.GoogleServicesNotFound -> {
        EventsRouter.sendLog(DTDLogLevel.Debug, it.message, it.exception)
        EventsRouter.sendLog(DTDLogLevel.Debug, "Play services not exist.", null)
        false
      }
    }
  }

  fun loadFirebaseOptions(firebaseData: FirebaseData): FirebaseOptions? =
    platform.loadFirebaseOptions(
      firebaseData.senderId,
      firebaseData.projectId,
      firebaseData.mobilesdkIdApp,
      firebaseData.currentKey
    )

  /**
   * The result callback gets either (token, null) or (null, errorMessage).
   */
  fun obtainFireBaseToken(result: (Pair<String?, String?>) -> Unit) {
    platform.loadFirebaseToken(FirebaseTokenCallbackMapper(result))
  }
}
