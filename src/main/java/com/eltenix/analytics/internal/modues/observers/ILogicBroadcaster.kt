/*
 * Callbacks a logic component exposes for identifier and user-counting changes, plus a forced
 * refresh.
 */
package com.eltenix.analytics.internal.modues.observers

internal interface ILogicBroadcaster {
    var onBackendIdentifiersUpdate: ((id: Long?) -> Unit)?
    var userCounting: ((isCounting: Boolean) -> Unit)?

    fun forceUpdate()
}
