/*
 * Turns a push's string map into typed fields: a missing or non-numeric systemId gives 0,
 * isBackground holds only for "true" in any letter case, and an unknown action type gives null.
 * Each element of the actions array becomes a button; an element without "id" makes getString
 * throw, while a missing or empty actionString becomes null.
 */
package com.eltenix.push.external

import com.eltenix.push.internal.logic.notification.ActionType
import org.json.JSONArray
import java.util.HashMap

/**
 * A push's data map, every value a string. The buttons are a JSON array held in "actions".
 */
class DTDPushMessage(data: HashMap<*, *>) {
  val systemId: Int = data["systemId"]?.toString()?.toIntOrNull() ?: 0
  val isBackground: Boolean = data["isBackground"]?.toString().toBoolean()
  val actionType: ActionType? = actionTypeOf(data["actionType"]?.toString())
  val actionString: String? = data["actionString"]?.toString()
  val actions: List<DTDActionButton> = data["actions"]?.let { actions ->
    val array = JSONArray(actions.toString())
    (0 until array.length()).map { index ->
      val button = array.getJSONObject(index)
      DTDActionButton(
        button.getString("id"),
        button.optBoolean("isBackground"),
        actionTypeOf(button.optString("actionType")),
        button.optString("actionString").ifEmpty { null }
      )
    }
  } ?: emptyList()

  /**
   * Exact, case-sensitive match, so "url" or null gives null.
   */
  private fun actionTypeOf(name: String?): ActionType? = ActionType.values().firstOrNull { it.name == name }
}
