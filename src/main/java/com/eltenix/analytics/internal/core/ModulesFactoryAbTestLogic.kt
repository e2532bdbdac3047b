/*
 * Supplies a function object that builds an AbTestLogic from the three dependencies captured at
 * construction; each invoke call constructs a new instance sharing the same services factory,
 * event controller and listener.
 */
package com.eltenix.analytics.internal.core

import com.eltenix.analytics.external.abtest.DTDRemoteConfigListener
import com.eltenix.analytics.internal.managers.IEventController
import com.eltenix.analytics.internal.modues.abtest.AbTestLogic

internal class ModulesFactoryAbTestLogic(
    private val servicesFactory: IServicesFactory,
    private val eventController: IEventController,
    private val remoteConfigListener: DTDRemoteConfigListener
) : () -> AbTestLogic {
    override fun invoke(): AbTestLogic =
        AbTestLogic(servicesFactory, eventController, remoteConfigListener)
}
