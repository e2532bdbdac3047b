/*
 * Links the logic broadcaster to outside listeners and reports when initialization has finished.
 * addLogicReceiver installs callbacks on the broadcaster. They send non-zero identifiers to the
 * identifiers listener and send counting flags to the user-counting listener as 1 or 0. Listeners
 * are read only when a callback fires, so they can be set before or after the receiver. The
 * initialization callback is posted to the main looper, either by finishInitialization or, if that
 * already ran, when a callback is set.
 */
package com.eltenix.analytics.internal.modues.observers

import android.os.Handler
import android.os.Looper

import com.eltenix.analytics.external.analytics.DTDIdentifiersListener
import com.eltenix.analytics.internal.queue.QueueManager

internal class AnalyticsObserver : IAnalyticsObserver {
    private var logicBroadcaster: ILogicBroadcaster? = null
    private var initializationCompleteCallback: (() -> Unit)? = null
    private var isInitializationFinished = false

    private var userCountingListener: IUserCountingListener? = null

    private var identifiersListener: DTDIdentifiersListener? = null

    private fun notifyFinishInitialization() {
        Handler(Looper.getMainLooper()).post {
            initializationCompleteCallback?.invoke()
        }
    }

    private fun prepareCallback() {
        logicBroadcaster?.onBackendIdentifiersUpdate = { eltenixId ->
            if (eltenixId != null && eltenixId != 0L) {
                identifiersListener?.didReceiveEltenixId(eltenixId)
            }
        }
    }

    private fun prepareUserCountingCallback() {
        logicBroadcaster?.userCounting = {
            userCountingListener?.onChanged(if (it) 1 else 0)
        }
    }

    override fun setInitializationCallBack(callback: (() -> Unit)?) {
        initializationCompleteCallback = callback
        // A callback set after finishInitialization still gets one call. A callback set before it
        // is called by finishInitialization.
        if (isInitializationFinished) notifyFinishInitialization()
    }

    override fun finishInitialization() {
        isInitializationFinished = true
        notifyFinishInitialization()
    }

    override fun addLogicReceiver(logicBroadcaster: ILogicBroadcaster) {
        this.logicBroadcaster = logicBroadcaster
        prepareCallback()
        prepareUserCountingCallback()
    }

    override fun addUserCountingListener(userCountingListener: IUserCountingListener) {
        this.userCountingListener = userCountingListener
    }

    override fun addIdentifiersListener(identifiersListener: DTDIdentifiersListener?) {
        this.identifiersListener = identifiersListener
        // forceUpdate runs on the incoming queue after the listener is stored, so whatever it
        // pushes through onBackendIdentifiersUpdate reaches the new listener. It does nothing if
        // no broadcaster has been added yet.
        QueueManager.runIncoming {
            logicBroadcaster?.forceUpdate()
        }
    }

}
