package com.eltenix.analytics.internal.modues.purchases

import com.eltenix.analytics.internal.logger.Logger
import com.eltenix.analytics.internal.queue.QueueManager
import com.eltenix.analytics.internal.validator.Validator
import com.eltenix.analytics.internal.validator.ValidatorRules

/**
 * Forwards each call to purchasesLogic on the incoming queue. Until initialize runs, payments are
 * logged as errors and dropped, and history queries answer false.
 */
internal class PurchasesProxy: IPurchasesProxy {

    /**
     * Stays null until initialize. Each queued block checks it when it runs, not when it is
     * enqueued.
     */
    private var purchasesLogic: IPurchases? = null

    /**
     * Registers one autopurchase and validate validation parameters
     *
     * @param orderId the order unique ID.
     * @param price the actual price of this autopurchase.
     * @param productId the autopurchase product ID.
     * @param purchaseToken the autopurchase token.
     * @param currencyCode the currency type.
     * @param paymentType payment type (0 - purchase, otherwise subscription).
     */
    override fun autoPayment(orderId: String, price: Double, productId: String, purchaseToken: String, currencyCode: String, paymentType: Int) {
        QueueManager.runIncoming {
            if (purchasesLogic == null) {
                validateInitialization("autoPayment")
                return@runIncoming
            }
            // Only 0 selects the purchase rules. Any other value, negative ones included, is
            // validated as a subscription.
            val ruleType = if (paymentType == 0) "AutoPurchasePayment" else "AutoSubscriptionPayment"
            val pd = ValidatorRules.validatePayment(ruleType, orderId, price, productId, currencyCode)
            // A null pd means validation rejected the input. The event is also dropped when "ap"
            // is excluded. purchaseToken is passed through without validation.
            if (pd != null && !Validator.isExcluded("ap", null)) {
                purchasesLogic?.autoPayment(pd.orderId, pd.price, pd.productId, purchaseToken, pd.currencyCode, paymentType)
            }
        }
    }

    /**
     * Unlike the other calls, this is silently ignored before initialization and logs no error.
     */
    override fun autoPurchaseIsInitialized() {
        QueueManager.runIncoming {
            purchasesLogic?.autoPurchaseIsInitialized()
        }
    }

    /**
     * Assigned directly, not through the queue.
     */
    override fun initialize(purchasesLogic: IPurchases) {
        this.purchasesLogic = purchasesLogic
    }

    override fun isNeedRestoreHistory(callBack: (Boolean) -> Unit) {
        QueueManager.runIncoming {
            if (purchasesLogic != null) {
                // Answering the callback is left to purchasesLogic here.
                purchasesLogic?.isNeedRestoreHistory(callBack)
            } else {
                // Answers false without logging, unlike isRestoreTransactionHistoryRequired.
                callBack(false)
            }
        }
    }

    override fun isRestoreTransactionHistoryRequired(block: (Boolean) -> Unit) {
        QueueManager.runIncoming {
            if (purchasesLogic == null) {
                // The caller always gets an answer, even before initialization.
                block(false)
                validateInitialization("isRestoreTransactionHistoryRequired")
                return@runIncoming
            }
            purchasesLogic?.isRestoreTransactionHistoryRequired(block)
        }
    }

    /**
     * Registers one purchase from real money and validate validation parameters
     *
     * @param orderId the order unique ID.
     * @param price the actual price of this purchase.
     * @param productId the product ID.
     * @param currencyCode the currency type.
     */
    override fun realCurrencyPayment(orderId: String, price: Double, productId: String, currencyCode: String) {
        QueueManager.runIncoming {
            if (purchasesLogic == null) {
                validateInitialization("realCurrencyPayment")
                return@runIncoming
            }
            val pd = ValidatorRules.validatePayment("RealCurrencyPayment", orderId, price, productId, currencyCode)
            if (pd != null && !Validator.isExcluded("rp", null)) {
                purchasesLogic?.realCurrencyPayment(pd.orderId, pd.price, pd.productId, pd.currencyCode)
            }
        }
    }

    /**
     * Registers one subscription purchase full history.
     *
     * @param purchaseList the purchase history list.
     */
    override fun subscriptionHistory(purchaseList: List<String>) {
        QueueManager.runIncoming {
            if (purchasesLogic == null) {
                validateInitialization("subscriptionHistory")
                return@runIncoming
            }
            val history = ValidatorRules.validateSubscriptionHistory(purchaseList)
            if (history != null && !Validator.isExcluded("sbsr", null)) {
                val finalList = mutableListOf<String>()
                // Validated entries are passed on as their toString form.
                for (purchase in history) finalList.add(purchase.toString())
                purchasesLogic?.subscriptionHistory(finalList)
            }
        }
    }

    /**
     * Registers one purchase from real money for a subscription and validate validation parameters
     *
     * @param orderId the order unique ID.
     * @param price the actual price of this purchase.
     * @param productId the product ID.
     * @param currencyCode the currency type.
     */
    override fun subscriptionPayment(orderId: String, price: Double, productId: String, currencyCode: String) {
        QueueManager.runIncoming {
            if (purchasesLogic == null) {
                validateInitialization("subscriptionPayment")
                return@runIncoming
            }
            val pd = ValidatorRules.validatePayment("SubscriptionPayment", orderId, price, productId, currencyCode)
            if (pd != null && !Validator.isExcluded("sbs", null)) {
                purchasesLogic?.subscriptionPayment(pd.orderId, pd.price, pd.productId, pd.currencyCode)
            }
        }
    }

    private fun validateInitialization(methodName: String) {
        Logger.error("In the " + methodName + " method an error has occurred: " + "The SDK is not initialized yet!", null)
    }
}
