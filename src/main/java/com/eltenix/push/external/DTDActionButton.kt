/*
 * One push button; actionType and actionString are null when the push gives none.
 */
package com.eltenix.push.external

import com.eltenix.push.internal.logic.notification.ActionType

class DTDActionButton(
  val id: String,
  val isBackground: Boolean,
  val actionType: ActionType?,
  val actionString: String?
)
