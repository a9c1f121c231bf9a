package com.garterel.netapp.ocum.events

import com.garterel.excavator.JSON_TYPES
import com.garterel.excavator.JsonException
import com.garterel.excavator.UnexpectedTypeException
import com.garterel.excavator.UnsupportedTypeException
import com.garterel.excavator.digElement
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResourceEvent
import com.garterel.netapp.ocum.EventEndpoint
import com.garterel.netapp.ocum.NetAppEvent
import com.garterel.netapp.ocum.toNetAppSeverity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Used to process netapp events. Each different event-family has its own way of bundling events in ocum.
 */
abstract class EventProcessor {

    /**
     * Creates events from the specified endpoint
     */
    fun createEvents(endpoint: EventEndpoint): Collection<NetAppEvent> = endpoint.result?.let { result ->
        try {
            // A null result yields an empty list, and entries that getEvent rejects are dropped
            // silently while the rest are kept.
            val path = endpoint.jsonPath
            val arrayElement = result.digElement(path, emptyList())
            val eventArray = try {
                // Gson throws IllegalStateException when the element is not an array, so it is
                // rethrown with the dig path to show where the type mismatched.
                arrayElement.asJsonArray
            } catch (e: IllegalStateException) {
                throw UnexpectedTypeException(arrayElement,
                        JSON_TYPES[JsonArray::class] ?: throw UnsupportedTypeException(JsonArray::class.toString()),
                        path)
            }
            // Each array entry must be an object; its index is appended to the path for error reporting
            eventArray.mapIndexed { index, element ->
                try {
                    element.asJsonObject
                } catch (e: IllegalStateException) {
                    throw UnexpectedTypeException(element,
                            JSON_TYPES[JsonObject::class] ?: throw UnsupportedTypeException(JsonObject::class.toString()),
                            path + index.toString())
                }
            }.mapNotNull { getEvent(it) }
        } catch (e: JsonException) {
            // Any JsonException, including one from digging the path, discards every event of this
            // endpoint, not just the bad entry.
            ExUnoLogger.warn("No events found in endpoint ${endpoint.jsonPath}.")
            emptyList<NetAppEvent>()
        }
    } ?: emptyList()

    /**
     * Get the event for this family from the json object. Null will be returned if the event input is invalid.
     */
    abstract fun getEvent(jsonObject: JsonObject): NetAppEvent?

    /**
     * Processes events and adds them to relevant resources.
     */
    abstract fun addEventsToResources(
            resources: Collection<ExUnoResource>, events: Collection<NetAppEvent>)
}

/**
 * Reverse lookup; on duplicate NetApp severities the last-declared value wins.
 */
internal val netappEventToExUnoEventSeverity = IResourceEvent.Severity
        .values().associateBy { it.toNetAppSeverity() }
