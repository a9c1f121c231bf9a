/*
 * Turns event JSON objects into NetAppEventV2 values and attaches each event to the collected
 * resource it concerns. addEventsToResources first indexes the resources into clusters keyed by
 * resource_key. Each cluster holds its svms and nodes by name, and each of those holds its child
 * resources grouped by type and keyed "parent:name". Each event goes to its impacted resource if
 * one matches, or else to its svm, node or cluster as a child event. getEvent reads cluster, svm,
 * node, impact, severity, cause and the "new" history timestamp from the JSON, and returns null
 * when a required field is missing.
 */
package com.garterel.netapp.ocum.events

import com.garterel.excavator.JSON_TYPES
import com.garterel.excavator.JsonException
import com.garterel.excavator.UnexpectedTypeException
import com.garterel.excavator.dig
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.netapp.ocum.EVENT_DEFINITIONS
import com.garterel.netapp.ocum.NetAppEvent
import com.garterel.netapp.ocum.NetAppEventV2
import com.garterel.netapp.ocum.digStringOrNull
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

object EventProcessorV2 : EventProcessor() {
    override fun addEventsToResources(
        resources: Collection<ExUnoResource>,
        events: Collection<NetAppEvent>
    ) {
        // The index is built once per call and shared by every event in the collection.
        val clusters = buildClusterMap(resources)
        events.filterIsInstance<NetAppEventV2>()
            .forEach {
                var added = false
                // An exact match receives the event unchanged; the parent fallback is tried only
                // when no impacted resource is found.
                val resourceFromImpact = getResourceFromImpact(it.eventResourceProperties, clusters)
                if (resourceFromImpact != null) {
                    resourceFromImpact.addEvent(it)
                    added = true
                } else {
                    val parentResource = getParentResource(it.eventResourceProperties, clusters)
                    if (parentResource != null) {
                        // The parent gets a derived child event, not the original object.
                        parentResource.addEvent(NetAppEventV2.createChildEvent(it))
                        added = true
                    }
                }

                // Reached only when the event's cluster key matched no indexed cluster, since the
                // parent lookup otherwise falls back to the cluster itself.
                if (!added) {
                    ExUnoLogger.warn("No resource found for event: ${it.message}")
                }
            }
    }

    private fun getResourceFromImpact(
        eventResourceProperties: EventResourceProperties,
        clusters: Map<String, Cluster>
    ): ExUnoResource? {
        val cluster = clusters[eventResourceProperties.clusterKey]
        if (cluster == null) {
            ExUnoLogger.debug("Failed to find Cluster (${eventResourceProperties.clusterKey}) in map")
            return null
        }

        // With no impact there is nothing specific to match, so the caller falls back to the
        // parent resource.
        val impactedResource = eventResourceProperties.impact ?: return null

        val impactedResourceType = exUnoResourceType(impactedResource.type)
        val impactedResourceName = impactedResource.name

        // Quick short-circuit for cluster
        if (impactedResourceType == "cluster") {
            return cluster.self
        }

        // A null or unknown svm or node name just yields no entry here.
        val svm = cluster.svms[eventResourceProperties.svmName]
        val node = cluster.nodes[eventResourceProperties.nodeName]
        //The rest of the impact types require a parent svm or node
        if (svm == null && node == null) {
            return null
        }

        // For other types the svm's children are searched before the node's, so a name present
        // under both resolves to the svm's child.
        return when (impactedResourceType) {
            "svm" -> svm?.self
            "node" -> node?.self
            else -> getChild(impactedResourceType, impactedResourceName, svm?.children)
                ?: getChild(impactedResourceType, impactedResourceName, node?.children)
        }
    }

    private fun getChild(
        impactedResourceType: String,
        impactedResourceName: String,
        children: Map<String, Map<String, ExUnoResource>>?
    ): ExUnoResource? {
        // Mapping again is harmless because the mapped outputs "lif", "node" and "svm" pass
        // through unchanged.
        val exUnoType = exUnoResourceType(impactedResourceType)
        ExUnoLogger.debug("Attempting to match event to resource [$impactedResourceName] with type [$exUnoType] (mapped to API resource type [$impactedResourceType])")
        val resources = children?.get(exUnoType)
        if (resources != null) {
            ExUnoLogger.debug("Found ${resources.size} resources of type [$exUnoType]")
            // Variations are tried in list order, so the name exactly as given wins over an
            // altered form.
            getNameVariations(impactedResourceName, exUnoType).firstNotNullOfOrNull {
                resources[it]
            }?.let { return it }
            ExUnoLogger.debug("Failed to find any [$exUnoType] resources with matching name [$impactedResourceName]")
        }

        // Also logged when resources of the type exist but none matched the name.
        ExUnoLogger.debug("Unable to match event to resource $impactedResourceName. No resources of type [$exUnoType] (mapped to API resource type [$impactedResourceType]) were collected")
        return null
    }

    /**
     * Returns possible name variations for a resource.
     */
    private fun getNameVariations(name: String, type: String): List<String> = when (type) {
        "volume" -> listOfNotNull(name, removeSlashPrefix(name))
        "lun" -> listOfNotNull(name, addVolPrefix(name))
        else -> listOfNotNull(name)
    }

    /**
     * Strips one leading slash from the part after the first colon, e.g. "svm1:/vol1" becomes
     * "svm1:vol1"; a name without a colon comes back unchanged.
     */
    private fun removeSlashPrefix(string: String): String? =
        string.split(':')
            .toMutableList()
            .apply {
                if (this.size > 1) {
                    this[1] = this[1].removePrefix("/")
                }
            }
            .joinToString(separator = ":")

    /**
     * Only the first colon is rewritten, e.g. "svm1:/vol1/lun1" becomes "svm1:/vol/vol1/lun1"; a
     * name without a colon is unchanged.
     */
    private fun addVolPrefix(string: String): String? =
        string.replaceFirst(":", ":/vol")

    /**
     * Translates API type names to the collected resource types; unknown types pass through as
     * they are.
     */
    private fun exUnoResourceType(netAppResourceType: String): String = when (netAppResourceType) {
        "network_lif" -> "lif"
        "cluster_node" -> "node"
        "vserver" -> "svm"
        else -> netAppResourceType
    }

    private fun getParentResource(
        eventResourceProperties: EventResourceProperties,
        clusters: Map<String, Cluster>
    ): ExUnoResource? {
        // Returns null only when the cluster key matches no indexed cluster.
        val cluster = clusters[eventResourceProperties.clusterKey] ?: return null

        // Fallback order is svm, then node, then the cluster itself.
        return cluster.svms[eventResourceProperties.svmName]?.self
            ?: cluster.nodes[eventResourceProperties.nodeName]?.self
            ?: cluster.self
    }


    /**
     * Returns null when a required field is missing or no event definition has the mapped
     * severity.
     */
    override fun getEvent(jsonObject: JsonObject): NetAppEventV2? {
        return try {
            val eventResourceProperties = getEventResourceProperties(jsonObject)
            // A missing field makes dig throw JsonException, which the catch below turns into a
            // skipped event.
            val eventName = jsonObject.dig<String>("name")
            // Gives a label such as "vol1 (volume)", or null when the event has no impact.
            val sourceName = eventResourceProperties.impact?.let { "${it.name} (${it.type})" }
            val exUnoEventSeverity =
                netappEventToExUnoEventSeverity[jsonObject.dig<String>("severity")]
            val timestamp = getTimestamp(jsonObject)

            val message = jsonObject.dig<String>("cause")

            // The first definition with the matching severity is used; the message becomes "name:
            // cause".
            EVENT_DEFINITIONS.firstOrNull { definition -> definition.severity == exUnoEventSeverity }
                ?.toEventV2(
                    message = "$eventName: $message",
                    eventResourceProperties = eventResourceProperties,
                    sourceFullName = sourceName,
                    timestamp = timestamp
                )
                ?: run {
                    ExUnoLogger.warn("No Event definition found for severity $exUnoEventSeverity")
                    null
                }
        } catch (e: JsonException) {
            ExUnoLogger.warn("Missing field for event: ${e.message}")
            // The full exception is kept for debug output only.
            ExUnoLogger.debug(e, e)

            null
        }
    }

    private fun getEventResourceProperties(jsonObject: JsonObject): EventResourceProperties {
        // The cluster key is required; its absence throws out to getEvent and drops the event.
        val clusterKey = jsonObject.dig<String>("cluster", "key")

        // Impact is optional: a missing type or name yields null instead of failing the whole
        // event.
        val impact = try {
            Impact(
                jsonObject.dig<String>("impact", "resource_type"),
                jsonObject.dig<String>("impact", "resource_name")
            )
        } catch (e: JsonException) {
            ExUnoLogger.debug("Unable to parse impacted resource name or type for event")
            null
        }

        // Svm and node names are optional and stay null when absent.
        val svmName = jsonObject.digStringOrNull(listOf("svm", "name"))
        val nodeName = jsonObject.digStringOrNull(listOf("node", "name"))

        return EventResourceProperties(impact, svmName, nodeName, clusterKey)
    }

    private fun getTimestamp(jsonObject: JsonObject): Date {
        // Every history entry has to be an object; anything else is reported as a type mismatch
        val history = jsonObject.dig<JsonArray>("history").mapIndexed { index, element ->
            if (element.isJsonObject) {
                element.asJsonObject
            } else {
                throw UnexpectedTypeException(element, JSON_TYPES[JsonObject::class]!!, listOf("history", index.toString()))
            }
        }
        // The first entry in array order with state "new" supplies the timestamp; having none
        // drops the event.
        val newEvent = history.firstOrNull {
            it.dig<String>("state") == "new"
        } ?: throw JsonException("No history entry has state \"new\"")

        val timestampString = newEvent.dig<String>("timestamp")

        // An unparseable timestamp does not drop the event; the current time is used instead.
        return try {
            Date.from(
                OffsetDateTime.parse(timestampString, DateTimeFormatter.ISO_DATE_TIME)
                    .toInstant()
            )
        } catch (e: Exception) {
            ExUnoLogger.debug(
                "Failed to parse timestamp from API value [$timestampString]. Using current system time.",
                e
            )
            Date.from(Instant.now())
        }
    }

    /**
     * All fields may be null; the matching code treats each null as "no match at this level".
     */
    data class EventResourceProperties(
        val impact: Impact?,
        val svmName: String?,
        val nodeName: String?,
        val clusterKey: String?
    )

    data class Impact(
        val type: String,
        val name: String
    )

    /**
     * Resources lacking a name or numeric id are excluded everywhere, including as children;
     * clusters additionally need a resource_key, and if two share a key the later one wins.
     */
    private fun buildClusterMap(resources: Collection<ExUnoResource>): Map<String, Cluster> {
        val filteredResources =
            resources.filter { it.getMetricStringValue("name") != null && it.getMetricNumberValue("id") != null }
        val clusters =
            filteredResources.filter { it.type == "cluster" && it.getMetricStringValue("resource_key") != null }

        return clusters.associate {
            val clusterResourceKey = it.getMetricStringValue("resource_key")!!
            val clusterId = it.getMetricNumberValue("id")!!
            clusterResourceKey to Cluster(
                clusterId.toInt(),
                clusterResourceKey,
                it,
                svms = buildClusterChildMap(filteredResources, clusterId, "svm", "svm_id"),
                nodes = buildClusterChildMap(filteredResources, clusterId, "node", "node_id")
            )
        }
    }

    /**
     * Maps each svm or node of the cluster by name; its children are the resources whose
     * parentIdType metric equals its id, grouped by type and keyed by qualified name.
     */
    private fun buildClusterChildMap(
        resources: Collection<ExUnoResource>,
        clusterId: Number,
        resourceType: String,
        parentIdType: String
    ): Map<String, ClusterChild> {
        // Membership is decided by comparing the cluster_id metric with the cluster's id value.
        val typedResources = resources.filter { it.type == resourceType && it.getMetricNumberValue("cluster_id") == clusterId }
        return typedResources.associate {
            // The name and id are non-null here because buildClusterMap filtered out resources
            // missing either.
            val name = it.getMetricStringValue("name")!!
            val id = it.getMetricNumberValue("id")!!
            name to ClusterChild(
                id.toInt(),
                name,
                it,
                children = resources.filter { resource -> resource.getMetricNumberValue(parentIdType) == id }
                    .groupBy { resource -> resource.type }
                    .mapValues { mapped ->
                        mapped.value.associateBy { resource ->
                            getQualifiedResourceName(
                                name,
                                resource.getMetricStringValue("name")
                            )
                        }
                    }
            )
        }
    }

    /**
     * "svm1" and "vol1" give "svm1:vol1", the form that impact names and their variations are
     * looked up by.
     */
    private fun getQualifiedResourceName(parentName: String, name: String) = "$parentName:$name"

    /**
     * Index entry for one cluster, with its svms and nodes keyed by name.
     */
    private data class Cluster(
        val id: Int,
        val key: String,
        val self: ExUnoResource,
        val svms: Map<String, ClusterChild>,
        val nodes: Map<String, ClusterChild>
    )

    /**
     * Index entry for one svm or node, with its child resources by type, then by qualified name.
     */
    private data class ClusterChild(
        val id: Int,
        val name: String,
        val self: ExUnoResource,
        val children: Map<String, Map<String, ExUnoResource>>
    )
}
