/*
 * Declares the SVM resource type as static data: a list of metric definitions, each built by
 * chaining builder calls for value type, units, tags, category and metadata, plus a resource
 * definition that bundles that list with the shared event definitions and the endpoints to query.
 * Nothing here runs logic; metadata keys hold field paths and derivation rules as plain strings.
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

/**
 * Both properties are set once, on first access to the object, in declaration order, so
 * metricDefinitions is ready before resourceDefinition reads it.
 */
object SVMDefinition {
    /**
     * Most entries map to a response field through json_path, with pipe-separated segments for
     * nested fields such as svm|label. ip_addresses uses detail_json_path instead, and the last
     * two entries have no path but a calculated_type. The metadata describes used_data_capacity as
     * total_capacity minus available_capacity, and used_data as used_data_capacity over
     * total_capacity as a percent. With 100 GiB total and 40 GiB available, that gives 60 GiB and
     * 60 percent. Only id is marked as a key.
     */
    val metricDefinitions = listOf(
        MetricDefinition("total_capacity", "Total Capacity").withDescription("The total storage capacity of the SVM.").asFloat().withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf()).withCategory(ExUnoCategory.CAPACITY).withMetadata(mapOf("json_path" to "total_capacity")),




        MetricDefinition("status", "Status").withDescription("The current status of a storage virtual machine.").asEnum(setOf("OK", "WARNING", "CRITICAL", "INFORMATIONAL", "ERROR")).withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf()).withCategory(ExUnoCategory.STATUS).withMetadata(mapOf("json_path" to "status", "health_indicator_equals_static_threshold" to "OK")),
        MetricDefinition("number_of_hours", "Number Of Hours").withDescription("Latency, IOPS, Throughput, Utilization are based on " +
                "hourly samples averaged over the " +
                "previous Number Of Hours.").asProperty().asInteger().withUnits(ExUnoUnit.HOURS)
            .withTags(setOf()).withCategory(ExUnoCategory.USER_CONFIGURATION).withMetadata(mapOf("json_path" to "number_of_hours")),
        MetricDefinition("throughput", "Throughput").withDescription("The throughput on the SVM.").asFloat().withUnits(ExUnoUnit.MEBIBYTES_PER_SECOND)
            .withTags(setOf("KPI")).withCategory(ExUnoCategory.PERFORMANCE).withMetadata(mapOf("json_path" to "mbps")),
        MetricDefinition("latency", "Latency").withDescription("The average response time for all I/O requests.").asFloat().withUnits(ExUnoUnit.MILLISECONDS)
            .withTags(setOf("KPI")).withCategory(ExUnoCategory.PERFORMANCE).withMetadata(mapOf("json_path" to "latency")),
        MetricDefinition("iops", "IOPS").withDescription("The input/output operations per second for the SVM.").asFloat().withUnits(ExUnoUnit.OPS_PER_SECOND)
            .withTags(setOf("KPI")).withCategory(ExUnoCategory.PERFORMANCE).withMetadata(mapOf("json_path" to "iops")),
        MetricDefinition("name", "Name").withDescription("SVM Name.").asProperty().asString().withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf()).withCategory(ExUnoCategory.DETAILS).withMetadata(mapOf("json_path" to "svm|label", "name_index" to "1")),
        MetricDefinition("id", "ID").withDescription("SVM ID.").asKey().asInteger().withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf()).withCategory(ExUnoCategory.DETAILS).withMetadata(mapOf("json_path" to "id", "from_details_path" to "")),
        MetricDefinition("available_capacity", "Available Capacity").withDescription("The unused storage capacity of the SVM.").asFloat().withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf()).withCategory(ExUnoCategory.CAPACITY).withMetadata(mapOf("json_path" to "available_capacity")),
        MetricDefinition("cluster_id", "Cluster ID").withDescription("Cluster ID.").asProperty().asInteger().withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf()).withCategory(ExUnoCategory.DETAILS).withMetadata(mapOf("json_path" to "cluster|id", "reference_to_parent_resource_type" to "cluster")),
        MetricDefinition("ip_addresses", "IP Addresses").withDescription("IP Addresses for this SVM.").asProperty().asString().withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf()).withCategory(ExUnoCategory.DETAILS).withMetadata(mapOf("detail_json_path" to "objectConfigData|ipv4address|value")).asExternalIdentifier(),
        MetricDefinition("used_data", "Used Data").withDescription("The percentage of total data capacity used by data in the SVM.").asFloat().withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf("KPI")).withCategory(ExUnoCategory.CAPACITY).withMetadata(mapOf("calculated_type" to "percent", "denominator" to "total_capacity", "numerator" to "used_data_capacity")),
        MetricDefinition("used_data_capacity", "Used Data Capacity").withDescription("The unused storage capacity of the SVM.").asFloat().withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf()).withCategory(ExUnoCategory.CAPACITY).withMetadata(mapOf("calculated_type" to "difference", "minuend" to "total_capacity", "subtrahend" to "available_capacity"))
    )
    /**
     * also runs the configuring calls on the new instance and returns that same instance, so the
     * property holds the configured definition.
     */
    val resourceDefinition = NetAppResourceDefinition("svm", "SVM").also {
        it.withMetricDefinitions(metricDefinitions)
        it.withEventDefinitions(EVENT_DEFINITIONS)
        // details_api_endpoint has an {{id}} placeholder, which lines up with the id metric marked
        // as key. The json_path here points at the embedded inventory list in the list endpoint's
        // response.
        it.withMetadata(mapOf("api_endpoint" to "/v1/ontap/svms", "json_path" to "_embedded|netapp:svmInventoryList", "details_api_endpoint" to "/ontap/svms/{{id}}"))
    }
}
