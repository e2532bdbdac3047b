/*
 * Contract for the observer: signalling that initialization is complete, attaching the logic
 * broadcaster, and registering the user-counting and identifier listeners.
 */
package com.eltenix.analytics.internal.modues.observers

import com.eltenix.analytics.external.analytics.DTDIdentifiersListener

internal interface IAnalyticsObserver {
    fun setInitializationCallBack(callback: (() -> Unit)?)
    fun finishInitialization()
    fun addLogicReceiver(logicBroadcaster: ILogicBroadcaster)
    fun addUserCountingListener(userCountingListener: IUserCountingListener)
    fun addIdentifiersListener(identifiersListener: DTDIdentifiersListener?)
}
