/*
 * FirebaseTokenCallbackMapper is invoked with a token result and hands its callback a pair:
 * (token, null) for Success and (null, message) for Failed.
 */
package com.eltenix.push.internal.services

import com.eltenix.push.internal.platform.GoogleFirebaseToken
import org.junit.Assert.assertEquals
import org.junit.Test

class FirebaseTokenCallbackMapperTest {
  @Test
  fun successGivesTheTokenAndFailedTheMessage() {
    val results = mutableListOf<Pair<String?, String?>>()
    val mapper = FirebaseTokenCallbackMapper { results.add(it) }

    mapper(GoogleFirebaseToken.Success("token-1"))
    mapper(GoogleFirebaseToken.Failed("no services"))

    assertEquals(listOf("token-1" to null, null to "no services"), results)
  }
}
