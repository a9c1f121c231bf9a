/*
 * Declares the Namespace resource type as a fixed list of metric definitions and a
 * NetAppResourceDefinition built from that list. Most metrics are read from one namespace record
 * of the API response through json_path metadata. Two capacity metrics are declared as calculated
 * from other metrics. The resource definition also attaches the shared event definitions and the
 * endpoint to query. Both values live on one object, and the resource definition reads the list
 * while it is being initialised, so the list must stay declared above it.
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

/**
 * As a Kotlin object, its initialisers run once, on first access, and every caller shares the same
 * list and resource definition.
 */
object NamespaceDefinition {

    /**
     * Only "name" carries name_index metadata, so createResource uses its value alone as the
     * resource name. If that value is missing, the name falls back to "namespace - " plus the id
     * value, e.g. "namespace - 42", and with no id a NoNameException is thrown. The name_index
     * values are sorted as strings, so "10" would sort before "2" if more entries were added. The
     * json_path metric keys need not match the type: throughput reads "mbps", and name reads the
     * nested "namespace|label". used_capacity and capacity_utilization have no json_path. They are
     * declared as total_capacity minus available_capacity, and as used_capacity over
     * total_capacity as a percent. For example, 100 GiB total and 25 GiB available give 75 GiB
     * used and 75%, so both depend on those two read values.
     */
    val metricDefinitions = listOf(
        MetricDefinition("total_capacity", "Total Capacity")
                .withDescription("The total storage capacity of the Namespace.")
                .asFloat()
                .withUnits(ExUnoUnit.GIBIBYTES)
                .withTags(setOf())
                .withCategory(ExUnoCategory.CAPACITY)
                .withMetadata(mapOf(
                        "json_path" to "total_capacity")),

        MetricDefinition("subsystem", "Subsystem")
                .withDescription("The subsystem of the Namespace.")
                .asProperty()
                .asString()
                .withUnits(ExUnoUnit.UNITLESS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.DETAILS)
                .withMetadata(mapOf(
                        "json_path" to "subsystem")),

        MetricDefinition("status", "Status")
                .withDescription("The current status of a namespace.")
                .asEnum(setOf("OK", "WARNING", "CRITICAL", "INFORMATIONAL", "ERROR"))
                .withUnits(ExUnoUnit.UNITLESS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.STATUS)
                .withMetadata(mapOf(
                        "json_path" to "status",
                        "health_indicator_equals_static_threshold" to "OK")),

        MetricDefinition("state", "State")
                .withDescription("The state of the namespace.")
                .asEnum(setOf("online", "offline", "nvfail", "space-error"))
                .withUnits(ExUnoUnit.UNITLESS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.STATUS)
                .withMetadata(mapOf(
                        "json_path" to "state")),

        MetricDefinition("path", "Path")
                .withDescription("The path of the Namespace.")
                .asProperty()
                .asString()
                .withUnits(ExUnoUnit.UNITLESS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.DETAILS)
                .withMetadata(mapOf(
                        "json_path" to "path")),

        MetricDefinition("number_of_hours", "Number Of Hours")
                .withDescription("Latency, IOPS, Throughput, Utilization are based on hourly samples averaged over the previous Number Of Hours.")
                .asProperty()
                .asInteger()
                .withUnits(ExUnoUnit.HOURS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.USER_CONFIGURATION)
                .withMetadata(mapOf(
                        "json_path" to "number_of_hours")),

        MetricDefinition("throughput", "Throughput")
                .withDescription("The throughput on the Namespace.")
                .asFloat()
                .withUnits(ExUnoUnit.MEBIBYTES_PER_SECOND)
                .withTags(setOf("KPI"))
                .withCategory(ExUnoCategory.PERFORMANCE)
                .withMetadata(mapOf(
                        "json_path" to "mbps")),

        MetricDefinition("latency", "Latency")
                .withDescription("The average response time for all I/O requests on the Namespace.")
                .asFloat()
                .withUnits(ExUnoUnit.MILLISECONDS)
                .withTags(setOf("KPI"))
                .withCategory(ExUnoCategory.PERFORMANCE)
                .withMetadata(mapOf(
                        "json_path" to "latency")),

        MetricDefinition("iops", "IOPS")
                .withDescription("The input/output operations per second for the Namespace.")
                .asFloat()
                .withUnits(ExUnoUnit.OPS_PER_SECOND)
                .withTags(setOf("KPI"))
                .withCategory(ExUnoCategory.PERFORMANCE)
                .withMetadata(mapOf(
                        "json_path" to "iops")),

        MetricDefinition("name", "Name")
                .withDescription("Namespace Name.")
                .asProperty()
                .asString()
                .withUnits(ExUnoUnit.UNITLESS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.DETAILS)
                .withMetadata(mapOf(
                        "json_path" to "namespace|label",
                        "name_index" to "1")),

        MetricDefinition("id", "ID")
                .withDescription("Namespace ID.")
                .asKey()
                .asInteger()
                .withUnits(ExUnoUnit.UNITLESS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.DETAILS)
                .withMetadata(mapOf(
                        "json_path" to "id")),

        MetricDefinition("capacity_utilization", "Capacity Utilization")
                .withDescription("The percentage of total capacity used by the Namespace.")
                .asFloat()
                .withUnits(ExUnoUnit.PERCENT)
                .withTags(setOf("KPI"))
                .withCategory(ExUnoCategory.CAPACITY)
                .withMetadata(mapOf(
                        "calculated_type" to "percent",
                        "numerator" to "used_capacity",
                        "denominator" to "total_capacity")),

        MetricDefinition("used_capacity", "Used Capacity")
                .withDescription("The used storage capacity for this Namespace.")
                .asFloat()
                .withUnits(ExUnoUnit.GIBIBYTES)
                .withTags(setOf())
                .withCategory(ExUnoCategory.CAPACITY)
                .withMetadata(mapOf(
                        "calculated_type" to "difference",
                        "minuend" to "total_capacity",
                        "subtrahend" to "available_capacity")),

        MetricDefinition("available_capacity", "Available Capacity")
                .withDescription("The unused storage capacity of the Namespace.")
                .asFloat()
                .withUnits(ExUnoUnit.GIBIBYTES)
                .withTags(setOf())
                .withCategory(ExUnoCategory.CAPACITY)
                .withMetadata(mapOf(
                        "json_path" to "available_capacity")),

        MetricDefinition("cluster_id", "Cluster ID")
                .withDescription("Cluster ID.")
                .asProperty()
                .asInteger()
                .withUnits(ExUnoUnit.UNITLESS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.DETAILS)
                .withMetadata(mapOf(
                        "json_path" to "cluster|id",
                        "reference_to_parent_resource_type" to "cluster")),

        MetricDefinition("svm_id", "SVM ID")
                .withDescription("SVM ID.")
                .asProperty()
                .asInteger()
                .withUnits(ExUnoUnit.UNITLESS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.DETAILS)
                .withMetadata(mapOf(
                        "json_path" to "svm|id",
                        "reference_to_parent_resource_type" to "svm")),

        MetricDefinition("volume_id", "Volume ID")
                .withDescription("Volume ID.")
                .asProperty()
                .asInteger()
                .withUnits(ExUnoUnit.UNITLESS)
                .withTags(setOf())
                .withCategory(ExUnoCategory.DETAILS)
                .withMetadata(mapOf(
                        "json_path" to "volume|id",
                        "reference_to_parent_resource_type" to "volume"))
    )

    /**
     * The type string "namespace" is also the prefix that generateResourceName puts in front of
     * the id when no name value is present.
     */
    val resourceDefinition = NetAppResourceDefinition("namespace", "Namespace").apply {
        // The qualifier is required: inside apply, an unqualified metricDefinitions would resolve
        // to the receiver's own property, which generateResourceName later reads, instead of this
        // object's list.
        withMetricDefinitions(this@NamespaceDefinition.metricDefinitions)
        // Events come from the shared package-level EVENT_DEFINITIONS rather than a
        // namespace-specific list.
        withEventDefinitions(EVENT_DEFINITIONS)
        // The resource-level json_path uses the same pipe-separated form as the metric paths. It
        // names where the list of namespace records sits in the endpoint's response, and each
        // metric's json_path is read inside one such record.
        withMetadata(mapOf(
                "api_endpoint" to "/v1/ontap/namespaces",
                "json_path" to "_embedded|netapp:namespaceInventoryList"))
    }

}
