/*
 * Wraps a GoogleServicesRepository that is created on first use. It maps repository results to
 * GoogleData, builds FirebaseOptions from sender, project, app id and key strings, and passes
 * token results on to the caller.
 */
package com.eltenix.push.internal.platform

import android.content.Context
import com.eltenix.analytics.external.DTDLogLevel
import com.eltenix.analytics.internal.bridge.EventsRouter
import com.eltenix.push.internal.platform.repository.GoogleServicesFoundResult
import com.eltenix.push.internal.platform.repository.GoogleServicesNotFoundResult
import com.eltenix.push.internal.platform.repository.GoogleServicesRepository
import com.google.firebase.FirebaseOptions

internal class Platform(private val context: Context) : IPlatform {

  private val repository: GoogleServicesRepository by lazy {
    GoogleServicesRepository(context)
  }

  /**
   * A found result becomes GoogleServicesIsFound; a not-found result keeps its message and
   * exception for the caller to log.
   */
  override fun searchGoogleServices(): GoogleData = repository.checkServices().let {
    when (it) {
      is GoogleServicesFoundResult -> GoogleData.GoogleServicesIsFound
      is GoogleServicesNotFoundResult -> GoogleData.GoogleServicesNotFound(it.message, it.exception)
    }
  }

  override fun loadFirebaseOptions(senderId: String, projectId: String, mobilesdkIdApp: String, currentKey: String): FirebaseOptions? {
    // makes sure the repository is created before the options are built
    repository.javaClass
    // Any exception from the builder is logged under "FirebaseOptionsLoader" and turned into null,
    // so callers must handle a missing options object.
    return try {
      val builder = FirebaseOptions.Builder()
      builder.setGcmSenderId(senderId)
      builder.setProjectId(projectId)
      builder.setApplicationId(mobilesdkIdApp)
      builder.setApiKey(currentKey)
      builder.build()
    } catch (e: Exception) {
      EventsRouter.sendLog(DTDLogLevel.Error, "FirebaseOptionsLoader", e)
      null
    }
  }

  override fun loadFirebaseToken(fireBaseToken: (GoogleFirebaseToken) -> Unit) {
    // The caller's callback gets each repository token result unchanged.
    repository.loadToken { fireBaseToken(it) }
  }
}
