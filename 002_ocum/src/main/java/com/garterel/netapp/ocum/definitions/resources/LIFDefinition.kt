/*
 * Declares, as fixed data, one resource kind keyed "lif": its metric list and a resource
 * definition that combines that list with the shared EVENT_DEFINITIONS and the endpoint metadata.
 * Each metric is built by chaining calls on a MetricDefinition, and each chain ends with a
 * metadata map naming the field its value is read from. Both values are built once, when the
 * object is first initialized. The metric list is built first, and the resource definition reads
 * it.
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

/**
 * As a Kotlin object this is a single instance, and its properties are initialized in the order
 * they are written here when the object is first accessed.
 */
object LIFDefinition {
    /**
     * Sixteen entries. Only "id" is marked asKey. Only throughput, latency and iops carry the KPI
     * tag, and each of those is asFloat. Only cluster_id, current_node_id, svm_id and
     * current_port_id carry reference_to_parent_resource_type, pointing to cluster, node, svm and
     * port. Most json_path values match the metric key, but some do not: throughput reads "mbps"
     * and type reads "lif_type". Paths such as "cluster|id" use pipe-separated segments.
     * ip_addresses is the only entry with detail_json_path in place of json_path.
     */
    val metricDefinitions: List<MetricDefinition> = listOf(
        MetricDefinition("status", "Status")
            .withDescription("The current status of a LIF.")
            .asEnum(setOf("OK",
                "WARNING",
                "CRITICAL",
                "INFORMATIONAL",
                "ERROR"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.STATUS)
            .withMetadata(mapOf("json_path" to "status",
                "health_indicator_equals_static_threshold" to "OK")),
        MetricDefinition("role", "Role")
            .withDescription("The role of the LIF.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "role")),
        MetricDefinition("number_of_hours", "Number Of Hours")
            .withDescription("Latency, IOPS, Throughput, Utilization are based on hourly samples averaged over the previous Number Of Hours.")
            .asProperty()
            .asInteger()
            .withUnits(ExUnoUnit.HOURS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(mapOf("json_path" to "number_of_hours")),
        MetricDefinition("throughput", "Throughput")
            .withDescription("The throughput on the LIF.")
            .asFloat()
            .withUnits(ExUnoUnit.MEBIBYTES_PER_SECOND)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.PERFORMANCE)
            .withMetadata(mapOf("json_path" to "mbps")),
        MetricDefinition("type", "Type")
            .withDescription("The type of the LIF.")
            .asProperty()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "lif_type")),
        MetricDefinition("latency", "Latency")
            .withDescription("The average response time for all I/O requests. Latency is not applicable to NFS LIFs and CIFS LIFs.")
            .asFloat()
            .withUnits(ExUnoUnit.MILLISECONDS)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.PERFORMANCE)
            .withMetadata(mapOf("json_path" to "latency")),
        MetricDefinition("iops", "IOPS")
            .withDescription("The input/output operations per second. IOPS is not applicable to NFS LIFs and CIFS LIFs.")
            .asFloat()
            .withUnits(ExUnoUnit.OPS_PER_SECOND)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.PERFORMANCE)
            .withMetadata(mapOf("json_path" to "iops")),
        MetricDefinition("name", "Name")
            .withDescription("LIF Name.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "lif|label",
                "name_index" to "1")),
        MetricDefinition("id", "ID")
            .withDescription("LIF ID.")
            .asKey()
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "id",
                "from_details_path" to "")),
        MetricDefinition("home_location", "Home Location")
            .withDescription("The home node name and the home port name, separated by a colon (:).")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "home_location")),
        MetricDefinition("current_location", "Current Location")
            .withDescription("The current node name and the current port name, separated by a colon (:).")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "current_location")),
        MetricDefinition("cluster_id", "Cluster ID")
            .withDescription("Cluster ID.")
            .asProperty()
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "cluster|id",
                "reference_to_parent_resource_type" to "cluster")),
        MetricDefinition("current_node_id", "Current Node ID")
            .withDescription("Node ID.")
            .asProperty()
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "current_node|id",
                "reference_to_parent_resource_type" to "node")),
        MetricDefinition("svm_id", "SVM ID")
            .withDescription("SVM ID.")
            .asProperty()
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "svm|id",
                "reference_to_parent_resource_type" to "svm")),
        MetricDefinition("current_port_id", "Current Port ID")
            .withDescription("Port ID.")
            .asProperty()
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "current_port|id",
                "reference_to_parent_resource_type" to "port")),
        MetricDefinition("ip_addresses", "IP Addresses")
            .withDescription("IP Addresses for this LIF.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(emptySet())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("detail_json_path" to "objectConfigData|ipv4address|value"))
    )

    /**
     * also returns the instance created here, so resourceDefinition is that instance whatever the
     * with calls return. Their return values are discarded.
     */
    val resourceDefinition: NetAppResourceDefinition = NetAppResourceDefinition("lif", "LIF").also {
        // This works only because metricDefinitions is declared above. If the two properties
        // swapped places, metricDefinitions would still be null while this initializer runs.
        it.withMetricDefinitions(metricDefinitions)
        // The events are not defined per resource here. The package-level EVENT_DEFINITIONS value
        // is passed as is.
        it.withEventDefinitions(EVENT_DEFINITIONS)
        // The json_path uses the same pipe-separated form as the metric paths. The {{id}}
        // placeholder in details_api_endpoint has the same name as the one key metric, id.
        it.withMetadata(mapOf("api_endpoint" to "/v1/ontap/interfaces",
            "json_path" to "_embedded|netapp:interfaceInventoryList",
            "details_api_endpoint" to "/ontap/interfaces/{{id}}"))
    }
}
