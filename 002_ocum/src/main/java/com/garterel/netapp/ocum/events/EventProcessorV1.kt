package com.garterel.netapp.ocum.events

import com.garterel.excavator.JsonException
import com.garterel.excavator.dig
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.netapp.ocum.EVENT_DEFINITIONS
import com.garterel.netapp.ocum.NetAppEvent
import com.garterel.netapp.ocum.NetAppEventDefinition
import com.garterel.netapp.ocum.NetAppEventV1
import com.google.gson.JsonObject
import java.util.Date

object EventProcessorV1 : EventProcessor() {

    /**
     * JSON paths of the ids an event can be attached by.
     */
    private val eventResourceIdPaths = listOf(
        IdType.SELF to listOf("source", "object_id"),
        IdType.NODE to listOf("cluster_node_id"),
        IdType.SVM to listOf("vserver_id"),
        IdType.CLUSTER to listOf("cluster_id")
    )

    /**
     * Adds each event to the resource it matches.
     * We match events in ocum v1 by the ids of the event (object_id, vserver_id, cluster_node_id, cluster_id).
     * In that order we attempt to add the event to the proper resource.
     */
    override fun addEventsToResources(resources: Collection<ExUnoResource>, events: Collection<NetAppEvent>) {
        // Resources without an "id" metric fall under the null key, which is never looked up
        // because a null id skips the lookup.
        val resourceMap = resources.groupBy { it.getMetric("id")?.longValue }

        // Events of other types are skipped without a warning.
        events.filterIsInstance<NetAppEventV1>().forEach { event ->
            val selfResource = getResourceFromId(event.ids[IdType.SELF], resourceMap)
            val svmResource = getResourceFromId(event.ids[IdType.SVM], resourceMap)
            val nodeResource = getResourceFromId(event.ids[IdType.NODE], resourceMap)
            val clusterResource = getResourceFromId(event.ids[IdType.CLUSTER], resourceMap)

            // Order matters: the event's own object wins, then SVM, node and cluster. Only a self
            // match gets the original event; a parent gets a child event. Each event is added to
            // at most one resource.
            when {
                selfResource != null -> selfResource.addEvent(event)
                svmResource != null -> svmResource.addEvent(NetAppEventV1.createChildEvent(event))
                nodeResource != null -> nodeResource.addEvent(NetAppEventV1.createChildEvent(event))
                clusterResource != null -> clusterResource.addEvent(NetAppEventV1.createChildEvent(event))
                else -> ExUnoLogger.warn("No resource found for event: ${event.message}")
            }
        }
    }

    /**
     * Finds the first resource in [resourceMap] using [id].
     */
    private fun getResourceFromId(id: Long?, resourceMap: Map<Long?, List<ExUnoResource>>) = id?.let { resourceMap[it]?.firstOrNull() }

    /**
     * We will attempt to create a [NetAppEvent] with the given data in [jsonObject].
     * Returns null if a required field is missing or no [NetAppEventDefinition] matches the event severity.
     */
    override fun getEvent(jsonObject: JsonObject): NetAppEvent? {
        try {
            val resourceIds = getEventResourceParentIds(jsonObject)
            val eventName = jsonObject.dig<String>(listOf("name"))
            // Only the source name is optional. Any other missing field throws to the outer catch
            // and yields null.
            val sourceFullName = try {
                jsonObject.dig<String>(listOf("source_full_name"))
            } catch (jsonException: JsonException) {
                ExUnoLogger.debug("Could not find source full name for event ${eventName}.", jsonException)
                null
            }
            val severity = netappEventToExUnoEventSeverity[jsonObject.dig<String>(listOf("severity"))]
            // Date(long) reads milliseconds since the epoch, so 1000 becomes one second past it.
            val timestamp = jsonObject.dig<Number>(listOf("timestamp")).toLong()
            val conditionMessage = jsonObject.dig<String>(listOf("condition_message"))

            //This looks for the definition of this event via the severity. This definition is used to create the event.
            val eventDefinition = EVENT_DEFINITIONS.firstOrNull { it.severity == severity }
            if (eventDefinition != null) {
                return eventDefinition.toEventV1(
                    message = "$eventName: $conditionMessage",
                    ids = resourceIds,
                    sourceFullName = sourceFullName,
                    timestamp = Date(timestamp)
                )
            } else {
                ExUnoLogger.warn("No Event definition found for severity $severity")
            }

        } catch (jsonException: JsonException) {
            ExUnoLogger.warn("Missing field for event: ${jsonException.message}")
            ExUnoLogger.debug(jsonException, jsonException)
        }
        return null
    }

    /**
     * Returns the component/parent Ids within the event.
     * Used to attach an event to the proper [ExUnoResource]
     */
    private fun getEventResourceParentIds(jsonObject: JsonObject): Map<IdType, Long> {
        // A missing id path is skipped rather than failing the event, so the map holds only the
        // ids found, from zero up to four.
        return eventResourceIdPaths.mapNotNull { (idType, path) ->
            try {
                val id = jsonObject.dig<Number>(path).toLong()
                idType to id
            } catch (jsonException: JsonException) {
                ExUnoLogger.debug("Could not get resource ID for event path.", jsonException)
                return@mapNotNull null
            }
        }.toMap()
    }

    enum class IdType {
        SELF,
        SVM,
        NODE,
        CLUSTER
    }
}
