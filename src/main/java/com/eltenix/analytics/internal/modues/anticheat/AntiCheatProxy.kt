/*
 * Checks the public payment-verification call before handing it on. Each call is queued on the
 * anti-cheat queue. When the queued block runs, it checks that initialize has supplied a logic
 * object and that receipt, signature and publicKey pass validation. If they do, it forwards them
 * as one Receipt. Otherwise it answers the handler itself with a DTDVerifyResponse:
 * ReceiptInternalError when there is no logic object, ReceiptNotValid when any argument fails.
 */
package com.eltenix.analytics.internal.modues.anticheat

import com.eltenix.analytics.external.anticheat.DTDReceiptStatus
import com.eltenix.analytics.external.anticheat.DTDVerifyResponse
import com.eltenix.analytics.internal.logger.Logger
import com.eltenix.analytics.internal.queue.QueueManager
import com.eltenix.analytics.internal.validator.Validator

internal class AntiCheatProxy : IAntiCheatProxy {
    private var antiCheatLogic: IAntiCheatLogic? = null
    /**
     * These four strings are passed to Validator together with each value, naming the method and
     * the argument being checked.
     */
    private val method = "AntiCheat"
    private val receiptArg = "The receipt name argument value"
    private val signatureArg = "The signature name argument value"
    private val publicKeyArg = "The publicKey name argument value"

    override fun initialize(antiCheatLogic: IAntiCheatLogic) {
        this.antiCheatLogic = antiCheatLogic
    }

    override fun verifyPaymentWithCompletion(
        receipt: String,
        signature: String,
        publicKey: String,
        completionHandler: (Any?) -> Unit
    ) {
        QueueManager.runAntiCheatQueue {
            // The check runs inside the queued block, so initialize only has to have happened
            // before the block runs, not before verify is called.
            if (antiCheatLogic == null) {
                Logger.error("In the verifyPayment method an error has occurred: The SDK is not initialized yet!")
                completionHandler(DTDVerifyResponse(DTDReceiptStatus.ReceiptInternalError, null))
                return@runAntiCheatQueue
            }
            // every argument is validated so that each invalid one gets reported
            val validParams =
                Validator.notNullOrEmpty(method, receiptArg, receipt) and
                        Validator.notNullOrEmpty(method, signatureArg, signature) and
                        Validator.notNullOrEmpty(method, publicKeyArg, publicKey)

            if (validParams) {
                // The handler is passed on unchanged, and answering it is left to the logic
                // object.
                antiCheatLogic?.verifyPaymentWithCompletion(
                    Receipt(receipt, signature, publicKey),
                    completionHandler
                )
                return@runAntiCheatQueue
            }
            completionHandler(DTDVerifyResponse(DTDReceiptStatus.ReceiptNotValid, null))
        }
    }
}
