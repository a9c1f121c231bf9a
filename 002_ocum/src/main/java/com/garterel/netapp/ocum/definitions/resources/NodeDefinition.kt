/*
 * Declares, as fixed data, how a node resource is described: its metric definitions and the
 * resource-level settings that point at the node inventory listing. Each MetricDefinition is built
 * by a chain of as and with calls that set its value type, units, tags, category and a metadata
 * map. The metadata keys, such as json_path, calculated_type and
 * reference_to_parent_resource_type, say where each value comes from. The list is then attached,
 * together with the shared EVENT_DEFINITIONS, to a NetAppResourceDefinition under the resource key
 * node. All values are built once, when the object is first accessed.
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

/**
 * As a Kotlin object this has exactly one instance, so every reader of metricDefinitions and
 * resourceDefinition gets the same values.
 */
object NodeDefinition {
    /**
     * Most entries take their value from a json_path, whose segments are joined with a bar as in
     * node|label and cluster|id. capacity_utilization and used_capacity have no json_path; they
     * carry a calculated_type over other keys of this list instead. The two form a chain:
     * used_capacity is total_capacity minus available_capacity, and capacity_utilization is
     * used_capacity as a percent of total_capacity. With total 200 and available 50, the declared
     * results are 150 and 75. A metric key need not match its JSON field: throughput reads mbps,
     * and flash_cache_reads reads flash_cache_reads_percent. Only id is marked asKey.
     */
    val metricDefinitions = listOf(
            MetricDefinition("utilization", "Utilization")
                    .withDescription("The percentage of time for which the node is busy.")
                    .asFloat()
                    .withUnits(ExUnoUnit.PERCENT)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "utilization")),
            MetricDefinition("used_headroom", "Used Headroom")
                    .withDescription("The percentage of performance capacity that is being consumed by the node.")
                    .asFloat()
                    .withUnits(ExUnoUnit.PERCENT)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "used_headroom")),
            MetricDefinition("total_capacity", "Total Capacity")
                    .withDescription("The total storage capacity of the node.")
                    .asFloat()
                    .withUnits(ExUnoUnit.GIBIBYTES)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf("json_path" to "total_capacity")),
            MetricDefinition("status", "Status")
                    .withDescription("The current status of a node.")
                    .asEnum(setOf("OK", "WARNING", "CRITICAL", "INFORMATIONAL", "ERROR"))
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.STATUS)
                    .withMetadata(mapOf("json_path" to "status",
                            "health_indicator_equals_static_threshold" to "OK")),
            MetricDefinition("number_of_hours", "Number Of Hours")
                    .withDescription("Latency, IOPS, Throughput, Utilization are based on hourly samples averaged over the previous Number Of Hours.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.HOURS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "number_of_hours")),
            MetricDefinition("throughput", "Throughput")
                    .withDescription("The throughput on the node.")
                    .asFloat()
                    .withUnits(ExUnoUnit.MEBIBYTES_PER_SECOND)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "mbps")),
            MetricDefinition("latency", "Latency")
                    .withDescription("The average response time for all I/O requests on the node.")
                    .asFloat()
                    .withUnits(ExUnoUnit.MILLISECONDS)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "latency")),
            MetricDefinition("iops", "IOPS")
                    .withDescription("The average input/output operations per second on the node.")
                    .asFloat()
                    .withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "iops")),
            MetricDefinition("name", "Name")
                    .withDescription("Node Name.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "node|label", "name_index" to "1")),
            MetricDefinition("id", "ID")
                    .withDescription("Node ID.")
                    .asKey()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "id")),
            MetricDefinition("flash_cache_reads", "Flash Cache Reads")
                    .withDescription("The percentage of read operations on the node that are satisfied by cache, instead of being returned from the disk.")
                    .asFloat()
                    .withUnits(ExUnoUnit.PERCENT)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "flash_cache_reads_percent")),
            MetricDefinition("capacity_utilization", "Capacity Utilization")
                    .withDescription("The percentage of total capacity used by the Node.")
                    .asFloat()
                    .withUnits(ExUnoUnit.PERCENT)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf("calculated_type" to "percent",
                            "numerator" to "used_capacity",
                            "denominator" to "total_capacity")),
            MetricDefinition("used_capacity", "Used Capacity")
                    .withDescription("The used storage capacity for this Node.")
                    .asFloat()
                    .withUnits(ExUnoUnit.GIBIBYTES)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf("calculated_type" to "difference",
                            "minuend" to "total_capacity",
                            "subtrahend" to "available_capacity")),
            MetricDefinition("available_capacity", "Available Capacity")
                    .withDescription("The unused storage capacity of the node.")
                    .asFloat()
                    .withUnits(ExUnoUnit.GIBIBYTES)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf("json_path" to "available_capacity")),
            MetricDefinition("cluster_id", "Cluster ID")
                    .withDescription("Cluster ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "cluster|id",
                            "reference_to_parent_resource_type" to "cluster"))
    )

    /**
     * This must stay below metricDefinitions, because object properties initialize top to bottom
     * and the list would otherwise still be null here. The also call yields the constructed
     * instance itself, so the return values of the with calls inside are discarded and only their
     * effect on that instance counts.
     */
    val resourceDefinition = NetAppResourceDefinition("node", "Node").also {
        // Passes the full list, including the two calculated entries, whose input keys are all
        // entries of this same list.
        it.withMetricDefinitions(metricDefinitions)
        // This is the same EVENT_DEFINITIONS value that the port definition uses, so any change to
        // it affects both resources.
        it.withEventDefinitions(EVENT_DEFINITIONS)
        // api_endpoint is the path of the node listing. json_path gives the location of the node
        // array in that response, using the same bar separator as the metric paths.
        it.withMetadata(
                mapOf("api_endpoint" to "/v1/ontap/nodes",
                        "json_path" to "_embedded|netapp:nodeInventoryList"))
    }
}
