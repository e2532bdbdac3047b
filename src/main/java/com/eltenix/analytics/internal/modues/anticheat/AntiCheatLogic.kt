/*
 * Passes a Receipt to the anti-cheat service from the services factory and gives the service's
 * result to the caller's handler.
 */
package com.eltenix.analytics.internal.modues.anticheat

import com.eltenix.analytics.internal.core.IServicesFactory
import com.eltenix.analytics.internal.services.IAntiCheatService

internal class AntiCheatLogic(serviceFactory: IServicesFactory) : IAntiCheatLogic {
    private var antiCheatService: IAntiCheatService = serviceFactory.antiCheatService

    override fun verifyPaymentWithCompletion(
        receipt: Receipt,
        completionHandler: (Any?) -> Unit
    ) {
        // The handler runs right away on the calling thread, as soon as receiveReceiptStatus
        // returns.
        antiCheatService.receiveReceiptStatus(receipt).let(completionHandler)
    }
}
