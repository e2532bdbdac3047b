/*
 * Front layer for the people operations. Each call carries the calling method's name alongside its
 * arguments, and initialize supplies the IPeopleLogic that the calls work on.
 */
package com.eltenix.analytics.internal.modues.people

import com.eltenix.analytics.internal.domain.events.people.PeopleParameter

internal interface IPeopleLogicProxy {
    fun initialize(peopleLogic: IPeopleLogic)

    fun setReservedValue(methodName: String, key: String, value: PeopleParameter)
    fun setValue(methodName: String, key: String, value: PeopleParameter)

    fun increment(methodName: String, key: String, value: PeopleParameter)
    /**
     * The value comes back through the completion handler, not as a return value.
     */
    fun getValue(methodName: String, key: String, completionHandler: (Any?) -> Unit)

    fun clearUser(methodName: String)

    fun unset(methodName: String, properties: List<String>)
}
