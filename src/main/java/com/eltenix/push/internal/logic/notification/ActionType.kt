/*
 * Action kinds for pushes; DTDPushMessage matches data to them by exact name.
 */
package com.eltenix.push.internal.logic.notification

enum class ActionType {
  URL,
  SHARE,
  DEEPLINK
}
