/*
 * Covers the Play services check, building FirebaseOptions and async Firebase token loading.
 */
package com.eltenix.push.internal.platform

import com.google.firebase.FirebaseOptions

internal interface IPlatform {
  fun searchGoogleServices(): GoogleData
  fun loadFirebaseOptions(senderId: String, projectId: String, mobilesdkIdApp: String, currentKey: String): FirebaseOptions?
  fun loadFirebaseToken(fireBaseToken: (GoogleFirebaseToken) -> Unit)
}
