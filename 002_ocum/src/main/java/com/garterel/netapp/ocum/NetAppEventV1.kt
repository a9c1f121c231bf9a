/*
 * Holds a NetApp event that adds a map of EventProcessorV1.IdType keys to Long ids on top of the
 * shared NetAppEvent fields.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.result.IResourceEvent
import com.garterel.netapp.ocum.events.EventProcessorV1
import java.util.Date

class NetAppEventV1 (
    type: String,
    typeLabel: String,
    severity: IResourceEvent.Severity,
    message: String,
    recommendation: String,
    timestamp: Date,
    sourceFullName: String?,
    val ids: Map<EventProcessorV1.IdType, Long>
) : NetAppEvent(type, typeLabel, severity, message, recommendation, timestamp, sourceFullName) {
    companion object {
        /**
         * Copies every field of the given event and passes its ids map along unchanged. Only the
         * message is rebuilt, by formatMessage from the original message and the nullable
         * sourceFullName.
         */
        fun createChildEvent(event: NetAppEventV1): NetAppEventV1 {
            return NetAppEventV1(
                event.type,
                event.typeLabel,
                event.severity,
                formatMessage(event.message, event.sourceFullName),
                event.recommendation,
                event.timestamp,
                event.sourceFullName,
                event.ids
            )
        }
    }
}
