/*
 * Describes the cluster resource purely as data: a list of metric definitions plus one resource
 * definition that bundles them with events and endpoint metadata. Each metric records where its
 * value comes from in its metadata. That can be a json_path for the main endpoint, a
 * json_path_from_additional_metrics_endpoint for the additional one, both of these, or a
 * calculated_type rule that refers to other metric keys. The resource metadata then names the two
 * endpoints and the list path inside each response. Nothing here sends requests; both properties
 * are plain values built when the object initializes, and metricDefinitions must be set before
 * resourceDefinition reads it.
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

/**
 * As a Kotlin object, both properties are built once, on first access, and the same instances are
 * shared by every caller. Metric keys such as total_capacity and available_capacity also appear as
 * plain strings inside other entries' metadata. Renaming a key therefore means finding and
 * updating every string that refers to it, not only the MetricDefinition that declares it.
 */
object ClusterDefinition {

    /**
     * Each entry is a chain: key and label, description, value type, units, tags, category and
     * metadata. Only throughput, iops and capacity_utilization carry the KPI tag. The metadata key
     * need not match the metric key, as throughput reads mbps. The status enum lists five allowed
     * values and names OK as its static health threshold. Primary-endpoint capacities use
     * GIBIBYTES, additional-endpoint ones TEBIBYTES. The two calculated entries chain:
     * used_capacity is total_capacity minus available_capacity, e.g. 1000 minus 250 gives 750, and
     * capacity_utilization is used over total as a percent, 750/1000 giving 75.
     */
    val metricDefinitions = listOf(
        MetricDefinition("total_capacity", "Total Capacity")
            .withDescription("The total storage capacity for this cluster.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path" to "total_capacity")),
        MetricDefinition("status", "Status")
            .withDescription("The current status of a cluster.")
            .asEnum(setOf("OK", "WARNING", "CRITICAL", "INFORMATIONAL", "ERROR"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.STATUS)
            .withMetadata(mapOf("json_path" to "status",
            "health_indicator_equals_static_threshold" to "OK")),
        MetricDefinition("serial", "Serial")
            .withDescription("The unique identification number of the cluster.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "serial")),
        MetricDefinition("os_version", "OS Version")
            .withDescription("Version of ONTAP used in system.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "os_version")),
        MetricDefinition("number_of_hours", "Number Of Hours")
            .withDescription("Latency, IOPS, Throughput, Utilization are based on hourly samples averaged over the previous Number Of Hours.")
            .asProperty()
            .asInteger()
            .withUnits(ExUnoUnit.HOURS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(mapOf("json_path" to "number_of_hours")),
        MetricDefinition("node_count", "Node Count")
            .withDescription("The number of nodes in the cluster.")
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "node_count")),
        MetricDefinition("network_address", "Network Address")
            .withDescription("The host name or IP address (IPv4 or IPv6) of the cluster management LIF.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .asExternalIdentifier()
            .withMetadata(mapOf("json_path" to "network_address")),
        MetricDefinition("throughput", "Throughput")
            .withDescription("The throughput on the cluster.")
            .asFloat()
            .withUnits(ExUnoUnit.MEBIBYTES_PER_SECOND)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.PERFORMANCE)
            .withMetadata(mapOf("json_path" to "mbps")),
        MetricDefinition("iops", "IOPS")
            .withDescription("The input/output operations per second on the cluster.")
            .asFloat()
            .withUnits(ExUnoUnit.OPS_PER_SECOND)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.PERFORMANCE)
            .withMetadata(mapOf("json_path" to "iops")),
        MetricDefinition("name", "Name")
            .withDescription("Cluster Name.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "cluster|label",
                "json_path_from_additional_metrics_endpoint" to "cluster|label", "name_index" to "1")),
        MetricDefinition("id", "ID")
            .withDescription("Cluster ID.")
            .asKey()
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path" to "id",
                "json_path_from_additional_metrics_endpoint" to "id")),
        MetricDefinition("capacity_utilization", "Capacity Utilization")
            .withDescription("The percentage of total capacity used by the Cluster.")
            .asFloat()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "calculated_type" to "percent",
                    "numerator" to "used_capacity",
                    "denominator" to "total_capacity"
                )
            ),
        MetricDefinition("used_capacity", "Used Capacity")
            .withDescription("The used storage capacity for this cluster.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("calculated_type" to "difference", "minuend" to "total_capacity", "subtrahend" to "available_capacity")),
        MetricDefinition("available_capacity", "Available Capacity")
            .withDescription("The unused storage capacity for this cluster.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path" to "available_capacity")),
        MetricDefinition("volume_used_capacity", "Volume Used Capacity")
            .withDescription("The used capacity of the volumes of this cluster.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "volume_used_capacity")),
        MetricDefinition("volume_unused_capacity", "Volume Unused Capacity")
            .withDescription("The unused capacity of the volumes of this cluster.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "volume_unused_capacity")),
        MetricDefinition("volume_total_capacity", "Volume Total Capacity")
            .withDescription("The total capacity of the volumes (used plus unused).")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "volume_total_capacity")),
        MetricDefinition("volume_protection_capacity", "Volume Protection Capacity")
            .withDescription("The capacity of volumes that have SnapMirror and SnapVault enabled.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "volume_protection_capacity")),
        MetricDefinition("unconfigured_raw_capacity", "Unconfigured Raw Capacity")
            .withDescription("The unconfigured capacity of disks whose container type is other than aggregate, broken, spare, or shared. This capacity is always higher than the physical capacity of the disk in ONTAP.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "unconfigured_raw_capacity")),
        MetricDefinition("unallocated_lun_capacity", "Unallocated LUN Capacity")
            .withDescription("The capacity of all LUNs not mapped to the Host.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "unallocated_lun_capacity")),
        MetricDefinition("total_external_capacity_tier_licensed_space_used", "Total External Capacity Tier Licensed Space Used")
            .withDescription("The space used by data in the external capacity tier for storage providers that require a FabricPool license.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "total_external_capacity_tier_licensed_space_used")),
        MetricDefinition("total_external_capacity_tier_licensed_space", "Total External Capacity Tier Licensed Space")
            .withDescription("The total capacity that has been licensed in the external capacity tier.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "total_external_capacity_tier_licensed_space")),
        MetricDefinition("total_cluster_storage_grid_capacity_space_used", "Total Cluster Storage Grid Capacity Space Used")
            .withDescription("The space used by data in the external capacity tier for storage providers that do not require a FabricPool license.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "total_cluster_storage_grid_capacity_space_used")),
        MetricDefinition("resource_key", "Resource Key")
            .withDescription("Cluster resource key.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "resource_key")),
        MetricDefinition("raw_capacity", "Raw Capacity")
            .withDescription("The total physical capacity of all disks in the array.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "raw_capacity")),
        MetricDefinition("model", "Model")
            .withDescription("Name of the hardware model.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "model")),
        MetricDefinition("ha_pair", "HA Pair")
            .withDescription("HA pair value obtained by forming two nodes.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "ha_pair")),
        MetricDefinition("allocated_lun_capacity", "Allocated LUN Capacity")
            .withDescription("The capacity of LUNs that are mapped.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "allocated_lun_capacity")),
        MetricDefinition("aggregate_used_capacity", "Aggregate Used Capacity")
            .withDescription("The capacity used by data on the aggregates.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "aggregate_used_capacity")),
        MetricDefinition("aggregate_unused_capacity", "Aggregate Unused Capacity")
            .withDescription("The capacity that might be available for storing additional data on the aggregates.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "aggregate_unused_capacity")),
        MetricDefinition("aggregate_total_capacity", "Aggregate Total Capacity")
            .withDescription("The capacity for storing data on the aggregates.")
            .asFloat()
            .withUnits(ExUnoUnit.TEBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "aggregate_total_capacity"))
    )

    /**
     * Declared after metricDefinitions because Kotlin runs an object's property initializers in
     * declaration order. If this block were moved above the list, it would read metricDefinitions
     * before that property is assigned and pass null. The resource key is cluster and its label is
     * Cluster. The also call returns the constructed NetAppResourceDefinition itself, not whatever
     * the with* calls return. Those calls therefore take effect only through the changes they make
     * to that object, and any value they return is discarded.
     */
    val resourceDefinition = NetAppResourceDefinition("cluster", "Cluster").also {
        // Passes the whole list at once, including capacity_utilization and used_capacity, which
        // have no json_path of either kind and depend only on their calculated_type metadata and
        // the keys it names.
        it.withMetricDefinitions(metricDefinitions)
        // The events come from the package-level EVENT_DEFINITIONS constant rather than from a
        // list declared for clusters in this object.
        it.withEventDefinitions(EVENT_DEFINITIONS)
        // Both endpoint entries name the same /v1/ontap/clusters path, and both list-path entries
        // hold the same _embedded|netapp:clusterInventoryList value. Each metric's json_path is
        // paired with the main endpoint and each json_path_from_additional_metrics_endpoint with
        // the additional one. Name and id carry both keys, and each has the same value under both.
        // Changing only one endpoint or only one list path would make these pairs point at
        // different responses. The list path joins segments with the same | character used in
        // metric paths such as cluster|label.
        it.withMetadata(
            mapOf("api_endpoint" to "/v1/ontap/clusters",
                "additional_metrics_endpoint" to "/v1/ontap/clusters",
                "json_path" to "_embedded|netapp:clusterInventoryList",
                "json_path_from_additional_metrics_endpoint" to "_embedded|netapp:clusterInventoryList")
        )
    }
}
