/*
 * Declares the port resource in the same shape as the node resource: a list of MetricDefinition
 * builders, followed by a NetAppResourceDefinition that binds them together with the shared
 * EVENT_DEFINITIONS and endpoint metadata. Unlike the node resource, ports add a details endpoint.
 * The wwn entry reads its value through detail_json_path rather than json_path, and it is the only
 * entry marked as an external identifier. Ports point to their parents through cluster_id and
 * node_id, each tagged with reference_to_parent_resource_type, so the declared hierarchy runs
 * cluster, node, port. All values are built once, when the object is first accessed.
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

object PortDefinition {
    /**
     * Most entries read a listing field via json_path. type reads port_type and throughput reads
     * mbps, so the metric key and the JSON field differ. speed is a plain integer in DETAILS
     * rather than a property, measured in megabits per second. throughput is in mebibytes per
     * second, so the two cannot be compared without converting units. Only id is asKey, and it is
     * the only entry that carries from_details_path. wwn calls asExternalIdentifier after
     * withMetadata, as the last step of its chain.
     */
    val metricDefinitions = listOf(
            MetricDefinition("utilization", "Utilization")
                    .withDescription("The percentage of the port's available bandwidth that is currently being used.")
                    .asFloat()
                    .withUnits(ExUnoUnit.PERCENT)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "utilization")),
            MetricDefinition("status", "Status")
                    .withDescription("The current status of a port.")
                    .asEnum(setOf("OK", "WARNING", "CRITICAL", "INFORMATIONAL", "ERROR"))
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.STATUS)
                    .withMetadata(mapOf("json_path" to "status",
                            "health_indicator_equals_static_threshold" to "OK")),
            MetricDefinition("speed", "Speed")
                    .withDescription("The maximum data transfer rate for the port.")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEGABITS_PER_SECOND)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "speed")),
            MetricDefinition("role", "Role")
                    .withDescription("The role of the port.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "role")),
            MetricDefinition("type", "Type")
                    .withDescription("The type of the port.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "port_type")),
            MetricDefinition("number_of_hours", "Number Of Hours")
                    .withDescription("Latency, IOPS, Throughput, Utilization are based on hourly samples averaged over the previous Number Of Hours.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.HOURS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "number_of_hours")),
            MetricDefinition("throughput", "Throughput")
                    .withDescription("The throughput on the port.")
                    .asFloat()
                    .withUnits(ExUnoUnit.MEBIBYTES_PER_SECOND)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "mbps")),
            MetricDefinition("name", "Name")
                    .withDescription("Port Name.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "port|label", "name_index" to "1")),
            MetricDefinition("id", "ID")
                    .withDescription("Port ID.")
                    .asKey()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "id", "from_details_path" to "")),
            MetricDefinition("cluster_id", "Cluster ID")
                    .withDescription("Cluster ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "cluster|id",
                            "reference_to_parent_resource_type" to "cluster")),
            MetricDefinition("node_id", "Node ID")
                    .withDescription("Node ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "node|id",
                            "reference_to_parent_resource_type" to "node")),
            MetricDefinition("wwn", "WWN")
                    .withDescription("WWN for this Port.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("detail_json_path" to "objectConfigData|wwn|value"))
                    .asExternalIdentifier()
    )

    /**
     * This must follow metricDefinitions, because object properties initialize top to bottom. The
     * also call yields the constructed instance, so the return values of the with calls inside are
     * discarded.
     */
    val resourceDefinition = NetAppResourceDefinition("port", "Port").also {
        it.withMetricDefinitions(metricDefinitions)
        // This shares EVENT_DEFINITIONS with the node resource, so any edit to it changes both.
        it.withEventDefinitions(EVENT_DEFINITIONS)
        // The listing endpoint and array path follow the node pattern, with port names.
        // details_api_endpoint adds a per-port path containing an {{id}} template token, and id is
        // this resource's key metric.
        it.withMetadata(
                mapOf("api_endpoint" to "/v1/ontap/ports",
                        "json_path" to "_embedded|netapp:portInventoryList",
                        "details_api_endpoint" to "/ontap/ports/{{id}}"))
    }
}
