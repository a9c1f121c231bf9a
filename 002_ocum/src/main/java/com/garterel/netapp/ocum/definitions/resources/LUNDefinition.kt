/*
 * Describes the LUN resource type as one object: a fixed list of metric definitions and a resource
 * definition that bundles that list with the shared event definitions and endpoint settings. Each
 * metric is built through a chain of builder calls that set its value kind, units, tags, category
 * and a metadata map. Most metadata maps give a "json_path" whose segments are separated by "|",
 * naming where a value sits in a response. Other metrics carry no path and instead name further
 * metrics: used_capacity is described as total_capacity minus available_capacity, and
 * capacity_utilization as a percent with used_capacity over total_capacity. The remaining metadata
 * either links an id to a parent resource type (cluster, node, svm, aggregate, volume,
 * qos_policy_group) or assembles an external identifier.
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

/**
 * MetricResourceDefinition for `LUN Resources`
 */
object LUNDefinition {
    /**
     * Metric Definitions
     */
    val metricDefinitions: List<MetricDefinition> = listOf(
            // Capacity
            MetricDefinition("total_capacity", "Total Capacity")
                    .withDescription("The total storage capacity of the LUN.")
                    .asFloat()
                    .withUnits(ExUnoUnit.GIBIBYTES)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf("json_path" to "total_capacity")),

            // Status
            MetricDefinition("status", "Status")
                    .withDescription("The current status of a LUN.")
                    .asEnum(setOf("OK", "WARNING", "CRITICAL", "INFORMATIONAL", "ERROR"))
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.STATUS)
                    .withMetadata(mapOf(
                            "json_path" to "status",
                            "health_indicator_equals_static_threshold" to "OK"
                    )),

            // Metadata Properties
            MetricDefinition("number_of_hours", "Number Of Hours")
                    .withDescription("Latency, IOPS, Throughput, Utilization are based on hourly samples" +
                            " averaged over the previous Number Of Hours.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.HOURS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "number_of_hours")),

            // Performance
            MetricDefinition("throughput", "Throughput")
                    .withDescription("The throughput on the LUN.")
                    .asFloat()
                    .withUnits(ExUnoUnit.MEBIBYTES_PER_SECOND)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "mbps")),
            MetricDefinition("latency", "Latency")
                    .withDescription("The average response time for all I/O requests.")
                    .asFloat()
                    .withUnits(ExUnoUnit.MILLISECONDS)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "latency")),
            MetricDefinition("iops", "IOPS")
                    .withDescription("The input/output operations per second for the LUN.")
                    .asFloat()
                    .withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withMetadata(mapOf("json_path" to "iops")),

            // Identifiers
            // LUN name
            MetricDefinition("name", "Name")
                    .withDescription("LUN Name.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(
                            mapOf(
                                    "json_path" to "lun|label",
                                    "name_index" to "1"
                            )
                    ),
            MetricDefinition("id", "ID")
                    .withDescription("LUN ID.")
                    .asKey()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "id", "from_details_path" to "")),

            // Capacity
            MetricDefinition("capacity_utilization", "Capacity Utilization")
                    .withDescription("The percentage of total capacity used by the LUN.")
                    .asFloat()
                    .withUnits(ExUnoUnit.PERCENT)
                    .withTags(setOf("KPI"))
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf(
                            "calculated_type" to "percent",
                            "numerator" to "used_capacity",
                            "denominator" to "total_capacity"
                    )),
            MetricDefinition("used_capacity", "Used Capacity")
                    .withDescription("The used storage capacity for this LUN.")
                    .asFloat()
                    .withUnits(ExUnoUnit.GIBIBYTES)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf(
                            "calculated_type" to "difference",
                            "minuend" to "total_capacity",
                            "subtrahend" to "available_capacity"
                    )),
            MetricDefinition("available_capacity", "Available Capacity")
                    .withDescription("The unused storage capacity of the LUN.")
                    .asFloat()
                    .withUnits(ExUnoUnit.GIBIBYTES)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf("json_path" to "available_capacity")),

            // Parent Relationships
            MetricDefinition("cluster_id", "Cluster ID")
                    .withDescription("Cluster ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(
                            mapOf(
                                    "json_path" to "cluster|id",
                                    "reference_to_parent_resource_type" to "cluster"
                            )
                    ),
            MetricDefinition("node_id", "Node ID")
                    .withDescription("Node ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(
                            mapOf(
                                    "json_path" to "node|id",
                                    "reference_to_parent_resource_type" to "node"
                            )
                    ),
            MetricDefinition("svm_id", "SVM ID")
                    .withDescription("SVM ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(
                            mapOf(
                                    "json_path" to "svm|id",
                                    "reference_to_parent_resource_type" to "svm"
                            )
                    ),
            MetricDefinition("aggregate_id", "Aggregate ID")
                    .withDescription("Aggregate ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf(
                            "json_path" to "aggregate|id",
                            "reference_to_parent_resource_type" to "aggregate")
                    ),
            MetricDefinition("volume_id", "Volume ID")
                    .withDescription("Volume ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(
                            mapOf(
                                    "json_path" to "volume|id",
                                    "reference_to_parent_resource_type" to "volume"
                            )
                    ),
            MetricDefinition("qos_policy_group_id", "QoS Policy Group ID")
                    .withDescription("QoS Policy Group ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(
                            mapOf(
                                    "json_path" to "qos_policy_group|id",
                                    "json_path_from_additional_metrics_endpoint" to "qos_policy_group|id",
                                    "reference_to_parent_resource_type" to "qos_policy_group"
                            )
                    ),

            // Identifiers
            MetricDefinition("wwn","WWN")
                    .withDescription("WWN for this LUN.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("detail_json_path" to "objectConfigData|wwn|value"))
                    .asExternalIdentifier(),
            MetricDefinition("full_paths","Full Paths")
                    .withDescription("Comma-separated full paths of the LUN in the format 'svm:/lun_name'.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(
                            mapOf(
                                    "parent_type" to "svm",
                                    "parent_metric" to "ip_addresses|name",
                                    "this_metric" to "name",
                                    "separator" to ":"
                            )
                    )
                    .asExternalIdentifier()
    )

    /**
     * The MetricResourceDefinition for the for this resource type.
     */
    val resourceDefinition = NetAppResourceDefinition("lun", "LUN").also {
        // Property initializers in an object run in declaration order, so metricDefinitions is
        // already built when this block runs; if resourceDefinition were declared above it, the
        // list read here would not yet be initialized. The block is passed to also, which returns
        // the receiver itself, so resourceDefinition is always the instance created by the
        // NetAppResourceDefinition constructor. Whatever these with calls return is discarded, so
        // each call matters only through what it does to it. The list handed over here holds all
        // nineteen metrics, including the two calculated capacity metrics that have no json_path
        // of their own.
        it.withMetricDefinitions(metricDefinitions)
        // EVENT_DEFINITIONS is a single top-level value from the com.garterel.netapp.ocum package,
        // not something built in this object. This file defines no events of its own for LUNs, so
        // this resource type gets exactly the same event definitions as any other type that is
        // handed this value. Any change to what EVENT_DEFINITIONS holds therefore shows up here as
        // well, without an edit to this file.
        it.withEventDefinitions(EVENT_DEFINITIONS)
        // These keys describe how LUN data is fetched. "api_endpoint" is the list path.
        // "json_path" uses the same "|" separated form as the metric paths, pointing into the
        // "_embedded" member of that list response. "details_api_endpoint" has a {{id}}
        // placeholder whose name matches the id metric, the one declared with asKey. The wwn
        // metric reads "detail_json_path" rather than "json_path", with segments under
        // objectConfigData. The id metric adds a "from_details_path" entry beside its json_path.
        // Changing any endpoint or path here must stay consistent with the per-metric paths above.
        it.withMetadata(mapOf (
                "api_endpoint" to "/v1/ontap/luns",
                "json_path" to "_embedded|netapp:lunInventoryList",
                "details_api_endpoint" to "/ontap/luns/{{id}}"
        ))
    }
}
