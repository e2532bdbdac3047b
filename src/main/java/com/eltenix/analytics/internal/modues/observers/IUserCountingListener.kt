/*
 * Listener told of a change through an Int value named isCounting.
 */
package com.eltenix.analytics.internal.modues.observers

internal interface IUserCountingListener {
    fun onChanged(isCounting: Int)
}
