/*
 * Declares the aggregate resource type for the OCUM integration as a table of metric definitions,
 * then wraps that table in a NetAppResourceDefinition named "aggregate". Each list entry pairs an
 * exposed key and display name with a description, value type, unit, tags, category and a metadata
 * map naming the JSON field the value is read from. The init block runs once, after the list is
 * built. It attaches the list, the imported EVENT_DEFINITIONS and the endpoint metadata to the new
 * resource definition. Callers read resourceDefinition for the assembled whole, or
 * metricDefinitions for the bare list.
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

/**
 * Kotlin creates a single instance of this object the first time either property is read, and then
 * runs the property initializer and the init block from top to bottom. The resource definition
 * therefore exists before any caller can see it, and it is never rebuilt. Both properties are
 * vals, so the references stay fixed. Neither List nor the resource definition is shown to be
 * immutable, though, so a caller that changes their contents changes what every other reader of
 * this object sees.
 */
object AggregateDefinition {

    /**
     * Has no initializer of its own; the compiler accepts this only because the init block assigns
     * it exactly once on every path. Its value is the "aggregate" resource definition, with this
     * object's metric list, the imported EVENT_DEFINITIONS and the endpoint metadata already
     * attached. Any new assignment path, for example a conditional branch in init that skips the
     * assignment, must still leave it definitely assigned. Otherwise the object no longer
     * compiles.
     */
    val resourceDefinition: NetAppResourceDefinition

    /**
     * The first constructor argument of each entry is the exposed key and the second is its label.
     * Sometimes the key differs from the source field: "throughput" reads "mbps" and "used_data"
     * reads "used_data_percentage". The metadata key "json_path" gives the field for the main
     * endpoint, and "json_path_from_additional_metrics_endpoint" gives it for the additional
     * endpoint. A "|" separates nested levels, so "cluster|id" means the id inside cluster.
     * Entries with only the second key have no main-endpoint path. Only "id" is marked asKey,
     * "name" alone carries name_index "1", and only used_headroom, throughput, iops and used_data
     * have the "KPI" tag.
     */
    val metricDefinitions: List<MetricDefinition> =
            listOf<MetricDefinition>(
                    /*
                    Maps to OCUM property : utilization
                    */
                    MetricDefinition(
                            "utilization",
                            "Utilization"
                    )
                            .withDescription("The percentage of time for which the aggregate is busy.")
                            .asFloat()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "utilization"
                                    )
                            ),
                    /*
                    Maps to OCUM property : used_headroom
                    */
                    MetricDefinition(
                            "used_headroom",
                            "Used Headroom"
                    )
                            .withDescription("The percentage of performance capacity that is being used by the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(setOf("KPI"))
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "used_headroom"
                                    )
                            ),
                    /*
                    Maps to OCUM property : status
                    */
                    MetricDefinition(
                            "status",
                            "Status"
                    )
                            .withDescription("The current status of an aggregate.")
                            .asEnum(setOf(
                                    "OK",
                                    "WARNING",
                                    "CRITICAL",
                                    "INFORMATIONAL",
                                    "ERROR"
                            ))
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "status", "health_indicator_equals_static_threshold" to "OK"
                                    )
                            ),
                    /*
                    Maps to OCUM property : number_of_hours
                    */
                    MetricDefinition(
                            "number_of_hours",
                            "Number Of Hours"
                    )
                            .withDescription("Latency, IOPS, Throughput, Utilization are based on hourly samples averaged over the previous Number Of Hours.")
                            .asProperty()
                            .asInteger()
                            .withUnits(ExUnoUnit.HOURS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.USER_CONFIGURATION)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "number_of_hours"
                                    )
                            ),
                    /*
                    Maps to OCUM property : mbps
                    */
                    MetricDefinition(
                            "throughput",
                            "Throughput"
                    )
                            .withDescription("The throughput on the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.MEBIBYTES_PER_SECOND)
                            .withTags(setOf("KPI"))
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "mbps"
                                    )
                            ),
                    /*
                    Maps to OCUM property : latency
                    */
                    MetricDefinition(
                            "latency",
                            "Latency"
                    )
                            .withDescription("The average response time for all I/O requests on the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.MILLISECONDS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "latency"
                                    )
                            ),
                    /*
                    Maps to OCUM property : iops
                    */
                    MetricDefinition(
                            "iops",
                            "IOPS"
                    )
                            .withDescription("The input/output operations per second on the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.OPS_PER_SECOND)
                            .withTags(setOf("KPI"))
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "iops"
                                    )
                            ),
                    /*
                    Maps to OCUM property : label
                    */
                    MetricDefinition(
                            "name",
                            "Name"
                    )
                            .withDescription("Aggregate Name.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "aggregate|label", "json_path_from_additional_metrics_endpoint" to "aggregate|label", "name_index" to "1"
                                    )
                            ),
                    /*
                    Maps to OCUM property : id
                    */
                    MetricDefinition(
                            "id",
                            "ID"
                    )
                            .withDescription("Aggregate ID.")
                            .asKey()
                            .asInteger()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "id", "json_path_from_additional_metrics_endpoint" to "aggregate|id"
                                    )
                            ),
                    /*
                    Maps to OCUM property : aggregate_type
                    */
                    MetricDefinition(
                            "type",
                            "Type"
                    )
                            .withDescription("The aggregate type.")
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "aggregate_derived_type", "json_path_from_additional_metrics_endpoint" to "aggregate_type"
                                    )
                            ),
                    /*
                    Maps to OCUM property : used_data_percentage
                    */
                    MetricDefinition(
                            "used_data",
                            "Used Data"
                    )
                            .withDescription("The percentage of total data capacity used by data in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(setOf("KPI"))
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "used_data_percentage", "calculated_type" to "percent", "numerator" to "used_data_capacity", "denominator" to "total_data_capacity", "health_indicator_below_metric_threshold" to "space_full_threshold"
                                    )
                            ),
                    /*
                    Maps to OCUM property : used_data_capacity
                    */
                    MetricDefinition(
                            "used_data_capacity",
                            "Used Data Capacity"
                    )
                            .withDescription("The amount of space used by data in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.GIBIBYTES)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "used_data_capacity", "calculated_type" to "difference", "minuend" to "total_data_capacity", "subtrahend" to "available_data_capacity"
                                    )
                            ),
                    /*
                    Maps to OCUM property : total_data_capacity
                    */
                    MetricDefinition(
                            "total_data_capacity",
                            "Total Data Capacity"
                    )
                            .withDescription("The total space available for data in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.GIBIBYTES)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "total_data_capacity"
                                    )
                            ),
                    /*
                    Maps to OCUM property : total_committed
                    */
                    MetricDefinition(
                            "total_committed",
                            "Total Committed"
                    )
                            .withDescription("The total space committed for all of the volumes in the aggregate. For FabricPool aggregates, this value is relevant only to the local, or performance tier, capacity.")
                            .asFloat()
                            .withUnits(ExUnoUnit.GIBIBYTES)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "total_committed"
                                    )
                            ),
                    /*
                    Maps to OCUM property : space_nearly_full_threshold_percentage
                    */
                    MetricDefinition(
                            "space_nearly_full_threshold",
                            "Space Nearly Full Threshold"
                    )
                            .withDescription("The percentage limit at which the aggregate is considered nearly full.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.USER_CONFIGURATION)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "space_nearly_full_threshold_percentage"
                                    )
                            ),
                    /*
                    Maps to OCUM property : space_full_threshold_percentage
                    */
                    MetricDefinition(
                            "space_full_threshold",
                            "Space Full Threshold"
                    )
                            .withDescription("The percentage limit at which the aggregate is considered full.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.USER_CONFIGURATION)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "space_full_threshold_percentage"
                                    )
                            ),
                    /*
                    Maps to OCUM property : snapshot_reserve_used_percentage
                    */
                    MetricDefinition(
                            "snapshot_reserve_used",
                            "Snapshot Reserve Used"
                    )
                            .withDescription("The percentage of snapshot reserve space used by Snapshot copies in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_used_percentage", "health_indicator_below_metric_threshold" to "snapshot_copies_reserve_full_threshold"
                                    )
                            ),
                    /*
                    Maps to OCUM property : snapshot_reserve_used_capacity
                    */
                    MetricDefinition(
                            "snapshot_reserve_used_capacity",
                            "Snapshot Reserve Used Capacity"
                    )
                            .withDescription("The amount of snapshot reserve space used by Snapshot copies in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.GIBIBYTES)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_used_capacity"
                                    )
                            ),
                    /*
                    Maps to OCUM property : snapshot_reserve_total_capacity
                    */
                    MetricDefinition(
                            "snapshot_reserve_total_capacity",
                            "Snapshot Reserve Total Capacity"
                    )
                            .withDescription("The total snapshot reserve space for Snapshot copies in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.GIBIBYTES)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_total_capacity"
                                    )
                            ),
                    /*
                    Maps to OCUM property : snapshot_reserve_available_percentage
                    */
                    MetricDefinition(
                            "snapshot_reserve_available",
                            "Snapshot Reserve Available"
                    )
                            .withDescription("The percentage of snapshot reserve space available for Snapshot copies in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_available_percentage"
                                    )
                            ),
                    /*
                    Maps to OCUM property : snapshot_reserve_available_capacity
                    */
                    MetricDefinition(
                            "snapshot_reserve_available_capacity",
                            "Snapshot Reserve Available Capacity"
                    )
                            .withDescription("The amount of snapshot reserve space available for Snapshot copies in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.GIBIBYTES)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "snapshot_reserve_available_capacity"
                                    )
                            ),
                    /*
                    Maps to OCUM property : snapshot_copies_reserve_full_threshold_percentage
                    */
                    MetricDefinition(
                            "snapshot_copies_reserve_full_threshold",
                            "Snapshot Copies Reserve Full Threshold"
                    )
                            .withDescription("The percentage at which the aggregate space reserved for Snapshot copies is considered full.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.USER_CONFIGURATION)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "snapshot_copies_reserve_full_threshold_percentage"
                                    )
                            ),
                    /*
                    Maps to OCUM property : snap_lock_type
                    */
                    MetricDefinition(
                            "snap_lock_type",
                            "SnapLock Type"
                    )
                            .withDescription("SnapLock type of the aggregate.")
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "snap_lock_type"
                                    )
                            ),
                    /*
                    Maps to OCUM property : resource_key
                    */
                    MetricDefinition(
                            "resource_key",
                            "Resource Key"
                    )
                            .withDescription("Aggregate resource key.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "resource_key"
                                    )
                            ),
                    /*
                    Maps to OCUM property : raid_type
                    */
                    MetricDefinition(
                            "raid_type",
                            "RAID Type"
                    )
                            .withDescription("The RAID configuration type.")
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "raid_type"
                                    )
                            ),
                    /*
                    Maps to OCUM property : overcommitted_threshold_percentage
                    */
                    MetricDefinition(
                            "overcommitted_threshold",
                            "Overcommitted Threshold"
                    )
                            .withDescription("The percentage limit at which an aggregate is considered overcommitted.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.USER_CONFIGURATION)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "overcommitted_threshold_percentage"
                                    )
                            ),
                    /*
                    Maps to OCUM property : overcommitted_capacity_percentage
                    */
                    MetricDefinition(
                            "overcommitted_capacity",
                            "Overcommitted Capacity"
                    )
                            .withDescription("The percentage at which the aggregate is currently overcommitted.")
                            .asFloat()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "overcommitted_capacity_percentage", "health_indicator_below_static_threshold" to "1"
                                    )
                            ),
                    /*
                    Maps to OCUM property : nearly_overcommitted_threshold_percentage
                    */
                    MetricDefinition(
                            "nearly_overcommitted_threshold",
                            "Nearly Overcommitted Threshold"
                    )
                            .withDescription("The percentage limit at which an aggregate is considered nearly overcommitted.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.USER_CONFIGURATION)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "nearly_overcommitted_threshold_percentage"
                                    )
                            ),
                    /*
                    Maps to OCUM property : ha_pair
                    */
                    MetricDefinition(
                            "ha_pair",
                            "HA Pair"
                    )
                            .withDescription("HA pair value obtained by forming two nodes.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "ha_pair"
                                    )
                            ),
                    /*
                    Maps to OCUM property : growth_rate_threshold_percentage
                    */
                    MetricDefinition(
                            "growth_rate_threshold",
                            "Growth Rate Threshold"
                    )
                            .withDescription("The percentage limit at which the aggregate's growth rate is considered to be normal before the system generates an Aggregate Growth Rate Abnormal event.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.USER_CONFIGURATION)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "growth_rate_threshold_percentage"
                                    )
                            ),
                    /*
                    Maps to OCUM property : growth_rate_sensitivity_threshold
                    */
                    MetricDefinition(
                            "growth_rate_sensitivity_threshold",
                            "Growth Rate Sensitivity Threshold"
                    )
                            .withDescription("The factor that is applied to the standard deviation of the aggregate's growth rate. If the growth rate exceeds the factored standard deviation, an Aggregate Growth Rate Abnormal event is generated.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.USER_CONFIGURATION)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "growth_rate_sensitivity_threshold"
                                    )
                            ),
                    /*
                    Maps to OCUM property : external_capacity_tier_space_used
                    */
                    MetricDefinition(
                            "external_capacity_tier_space_used",
                            "External Capacity Tier Space Used"
                    )
                            .withDescription("The amount of data capacity that is currently being used in the external capacity tier.")
                            .asFloat()
                            .withUnits(ExUnoUnit.GIBIBYTES)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "external_capacity_tier_space_used"
                                    )
                            ),
                    /*
                    Maps to OCUM property : external_capacity_tier
                    */
                    MetricDefinition(
                            "external_capacity_tier",
                            "External Capacity Tier"
                    )
                            .withDescription("The name of the object store associated with the aggregate.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "external_capacity_tier"
                                    )
                            ),
                    /*
                    Maps to OCUM property : days_until_full_threshold
                    */
                    MetricDefinition(
                            "days_until_full_threshold",
                            "Days Until Full Threshold"
                    )
                            .withDescription("User configurable property to configure the threshold for 'Days To Full'.")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.DAYS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.USER_CONFIGURATION)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "days_until_full_threshold"
                                    )
                            ),
                    /*
                    Maps to OCUM property : days_to_full
                    */
                    MetricDefinition(
                            "days_to_full",
                            "Days To Full"
                    )
                            .withDescription("The estimated number of days remaining before the aggregate reaches full capacity.")
                            .asInteger()
                            .withUnits(ExUnoUnit.DAYS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "days_to_full", "health_indicator_above_metric_threshold" to "days_until_full_threshold"
                                    )
                            ),
                    /*
                    Maps to OCUM property : daily_growth_rate_percentage
                    */
                    MetricDefinition(
                            "daily_growth_rate",
                            "Daily Growth Rate"
                    )
                            .withDescription("The growth rate that occurs every 24 hours in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "daily_growth_rate_percentage", "health_indicator_below_metric_threshold" to "growth_rate_threshold"
                                    )
                            ),
                    /*
                    Maps to OCUM property : available_data_percentage
                    */
                    MetricDefinition(
                            "available_data",
                            "Available Data"
                    )
                            .withDescription("The percentage of total data capacity available for data in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "available_data_percentage"
                                    )
                            ),
                    /*
                    Maps to OCUM property : available_data_capacity
                    */
                    MetricDefinition(
                            "available_data_capacity",
                            "Available Data Capacity"
                    )
                            .withDescription("The amount of space currently available for data in the aggregate.")
                            .asFloat()
                            .withUnits(ExUnoUnit.GIBIBYTES)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "available_data_capacity"
                                    )
                            ),
                    /*
                    Maps to OCUM property : aggregate_state
                    */
                    MetricDefinition(
                            "state",
                            "State"
                    )
                            .withDescription("The current state of the aggregate.")
                            .asEnum(setOf(
                                    "creating",
                                    "destroying",
                                    "failed",
                                    "frozen",
                                    "inconsistent",
                                    "iron_restricted",
                                    "mounting",
                                    "online",
                                    "offline",
                                    "partial",
                                    "quiesced",
                                    "quiescing",
                                    "restricted",
                                    "reverted",
                                    "unknown",
                                    "unmounted",
                                    "unmounting"
                            ))
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(
                                    mapOf(
                                            "json_path_from_additional_metrics_endpoint" to "aggregate_state", "health_indicator_equals_static_threshold" to "online"
                                    )
                            ),
                    /*
                    Maps to OCUM property : id
                    */
                    MetricDefinition(
                            "cluster_id",
                            "Cluster ID"
                    )
                            .withDescription("Cluster ID.")
                            .asProperty()
                            .asInteger()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "cluster|id", "json_path_from_additional_metrics_endpoint" to "cluster|id", "reference_to_parent_resource_type" to "cluster"
                                    )
                            ),
                    /*
                    Maps to OCUM property : id
                    */
                    MetricDefinition(
                            "node_id",
                            "Node ID"
                    )
                            .withDescription("Node ID.")
                            .asProperty()
                            .asInteger()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withTags(emptySet())
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(
                                    mapOf(
                                            "json_path" to "node|id", "json_path_from_additional_metrics_endpoint" to "node|id", "reference_to_parent_resource_type" to "node"
                                    )
                            )
            )

    /**
     * This block must stay below the metricDefinitions declaration. Object initializers and init
     * blocks run in the order they are written. If the block were moved above the list, it would
     * read metricDefinitions before the list had been assigned. Among the metadata, the derived
     * entries are used_data_capacity and used_data: the first is marked "difference" with minuend
     * total_data_capacity and subtrahend available_data_capacity, and the second is marked
     * "percent" with used_data_capacity over total_data_capacity. With 1000 GiB total and 250 GiB
     * available, that gives 750 GiB used and 750 over 1000, a 75 percent share.
     */
    init {
        // Assigns the only value resourceDefinition ever holds. The first constructor argument
        // "aggregate" is the resource type name. The same string appears as
        // reference_to_parent_resource_type only in other forms: the cluster_id and node_id
        // entries point at "cluster" and "node". The value stored is the constructed instance
        // itself, because also returns its receiver and not the result of the lambda. Anything the
        // with* calls return inside the lambda is discarded. Only the effects those calls have on
        // that same instance survive into resourceDefinition.
        this.resourceDefinition =
                NetAppResourceDefinition(
                        "aggregate",
                        "Aggregate"
                ).also {
                    // Passes the same list object that metricDefinitions exposes, so both
                    // properties refer to one list. Several health_indicator entries in it name
                    // another entry's key as their threshold. used_data names
                    // space_full_threshold, snapshot_reserve_used names
                    // snapshot_copies_reserve_full_threshold, days_to_full names
                    // days_until_full_threshold, and daily_growth_rate names
                    // growth_rate_threshold. Renaming any of those keys without also updating the
                    // metadata that refers to it breaks that pairing. The referenced thresholds
                    // are declared asString, while most of the metrics compared against them are
                    // floats. The exception is days_to_full, which is an integer.
                    it.withMetricDefinitions(metricDefinitions)
                    // Attaches EVENT_DEFINITIONS, a package-level value imported from
                    // com.garterel.netapp.ocum, as the event list for this resource. The value is
                    // passed by reference, so whatever list that constant holds is shared with any
                    // other code that reads it. Nothing in this object filters or extends it for
                    // aggregates. To give aggregates different events, pass a separate list here
                    // rather than changing the imported value.
                    it.withEventDefinitions(EVENT_DEFINITIONS)
                    // The resource-level paths pair with the per-metric keys of the same name.
                    // Both endpoints here are "/v1/ontap/aggregates", and both list paths are
                    // "_embedded|netapp:aggregateInventoryList". An entry is therefore located
                    // under "_embedded", then "netapp:aggregateInventoryList", whichever endpoint
                    // key is used. A metric such as "type" still reads a different field on each
                    // side: "aggregate_derived_type" under json_path and "aggregate_type" under
                    // the additional key. Changing one endpoint or list path here without checking
                    // the matching per-metric keys could leave metrics pointing at fields the
                    // response no longer has.
                    it.withMetadata(
                            mapOf("api_endpoint" to "/v1/ontap/aggregates", "additional_metrics_endpoint" to "/v1/ontap/aggregates", "json_path" to "_embedded|netapp:aggregateInventoryList", "json_path_from_additional_metrics_endpoint" to "_embedded|netapp:aggregateInventoryList")
                    )
                }
    }
}
