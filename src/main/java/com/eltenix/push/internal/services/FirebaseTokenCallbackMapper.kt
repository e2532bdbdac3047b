/*
 * Turns a token result into a pair of token and error text: success gives (token, null) and
 * failure gives (null, message).
 */
package com.eltenix.push.internal.services

import com.eltenix.push.internal.platform.GoogleFirebaseToken

internal class FirebaseTokenCallbackMapper(private val callback: (Pair<String?, String?>) -> Unit) : (GoogleFirebaseToken) -> Unit {
  override fun invoke(token: GoogleFirebaseToken) {
    when (token) {
      is GoogleFirebaseToken.Success -> callback(Pair(token.token, null))
      is GoogleFirebaseToken.Failed -> callback(Pair(null, token.message))
    }
  }
}
