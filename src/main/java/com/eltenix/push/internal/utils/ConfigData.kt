/*
 * Intent extra keys that carry the push map and the tapped button id.
 */
package com.eltenix.push.internal.utils

internal object ConfigData {
  const val MESSAGE_BUNDLE = "com.eltenix.push.MESSAGE"
  const val BUTTON_ID_BUNDLE = "com.eltenix.push.BUTTON_ID"
}
