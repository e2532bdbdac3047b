/*
 * Operations on user profile properties: set, increment, read through a completion handler, unset
 * several keys, or clear the user.
 */
package com.eltenix.analytics.internal.modues.people

import com.eltenix.analytics.internal.domain.events.people.PeopleParameter

internal interface IPeopleLogic {
    fun setValue(key: String, value: PeopleParameter)

    fun increment(key: String, value: PeopleParameter)
    fun getValue(key: String, completionHandler: (Any?) -> Unit)

    fun clearUser()
    fun prepareCallBacks()

    fun unset(properties: List<String>)
}
