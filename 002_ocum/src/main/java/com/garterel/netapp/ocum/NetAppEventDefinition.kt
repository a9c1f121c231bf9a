/*
 * Turns event definitions into concrete NetApp events for either API version, and builds one
 * definition for each severity level.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.result.IResourceEvent
import com.garterel.netapp.ocum.events.EventProcessorV1
import com.garterel.netapp.ocum.events.EventProcessorV2
import java.util.Date

class NetAppEventDefinition(
    type: String,
    typeLabel: String
): EventDefinition(type, typeLabel) {
    /**
     * Copies the type, label, severity and recommendation from this definition; the timestamp
     * defaults to the moment of the call.
     */
    fun toEventV1(
        message: String,
        ids: Map<EventProcessorV1.IdType, Long>,
        sourceFullName: String? = null,
        timestamp: Date = Date()
    ) = NetAppEventV1(type, typeLabel, severity, message, recommendation, timestamp, sourceFullName, ids)

    /**
     * Works like toEventV1, but carries the version 2 resource properties instead of the id map.
     */
    fun toEventV2(
        message: String,
        eventResourceProperties: EventProcessorV2.EventResourceProperties,
        sourceFullName: String? = null,
        timestamp: Date = Date()
    ) = NetAppEventV2(type, typeLabel, severity, message, recommendation, timestamp, sourceFullName, eventResourceProperties)
}

/**
 * Creates one definition per severity value, with the type set to the severity's string in
 * lowercase and the label set to that string unchanged, so WARNING gives the type warning.
 */
val EVENT_DEFINITIONS: Set<NetAppEventDefinition> =
    IResourceEvent.Severity.values().map{
        NetAppEventDefinition(
            it.toString().toLowerCase(),
            it.toString()
        ).also { eventDefinition ->
            eventDefinition.withRecommendation("No Recommendation")
            // Gives the definition the matching severity; any other value keeps whatever the base
            // definition already holds.
            when (it) {
                IResourceEvent.Severity.FATAL -> eventDefinition.asFatal()
                IResourceEvent.Severity.CRITICAL -> eventDefinition.asCritical()
                IResourceEvent.Severity.SERIOUS -> eventDefinition.asSerious()
                IResourceEvent.Severity.WARNING -> eventDefinition.asWarning()
                IResourceEvent.Severity.INFO -> eventDefinition.asInfo()
                IResourceEvent.Severity.DEBUG -> eventDefinition.asDebug()
                else -> Unit
            }
        }
    }.toSet()
