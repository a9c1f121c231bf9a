/*
 * Holds a NetApp event that carries EventProcessorV2.EventResourceProperties alongside the shared
 * NetAppEvent fields, matching NetAppEventV1 except that resource properties replace its id map.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.result.IResourceEvent
import com.garterel.netapp.ocum.events.EventProcessorV2
import java.util.Date

class NetAppEventV2 (
    type: String,
    typeLabel: String,
    severity: IResourceEvent.Severity,
    message: String,
    recommendation: String,
    timestamp: Date,
    sourceFullName: String?,
    val eventResourceProperties: EventProcessorV2.EventResourceProperties
) : NetAppEvent(type, typeLabel, severity, message, recommendation, timestamp, sourceFullName) {
    companion object {
        /**
         * Builds a copy of the given event that reuses the same eventResourceProperties object.
         * Only the message differs: formatMessage produces it from the original message and the
         * nullable sourceFullName.
         */
        fun createChildEvent (event: NetAppEventV2): NetAppEventV2 {
            return NetAppEventV2(
                event.type,
                event.typeLabel,
                event.severity,
                formatMessage(event.message, event.sourceFullName),
                event.recommendation,
                event.timestamp,
                event.sourceFullName,
                event.eventResourceProperties
            )
        }
    }
}
