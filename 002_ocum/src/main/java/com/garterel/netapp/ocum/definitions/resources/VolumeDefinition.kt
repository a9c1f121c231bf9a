/*
 * Describes a storage volume as a resource type: a list of metric definitions, each built by
 * chaining builder calls on MetricDefinition, and one NetAppResourceDefinition that combines that
 * list with the package-level event definitions and with endpoint metadata. Every metric carries a
 * metadata map. Its keys give the field that holds the metric's value in the response of the main
 * endpoint, of the additional metrics endpoint, or of both. Some keys instead tie the metric to
 * other entries by name. Nothing here runs beyond construction, and the list is declared first
 * because resourceDefinition reads it while the object initializes.
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

/**
 * Six entries link to a threshold. status compares against the static value 'OK'. days_to_full
 * uses an 'above' key against days_until_full_threshold. used_data, snapshot_reserve_used,
 * inode_utilization and daily_growth_rate use 'below' keys against space_full_threshold,
 * snapshot_copies_reserve_full_threshold, inodes_full_threshold and growth_rate_threshold. Each of
 * these thresholds is itself an entry of the list, declared asProperty and asString in the
 * USER_CONFIGURATION category. Because the links are plain strings that repeat an entry's first
 * constructor argument, renaming an entry means updating every metadata value that names it.
 */
object VolumeDefinition {

    /**
     * Entries with a 'json_path' key also have a field in the main endpoint response, and that
     * field can differ from the one on the additional endpoint: throughput reads 'mbps' and
     * total_data_capacity reads 'total_capacity'. The remaining entries have only
     * 'json_path_from_additional_metrics_endpoint'. used_data names used_data_capacity and
     * total_data_capacity as numerator and denominator. used_data_capacity in turn names
     * total_data_capacity minus available_data_capacity, which are the two capacity entries with
     * main-endpoint paths. Multi-segment paths such as 'cluster|id' join their segments with '|'.
     * Only id is marked asKey, only name has 'name_index', and only full_paths ends with
     * asExternalIdentifier.
     */
    val metricDefinitions = listOf(
        MetricDefinition("type", "Type")
            .withDescription("The type of the volume.")
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path" to "volume_type"
                )
            ),
        MetricDefinition("tiering_policy", "Tiering Policy")
            .withDescription("If this volume is deployed on a FabricPool aggregate," +
                    " then this is the tiering policy set for that volume.")
            .asProperty()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path" to "tiering_policy",
                    "json_path_from_additional_metrics_endpoint" to "tiering_policy"
                )
            ),
        MetricDefinition("status", "Status")
            .withDescription("The current status of a volume.")
            .asEnum(setOf("OK", "WARNING", "CRITICAL", "INFORMATIONAL", "ERROR"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.STATUS)
            .withMetadata(
                mapOf(
                    "json_path" to "status",
                    "health_indicator_equals_static_threshold" to "OK"
                )
            ),
        MetricDefinition("number_of_hours", "Number Of Hours")
            .withDescription("Latency, IOPS, Throughput, Utilization are based on hourly samples averaged over the previous Number Of Hours.")
            .asProperty()
            .asInteger()
            .withUnits(ExUnoUnit.HOURS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path" to "number_of_hours"
                )
            ),
        MetricDefinition("throughput", "Throughput")
            .withDescription("For FlexVol volumes, this is the throughput on" +
                    " the volume. For FlexGroup volumes," +
                    " this is the sum of throughput for all constituent volumes.")
            .asFloat()
            .withUnits(ExUnoUnit.MEBIBYTES_PER_SECOND)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.PERFORMANCE)
            .withMetadata(
                mapOf(
                    "json_path" to "mbps"
                )
            ),
        MetricDefinition("latency", "Latency")
            .withDescription("For FlexVol volumes, this is the average response time of the volume for all I/O requests. For FlexGroup volumes, this is the average latency of all constituent volumes.")
            .asFloat()
            .withUnits(ExUnoUnit.MILLISECONDS)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.PERFORMANCE)
            .withMetadata(
                mapOf(
                    "json_path" to "latency"
                )
            ),
        MetricDefinition("iops", "IOPS")
            .withDescription("For FlexVol volumes, this is the number of input/output operations per second for the volume." +
                    " For FlexGroup volumes, this is the sum of IOPS for all constituent volumes.")
            .asFloat()
            .withUnits(ExUnoUnit.OPS_PER_SECOND)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.PERFORMANCE)
            .withMetadata(
                mapOf(
                    "json_path" to "iops"
                )
            ),
        MetricDefinition("name", "Name")
            .withDescription("Volume Name.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path" to "volume|label",
                    "json_path_from_additional_metrics_endpoint" to "volume|label",
                    "name_index" to "1"
                )
            ),
        MetricDefinition("id", "ID")
            .withDescription("Volume ID.")
            .asKey()
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path" to "id",
                    "json_path_from_additional_metrics_endpoint" to "id"
                )
            ),
        MetricDefinition("used_data", "Used Data")
            .withDescription("The percentage of total data capacity used by data in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "used_data_percentage",
                    "calculated_type" to "percent",
                    "numerator" to "used_data_capacity",
                    "denominator" to "total_data_capacity",
                    "health_indicator_below_metric_threshold" to "space_full_threshold"
                )
            ),
        MetricDefinition("used_data_capacity", "Used Data Capacity")
            .withDescription("The amount of physical space used by data in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "used_data_capacity",
                    "calculated_type" to "difference",
                    "minuend" to "total_data_capacity",
                    "subtrahend" to "available_data_capacity"
                )
            ),
        MetricDefinition("total_number_of_inodes", "Total Number Of Inodes")
            .withDescription("The number of inodes that exist in the volume.")
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "total_number_of_inodes"
                )
            ),
        MetricDefinition("total_data_capacity", "Total Data Capacity")
            .withDescription("The total physical space available for data in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path" to "total_capacity",
                    "json_path_from_additional_metrics_endpoint" to "total_data_capacity"
                )
            ),
        MetricDefinition("thin_provisioned", "Thin Provisioned")
            .withDescription("Whether space guarantee is set for the volume.")
            .asProperty()
            .asEnum(setOf("yes", "no"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "thin_provisioned"
                )
            ),
        MetricDefinition("state", "State")
            .withDescription("The current state of the volume.")
            .asEnum(setOf("online", "offline", "mixed", "restricted"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.STATUS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "state"
                )
            ),
        MetricDefinition("space_nearly_full_threshold", "Space Nearly Full Threshold")
            .withDescription("The percentage limit at which the volume is considered nearly full.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "space_nearly_full_threshold_percentage"
                )
            ),
        MetricDefinition("space_guarantee", "Space Guarantee")
            .withDescription("The storage guarantee option that is associated with the volume.")
            .asProperty()
            .asEnum(setOf("file", "volume", "partial", "none"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "space_guarantee"
                )
            ),
        MetricDefinition("space_full_threshold", "Space Full Threshold")
            .withDescription("The percentage limit at which the volume is considered full.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "space_full_threshold_percentage"
                )
            ),
        MetricDefinition("snapshot_reserve_used", "Snapshot Reserve Used")
            .withDescription("The percentage of snapshot reserve space used by Snapshot copies in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_used_percentage",
                    "health_indicator_below_metric_threshold" to "snapshot_copies_reserve_full_threshold"
                )
            ),
        MetricDefinition("snapshot_reserve_used_capacity", "Snapshot Reserve Used Capacity")
            .withDescription("The amount of snapshot reserve space used by Snapshot copies in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_used_capacity"
                )
            ),
        MetricDefinition("snapshot_reserve_total_capacity", "Snapshot Reserve Total Capacity")
            .withDescription("The total snapshot reserve space for Snapshot copies in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_total_capacity"
                )
            ),
        MetricDefinition("snapshot_reserve_available", "Snapshot Reserve Available")
            .withDescription("The percentage of snapshot reserve space available for Snapshot copies in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_available_percentage"
                )
            ),
        MetricDefinition("snapshot_reserve_available_capacity", "Snapshot Reserve Available Capacity")
            .withDescription("The amount of snapshot reserve space available for Snapshot copies in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_available_capacity"
                )
            ),
        MetricDefinition("snapshot_overflow", "Snapshot Overflow")
            .withDescription("The percentage of the data space that is consumed by the Snapshot copies.")
            .asFloat()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_overflow_percentage"
                )
            ),
        MetricDefinition("snapshot_copies_reserve_full_threshold", "Snapshot Copies Reserve Full Threshold")
            .withDescription("The percentage at which the volume space reserved for Snapshot copies is considered full.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_copies_reserve_full_threshold_percentage"
                )
            ),
        MetricDefinition("snapshot_copies_days_until_full_threshold", "Snapshot Copies Days Until Full Threshold")
            .withDescription("User configurable property to configure the threshold before an event is generated for 'Snapshot Copies Days Until Full'.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.DAYS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_copies_days_until_full_threshold"
                )
            ),
        MetricDefinition("snapshot_copies_count_threshold", "Snapshot Copies Count Threshold")
            .withDescription("The number of Snapshot copies that can be created on a volume" +
                    " before the system generates the Too Many Snapshot Copies event.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_copies_count_threshold"
                )
            ),
        MetricDefinition("snapshot_auto_delete", "Snapshot Auto Delete")
            .withDescription("Whether automatic deletion of Snapshot copies is enabled or disabled.")
            .asProperty()
            .asEnum(setOf("enabled", "disabled"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snapshot_auto_delete"
                )
            ),
        MetricDefinition("snap_lock_type", "SnapLock Type")
            .withDescription("SnapLock type of the volume.")
            .asProperty()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snap_lock_type"
                )
            ),
        MetricDefinition("snap_lock_expiry_date", "SnapLock Expiry Date")
            .withDescription("The SnapLock expiration date.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "snap_lock_expiry_date"
                )
            ),
        MetricDefinition("resource_key", "Resource Key")
            .withDescription("Volume resource key.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "resource_key"
                )
            ),
        MetricDefinition("quota_over_committed_threshold", "Quota Over Committed Threshold")
            .withDescription("The percentage at which the volume space reserved for quotas is considered overcommitted.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "quota_over_committed_threshold_percentage"
                )
            ),
        MetricDefinition("quota_over_committed_capacity", "Quota Over Committed Capacity")
            .withDescription("The amount of space that can be used by quotas before the system generates" +
                    " the volume quota overcommitted event.")
            .asProperty()
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "quota_over_committed_capacity"
                )
            ),
        MetricDefinition("quota_nearly_over_committed_threshold", "Quota Nearly Over Committed Threshold")
            .withDescription("The percentage at which the volume space reserved for quotas is considered nearly overcommitted.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "quota_nearly_over_committed_threshold_percentage"
                )
            ),
        MetricDefinition("quota_committed_capacity", "Quota Committed Capacity")
            .withDescription("The space allocated for quotas in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "quota_committed_capacity"
                )
            ),
        MetricDefinition("protection_role", "Protection Role")
            .withDescription("The protection role associated with the volume.")
            .asProperty()
            .asEnum(setOf("unprotected", "protected", "destination"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "protection_role"
                )
            ),
        MetricDefinition("inodes_nearly_full_threshold", "Inodes Nearly Full Threshold")
            .withDescription("The percentage at which the volume is considered to have consumed most of its inodes.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "inodes_nearly_full_threshold_percentage"
                )
            ),
        MetricDefinition("inodes_full_threshold", "Inodes Full Threshold")
            .withDescription("The percentage at which the volume is considered to have consumed all of its inodes.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "inodes_full_threshold_percentage"
                )
            ),
        MetricDefinition("inode_utilization", "Inode Utilization")
            .withDescription("The percentage of inodes used in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf("KPI"))
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "inode_utilization_percentage",
                    "health_indicator_below_metric_threshold" to "inodes_full_threshold"
                )
            ),
        MetricDefinition("growth_rate_threshold", "Growth Rate Threshold")
            .withDescription("The volume's growth rate that is considered to be normal before the system generates a Volume Growth Rate Abnormal event.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "growth_rate_threshold_percentage"
                )
            ),
        MetricDefinition("growth_rate_sensitivity_threshold", "Growth Rate Sensitivity Threshold")
            .withDescription("The factor that is applied to the standard deviation of the volume's growth" +
                    " rate. If the growth rate exceeds the factored standard deviation," +
                    " a Volume Growth Rate Abnormal event is generated.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "growth_rate_sensitivity_threshold"
                )
            ),
        MetricDefinition("deduplication_space_savings", "Deduplication Space Savings")
            .withDescription("The amount of space saved in a volume by using deduplication.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "deduplication_space_savings"
                )
            ),
        MetricDefinition("deduplication", "Deduplication")
            .withDescription("Whether deduplication is enabled or disabled for the volume.")
            .asProperty()
            .asEnum(setOf("enabled", "disabled"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "deduplication"
                )
            ),
        MetricDefinition("days_until_full_threshold", "Days Until Full Threshold")
            .withDescription("User configurable property to configure the threshold for 'Days To Full'.")
            .asProperty()
            .asString()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.USER_CONFIGURATION)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "days_until_full_threshold"
                )
            ),
        MetricDefinition("days_to_full", "Days To Full")
            .withDescription("The estimated number of days remaining before the volume reaches full capacity.")
            .asInteger()
            .withUnits(ExUnoUnit.DAYS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "days_to_full",
                    "health_indicator_above_metric_threshold" to "days_until_full_threshold"
                )
            ),
        MetricDefinition("daily_growth_rate", "Daily Growth Rate")
            .withDescription("The growth rate that occurs every 24 hours in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "daily_growth_rate_percentage",
                    "health_indicator_below_metric_threshold" to "growth_rate_threshold"
                )
            ),
        MetricDefinition("compression_space_savings", "Compression Space Savings")
            .withDescription("The amount of space saved in a volume by using compression.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "compression_space_savings"
                )
            ),
        MetricDefinition("compression", "Compression")
            .withDescription("Whether compression is enabled or disabled for the volume.")
            .asProperty()
            .asEnum(setOf("enabled", "disabled"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "compression"
                )
            ),
        MetricDefinition("caching_policy", "Caching Policy")
            .withDescription("The caching policy associated with the volume.")
            .asProperty()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "caching_policy"
                )
            ),
        MetricDefinition("cache_retention_priority", "Cache Retention Priority")
            .withDescription("The cache retention priority policy associated with the volume.")
            .asProperty()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "cache_retention_priority"
                )
            ),
        MetricDefinition("available_data", "Available Data")
            .withDescription("The percentage of total data capacity available for data in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.PERCENT)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "available_data_percentage"
                )
            ),
        MetricDefinition("available_data_capacity", "Available Data Capacity")
            .withDescription("The amount of physical space currently available for data in the volume.")
            .asFloat()
            .withUnits(ExUnoUnit.GIBIBYTES)
            .withTags(setOf())
            .withCategory(ExUnoCategory.CAPACITY)
            .withMetadata(
                mapOf(
                    "json_path" to "available_capacity",
                    "json_path_from_additional_metrics_endpoint" to "available_data_capacity"
                )
            ),
        MetricDefinition("auto_grow", "Auto Grow")
            .withDescription("Whether the volume automatically grows in size when it is out of space.")
            .asProperty()
            .asEnum(setOf("enabled", "disabled"))
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path_from_additional_metrics_endpoint" to "auto_grow"
                )
            ),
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
                    "json_path_from_additional_metrics_endpoint" to "cluster|id",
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
                    "json_path_from_additional_metrics_endpoint" to "node|id",
                    "reference_to_parent_resource_type" to "node"
                )
            ),
        MetricDefinition("aggregate_id", "Aggregate ID")
            .withDescription("Aggregate ID")
            .asProperty()
            .asInteger()
            .withUnits(ExUnoUnit.UNITLESS)
            .withTags(setOf())
            .withCategory(ExUnoCategory.DETAILS)
            .withMetadata(
                mapOf(
                    "json_path" to "aggregate|id",
                    "json_path_from_additional_metrics_endpoint" to "aggregate|id",
                    "reference_to_parent_resource_type" to "aggregate"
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
                    "json_path_from_additional_metrics_endpoint" to "svm|id",
                    "reference_to_parent_resource_type" to "svm"
                )
            ),
        MetricDefinition("full_paths", "Full Paths")
            .withDescription("Comma-separated full paths of the volume in the format 'svm:/volume'.")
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
                    "separator" to ":/"
                )
            )
            .asExternalIdentifier()
    )

    /**
     * Built with also, so the value stored is the NetAppResourceDefinition constructed here, and
     * the results of the with calls inside the block are discarded. It reads metricDefinitions
     * while the object initializes. Kotlin runs property initializers in declaration order, so
     * moving this property above the list would pass null instead of the list.
     */
    val resourceDefinition =
        NetAppResourceDefinition("volume", "Volume").also {
            // Five entries link the volume to a parent: cluster_id, node_id, aggregate_id,
            // qos_policy_group_id and svm_id. Each is an integer property whose
            // 'reference_to_parent_resource_type' names the parent type and whose path is
            // identical on both endpoints. full_paths has no path key at all. Its metadata names
            // the parent type 'svm', a parent metric, this list's 'name' entry as 'this_metric',
            // and the separator ':/'. That matches the 'svm:/volume' format given in its
            // description.
            it.withMetricDefinitions(
                metricDefinitions
            )
            // The event definitions come from the package-level EVENT_DEFINITIONS in
            // com.garterel.netapp.ocum rather than from a list in this object. Changing that
            // list changes the events attached to volumes here.
            it.withEventDefinitions(
                EVENT_DEFINITIONS
            )
            // Both endpoint keys hold the same URL, and both list paths hold the same
            // '_embedded|netapp:volumeInventoryList' location. The two kinds of per-metric path
            // keys therefore pair with an identical endpoint and list. Editing one of the two
            // pairs here without the other makes them diverge.
            it.withMetadata(
                mapOf(
                    "api_endpoint" to "/v1/ontap/volumes",
                    "additional_metrics_endpoint" to "/v1/ontap/volumes",
                    "json_path" to "_embedded|netapp:volumeInventoryList",
                    "json_path_from_additional_metrics_endpoint" to "_embedded|netapp:volumeInventoryList"
                )
            )
        }
}
