/*
 * Declares the fixed metric and event schema for a Dynamic Disk Pool resource and assembles it
 * into one ResourceDefinition. Each value is described by a container object that holds a key, a
 * display label, a unit, a data type, a group list and either a source string or a rollup entity
 * and field. The companion object first creates three standalone containers. It then gathers every
 * container into METRIC_MAP by section and passes each one through
 * ContainerHelper.buildMetricDefinition to produce DEFINITION. All of this runs once, when the
 * companion initialises, and nothing here changes afterwards.
 */
package com.garterel.netapp.eseries.definitions

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.eseries.containers.ComputedContainer
import com.garterel.netapp.eseries.containers.DefinitionContainer
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.containers.RollupContainer
import com.garterel.netapp.eseries.util.ContainerHelper

/**
 * The class has no instance members, so every use goes through the companion:
 * DynamicDiskPoolDefinition.DEFINITION, DynamicDiskPoolDefinition.METRIC_MAP or one of the three
 * named containers.
 */
class DynamicDiskPoolDefinition {
    /**
     * Companion properties initialise top to bottom when the companion is first accessed, so this
     * order is required: ID, LABEL and GROUP_MAX_IOPS, then METRIC_MAP, which reads them, then
     * DEFINITION, which reads METRIC_MAP. Moving DEFINITION above METRIC_MAP, or a named container
     * below it, would make those reads happen before the value is assigned. Any exception thrown
     * while these initialisers run leaves the companion unusable for the rest of the process.
     */
    companion object {
        /**
         * The same instance also sits in the "keys" group of METRIC_MAP, so an edit here changes
         * both this public field and the key metric in DEFINITION. Its source string is the bare
         * "poolId". Most other pool values in this file use a source string with a "|" segment,
         * such as "pool|label". The "Configuration" group list places it beside LABEL, state and
         * raid_level.
         */
        val ID = DefinitionContainer("id", "ID",
                        ExUnoUnit.UNITLESS, ExUnoDataType.STRING,
                        arrayListOf("Configuration"), "poolId",
                        "The unique identifier for a Dynamic Disk Pool resource.")

        /**
         * This instance is reused as the first entry of the "properties" group, so its position
         * there fixes where the label comes first among the property definitions. The arguments
         * follow the DefinitionContainer order used throughout this file: key, display label,
         * unit, data type, group list, source string, description.
         */
        val LABEL = DefinitionContainer("label", "Label",
                        ExUnoUnit.UNITLESS, ExUnoDataType.STRING,
                        arrayListOf("Configuration"), "pool|label",
                        "The Dynamic Disk Pool label, which can be set by the user.")

        /**
         * This ComputedContainer has no source string. It passes only a description and a trailing
         * empty string, the same shape as every other computed entry here. It is held as a named
         * field and also placed second in "computed_metrics", so both places refer to one object.
         * Its unit, OPS_PER_SECOND, matches the volume IOPS rollups, while iops_utilization in the
         * same group is expressed in PERCENT.
         */
        val GROUP_MAX_IOPS = ComputedContainer("group_max_iops", "Maximum IOPS",
                        ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"), "The maximum IOPS of the Dynamic Disk Pool.", "")

        /**
         * The map holds eight groups: keys (2 entries), properties (3), metrics (4),
         * computed_metrics (7), volume_totals (19), drive_totals (9), volume_averages (22) and
         * drive_averages (9), for 75 containers in all. Its type is the read-only Map and List
         * interfaces. A group name added here but not looked up in DEFINITION produces no metric
         * definition. A name looked up in DEFINITION but missing here makes the `!!` there throw
         * during initialisation. In the "keys" group, array_id is the only entry with both an
         * empty group list and an empty source string.
         */
        val METRIC_MAP: Map<String, List<IMetricDefinitionContainer>> = mapOf(
                "keys" to listOf(
                        ID,
                        // Foreign Key
                        DefinitionContainer("array_id", "Array ID",
                                ExUnoUnit.UNITLESS, ExUnoDataType.STRING,
                                arrayListOf(), "",
                                "The unique identifier of the associated Storage Array resource.")
                ),
                "properties" to listOf(
                        LABEL,
                        DefinitionContainer("state", "State",
                                ExUnoUnit.UNITLESS, ExUnoDataType.STRING,
                                arrayListOf("Configuration"), "pool|state",
                                "The state of the Dynamic Disk Pool."),
                        DefinitionContainer("raid_level", "RAID Level",
                                ExUnoUnit.UNITLESS, ExUnoDataType.STRING,
                                arrayListOf("Configuration"), "raidLevel",
                                "The normalized RAID level.")
                ),
                "metrics" to listOf(
                        DefinitionContainer("free_space", "Free Space",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "pool|freeSpace",
                                "Free space of the Dynamic Disk Pool."),
                        DefinitionContainer("used_space", "Used Space",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "pool|usedSpace",
                                "Used space of the Dynamic Disk Pool."),
                        DefinitionContainer("raid_status", "RAID Status",
                                ExUnoUnit.UNITLESS, ExUnoDataType.STRING,
                                arrayListOf("Metrics"), "pool|raidStatus",
                                "The raid status reflects the worst case raid level of any volume " +
                                        "in the Dynamic Disk Pool."),
                        DefinitionContainer("total_raided_space", "Total RAIDed Space",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf(), "pool|totalRaidedSpace",
                                "Raw capacity of the Dynamic Disk Pool.")
                ),
                "computed_metrics" to listOf(
                        ComputedContainer("raid_penalty", "RAID Penalty",
                                ExUnoUnit.UNITLESS, ExUnoDataType.INTEGER,
                                arrayListOf("Configuration"), "The RAID penalty of the Dynamic Disk Pool.", ""),
                        GROUP_MAX_IOPS,
                        ComputedContainer("provisioned_space", "Provisioned Space",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "The total amount of provisioned space across " +
                                "all drives assocaited with the Dynamic Disk Pool.", ""),
                        ComputedContainer("allocated_space", "Allocated Space",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "The total amount of allocated space for all volumes " +
                                "in the Dynamic Disk Pool.", ""),
                        ComputedContainer("allocated_to_provisioned_space_ratio", "Allocated to Provisioned Space Ratio",
                                ExUnoUnit.UNITLESS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "The ratio of allocated to provisioned space " +
                                "for the Dynamic Disk Pool.", ""),
                        ComputedContainer("provisioned_to_total_space_ratio", "Subscription",
                                ExUnoUnit.UNITLESS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "The ratio of provisioned to total space " +
                                "for the Dynamic Disk Pool.", ""),
                        ComputedContainer("iops_utilization", "IOPS Utilization",
                                ExUnoUnit.PERCENT, ExUnoDataType.FLOAT,
                                arrayListOf("Computed"), "The percentage of maximum IOPS being used by drives " +
                                "in the Dynamic Disk Pool.", "")
                ),
                "volume_totals" to listOf(
                        RollupContainer("total_volume_iops", "Total Volume Combined IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total IOPS for the Dynamic Disk Pool.",
                                "volume", "combinedIOps"),
                        RollupContainer("total_volume_read_iops", "Total Volume Read IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total read IOPS for volumes in the Dynamic Disk Pool.",
                                "volume", "readIOps"),
                        RollupContainer("total_volume_write_iops", "Total Volume Write IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total write IOPS for volumes in the Dynamic Disk Pool.",
                                "volume", "writeIOps"),
                        RollupContainer("total_volume_read_physical_iops", "Total Volume Read Physical IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total read physical IOPS for volumes in the Dynamic Disk Pool.",
                                "volume", "readPhysicalIOps"),
                        RollupContainer("total_volume_write_physical_iops", "Total Volume Write Physical IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total write physical IOPS for volumes in the Dynamic Disk Pool.",
                                "volume", "writePhysicalIOps"),
                        RollupContainer("total_volume_throughput", "Total Volume Combined Throughput",
                                ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total combined throughput for volumes in the Dynamic Disk Pool.",
                                "volume", "combinedThroughput"),
                        RollupContainer("total_volume_read_throughput", "Total Volume Read Throughput",
                                ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total read throughput for volumes in the Dynamic Disk Pool.",
                                "volume", "readThroughput"),
                        RollupContainer("total_volume_write_throughput", "Total Volume Write Throughput",
                                ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total write throughput for volumes in the Dynamic Disk Pool.",
                                "volume", "writeThroughput"),
                        RollupContainer("total_volume_latency", "Total Volume Combined Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total combined latency for volumes in the Dynamic Disk Pool.",
                                "volume", "combinedLatency"),
                        RollupContainer("total_volume_read_latency", "Total Volume Read Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total read latency for volumes in the Dynamic Disk Pool.",
                                "volume", "readLatency"),
                        RollupContainer("total_volume_write_latency", "Total Volume Write Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total write latency for volumes in the Dynamic Disk Pool.",
                                "volume", "writeLatency"),
                        RollupContainer("total_volume_read_hit_bytes", "Total Volume Read Hit Bytes",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total read hit bytes for volumes in the Dynamic Disk Pool.",
                                "volume", "readHitBytes"),
                        RollupContainer("total_volume_write_hit_bytes", "Total Volume Write Hit Bytes",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total write hit bytes for volumes in the Dynamic Disk Pool.",
                                "volume", "writeHitBytes"),
                        RollupContainer("total_volume_read_hit_ops", "Total Volume Read Hit Ops",
                                ExUnoUnit.OPS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total read hit operations for volumes in the Dynamic Disk Pool.",
                                "volume", "readHitOps"),
                        RollupContainer("total_volume_write_hit_ops", "Total Volume Write Hit Ops",
                                ExUnoUnit.OPS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total write hit operations for volumes in the Dynamic Disk Pool.",
                                "volume", "writeHitOps"),
                        RollupContainer("total_volume_flash_cache_read_throughput", "Total Volume Flash Cache Read Throughput",
                                ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total flash cache read throughput for volumes in the Dynamic Disk Pool.",
                                "volume", "flashCacheReadThroughput"),
                        RollupContainer("total_volume_flash_cache_read_hit_bytes", "Total Volume Flash Cache Read Hit Bytes",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total flash cache read hit bytes for volumes in the Dynamic Disk Pool.",
                                "volume", "flashCacheReadHitBytes"),
                        RollupContainer("total_volume_flash_cache_read_hit_ops", "Total Volume Flash Cache Read Hit Ops",
                                ExUnoUnit.OPS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total flash cache read hit operations for volumes in the Dynamic Disk Pool.",
                                "volume", "flashCacheReadHitOps"),
                        RollupContainer("total_volume_flash_cache_read_latency", "Total Volume Flash Cache Read Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total flash cache read latency for volumes in the Dynamic Disk Pool.",
                                "volume", "flashCacheReadLatency")
                ),
                "drive_totals" to listOf(
                        RollupContainer("total_drive_read_iops", "Total Drive Read IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total read IOPS for drives in the Dynamic Disk Pool.",
                                "drive", "read_iops"),
                        RollupContainer("total_drive_read_throughput", "Total Drive Read Throughput",
                                ExUnoUnit.KBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total read throughput for drives in the Dynamic Disk Pool.",
                                "drive", "read_throughput"),
                        RollupContainer("total_drive_read_latency", "Total Drive Read Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total read latency for drives in the Dynamic Disk Pool.",
                                "drive", "read_response_time"),
                        RollupContainer("total_drive_write_iops", "Total Drive Write IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total write IOPS for drives in the Dynamic Disk Pool.",
                                "drive", "write_iops"),
                        RollupContainer("total_drive_write_throughput", "Total Drive Write Throughput",
                                ExUnoUnit.KBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total write throughput for drives in the Dynamic Disk Pool.",
                                "drive", "write_throughput"),
                        RollupContainer("total_drive_write_latency", "Total Drive Write Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total write latency for drives in the Dynamic Disk Pool.",
                                "drive", "write_response_time"),
                        RollupContainer("total_drive_combined_latency", "Total Drive Combined Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total combined latency for drives in the Dynamic Disk Pool.",
                                "drive", "combined_response_time"),
                        RollupContainer("total_drive_combined_iops", "Total Drive Combined IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total combined IOPS for drives in the Dynamic Disk Pool.",
                                "drive", "combined_iops"),
                        RollupContainer("total_drive_combined_throughput", "Total Drive Combined Throughput",
                                ExUnoUnit.KBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Total combined throughput for drives in the Dynamic Disk Pool.",
                                "drive", "combined_throughput")
                ),
                "volume_averages" to listOf(
                        RollupContainer("average_volume_iops", "Average Volume Combined IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average combined IOPS for volumes in the Dynamic Disk Pool.",
                                "volume", "combinedIOps"),
                        RollupContainer("average_volume_write_iops", "Average Volume Write IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average write IOPS for volumes in the Dynamic Disk Pool.",
                                "volume", "writeIOps"),
                        RollupContainer("average_volume_read_iops", "Average Volume Read IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average read IOPS for volumes in the Dynamic Disk Pool.",
                                "volume", "readIOps"),
                        RollupContainer("average_volume_read_physical_iops", "Average Volume Read Physical IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average read physical IOPS for volumes in the Dynamic Disk Pool.",
                                "volume", "readPhysicalIOps"),
                        RollupContainer("average_volume_write_physical_iops", "Average Volume Write Physical IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average write physical IOPS for volumes in the Dynamic Disk Pool.",
                                "volume", "writePhysicalIOps"),
                        RollupContainer("average_volume_throughput", "Average Volume Combined Throughput",
                                ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average combined throughput for volumes in the Dynamic Disk Pool.",
                                "volume", "combinedThroughput"),
                        RollupContainer("average_volume_read_throughput", "Average Volume Read Throughput",
                                ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average read throughput for volumes in the Dynamic Disk Pool.",
                                "volume", "readThroughput"),
                        RollupContainer("average_volume_write_throughput", "Average Volume Write Throughput",
                                ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average write throughput for volumes in the Dynamic Disk Pool.",
                                "volume", "writeThroughput"),
                        RollupContainer("average_volume_latency", "Average Volume Combined Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average combined latency for volumes in the Dynamic Disk Pool.",
                                "volume", "combinedLatency"),
                        RollupContainer("average_volume_read_latency", "Average Volume Read Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average read latency for volumes in the Dynamic Disk Pool.",
                                "volume", "readLatency"),
                        RollupContainer("average_volume_write_latency", "Average Volume Write Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average write latency for volumes in the Dynamic Disk Pool.",
                                "volume", "writeLatency"),
                        RollupContainer("average_volume_read_hit_bytes", "Average Volume Read Hit Bytes",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average read hit bytes for volumes in the Dynamic Disk Pool.",
                                "volume", "readHitBytes"),
                        RollupContainer("average_volume_write_hit_bytes", "Average Volume Write Hit Bytes",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average write hit bytes for volumes in the Dynamic Disk Pool.",
                                "volume", "writeHitBytes"),
                        RollupContainer("average_volume_read_hit_ops", "Average Volume Read Hit Ops",
                                ExUnoUnit.OPS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average read hit operations for volumes in the Dynamic Disk Pool.",
                                "volume", "readHitOps"),
                        RollupContainer("average_volume_write_hit_ops", "Average Volume Write Hit Ops",
                                ExUnoUnit.OPS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average write hit operations for volumes in the Dynamic Disk Pool.",
                                "volume", "writeHitOps"),
                        RollupContainer("average_volume_flash_cache_read_throughput", "Average Volume Flash Cache Read Throughput",
                                ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average flash cache read throughput for volumes in the Dynamic Disk Pool.",
                                "volume", "flashCacheReadThroughput"),
                        RollupContainer("average_volume_flash_cache_read_hit_bytes", "Average Volume Flash Cache Read Hit Bytes",
                                ExUnoUnit.BYTES, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average flash cache read hit bytes for volumes in the Dynamic Disk Pool.",
                                "volume", "flashCacheReadHitBytes"),
                        RollupContainer("average_volume_flash_cache_read_hit_ops", "Average Volume Flash Cache Read Hit Ops",
                                ExUnoUnit.OPS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average flash cache read hit operations for volumes in the Dynamic Disk Pool.",
                                "volume", "flashCacheReadHitOps"),
                        RollupContainer("average_volume_flash_cache_read_latency", "Average Volume Flash Cache Read Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average flash cache read latency for volumes in the Dynamic Disk Pool.",
                                "volume", "flashCacheReadLatency"),
                        RollupContainer("average_volume_flash_cache_hit_pct", "Average Volume Flash Cache Hit Percent",
                                ExUnoUnit.PERCENT, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average Flash Cache Hit Percent for volumes in the Dynamic Disk Pool.",
                                "volume", "flashCacheHitPct"),
                        RollupContainer("average_volume_read_cache_utilization", "Average Volume Read Cache Utilization",
                                ExUnoUnit.PERCENT, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average percentage of bytes read from cache for volumes in the Dynamic Disk Pool.",
                                "volume", "readCacheUtilization"),
                        RollupContainer("average_volume_write_cache_utilization", "Average Volume Write Cache Utilization",
                                ExUnoUnit.PERCENT, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average percentage of bytes written to cache for volumes in the Dynamic Disk Pool.",
                                "volume", "writeCacheUtilization")
                ),
                "drive_averages" to listOf(
                        RollupContainer("average_drive_combined_iops", "Average Drive Combined IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average combined IOPS for drives in the Dynamic Disk Pool.",
                                "drive", "combined_iops"),
                        RollupContainer("average_drive_combined_latency", "Average Drive Combined Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average combined latency for drives in the Dynamic Disk Pool.",
                                "drive", "combined_response_time"),
                        RollupContainer("average_drive_combined_throughput", "Average Drive Combined Throughput",
                                ExUnoUnit.KBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average combined throughput for drives in the Dynamic Disk Pool.",
                                "drive", "combined_throughput"),
                        RollupContainer("average_drive_read_throughput", "Average Drive Read Throughput",
                                ExUnoUnit.KBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average read throughput for drives in the Dynamic Disk Pool.",
                                "drive", "read_throughput"),
                        RollupContainer("average_drive_write_throughput", "Average Drive Write Throughput",
                                ExUnoUnit.KBS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average write throughput for drives in the Dynamic Disk Pool.",
                                "drive", "write_throughput"),
                        RollupContainer("average_drive_write_iops", "Average Drive Write IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average write IOPS for drives in the Dynamic Disk Pool.",
                                "drive", "write_iops"),
                        RollupContainer("average_drive_read_iops", "Average Drive Read IOPS",
                                ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average read IOPS for drives in the Dynamic Disk Pool.",
                                "drive", "read_iops"),
                        RollupContainer("average_drive_read_latency", "Average Drive Read Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average read latency for drives in the Dynamic Disk Pool.",
                                "drive", "read_response_time"),
                        RollupContainer("average_drive_write_latency", "Average Drive Write Latency",
                                ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT,
                                arrayListOf("Metrics"), "Average write latency for drives in the Dynamic Disk Pool.",
                                "drive", "write_response_time")
                )
        )

        /**
         * The chain makes one withMetricDefinitions call for the key group and a second for the
         * other seven groups combined. It then adds five events, and the last call must yield a
         * ResourceDefinition to match the declared type. Worked count: the first call receives 2
         * definitions and the second receives 3+4+7+19+9+22+9 = 73, so 75 metric definitions reach
         * the resource. Each group is fetched by string name with `!!`, so a misspelt name raises
         * NullPointerException here rather than silently dropping that group. The severity names
         * map to builder calls as info→asInfo, warning→asWarning, critical→asCritical,
         * alert→asSerious and emergency→asFatal.
         */
        val DEFINITION: ResourceDefinition = ResourceDefinition("dynamic_disk_pool", "Dynamic Disk Pool").withMetricDefinitions(
                METRIC_MAP["keys"]!!.map{
                    // Only the key group passes `true` as the second argument to
                    // buildMetricDefinition. The other seven groups call the one-argument form.
                    // Whatever that flag selects inside ContainerHelper therefore applies only to
                    // ID and array_id. Moving a container into or out of "keys" changes which form
                    // builds it.
                    ContainerHelper.buildMetricDefinition(it, true)
                }
        ).withMetricDefinitions(
                listOf(
                        METRIC_MAP["properties"]!!.map{
                            // The three property entries (LABEL, state, raid_level) are all STRING
                            // values in the "Configuration" group, and each is built with the
                            // one-argument form. Their order here becomes their order at the start
                            // of the second withMetricDefinitions call, because flatten keeps the
                            // outer list order and each group's inner order.
                            ContainerHelper.buildMetricDefinition(it)
                        },
                        METRIC_MAP["metrics"]!!.map{
                            // This group mixes types: free_space, used_space and
                            // total_raided_space are FLOAT values in BYTES, while raid_status is a
                            // UNITLESS STRING. Each entry reads a "pool|…" source string.
                            // total_raided_space is the only one with an empty group list, so it
                            // is built without the "Metrics" group the other three carry.
                            ContainerHelper.buildMetricDefinition(it)
                        },
                        METRIC_MAP["computed_metrics"]!!.map{
                            // All seven computed entries pass an empty final argument and carry no
                            // source string, so their values do not come from a field named in
                            // this file. The types and groups vary. raid_penalty is a UNITLESS
                            // INTEGER in "Configuration". The two ratio entries are UNITLESS
                            // FLOATs. iops_utilization is in PERCENT and is the only entry in the
                            // "Computed" group. The others are in "Metrics".
                            // provisioned_to_total_space_ratio is shown under the label
                            // "Subscription" rather than a label derived from its key.
                            ContainerHelper.buildMetricDefinition(it)
                        },
                        METRIC_MAP["volume_totals"]!!.map{
                            // Each of the 19 volume rollups names the entity "volume" and a
                            // camelCase field, for example total_volume_iops with "combinedIOps".
                            // Throughput uses MBS_PER_SECOND, latency uses MILLISECONDS, and hit
                            // counts use BYTES or OPS. The source fields match the first 19
                            // entries of volume_averages one for one, so a total and its average
                            // read the same field and differ only in key, label, group and
                            // description.
                            ContainerHelper.buildMetricDefinition(it)
                        },
                        METRIC_MAP["drive_totals"]!!.map{
                            // The nine drive rollups name the entity "drive" and use snake_case
                            // fields, such as "read_iops". The volume rollups use camelCase, so
                            // field names cannot be copied between the two entity types. Drive
                            // throughput is in KBS_PER_SECOND while volume throughput is in
                            // MBS_PER_SECOND, and drive latency keys read the "*_response_time"
                            // fields. For example, total_drive_read_latency reads
                            // "read_response_time".
                            ContainerHelper.buildMetricDefinition(it)
                        },
                        METRIC_MAP["volume_averages"]!!.map{
                            // The 22 volume averages reuse the same 19 source fields as
                            // volume_totals, in a slightly different order: write_iops comes
                            // before read_iops here. They add three PERCENT entries:
                            // flashCacheHitPct, readCacheUtilization and writeCacheUtilization.
                            // The volume_totals group has no rollup over these three fields, so
                            // only averages exist for them.
                            ContainerHelper.buildMetricDefinition(it)
                        },
                        METRIC_MAP["drive_averages"]!!.map{
                            // The nine drive averages read exactly the fields used by
                            // drive_totals, starting with the combined values. flatten then joins
                            // all seven lists in the listOf order, properties through
                            // drive_averages, into one list of 73 definitions. A group left out of
                            // this listOf, or repeated in it, would be dropped from or added twice
                            // to the resource.
                            ContainerHelper.buildMetricDefinition(it)
                        }).flatten()
        ).withEventDefinitions(
                EventDefinition("severity_info_event", "Severity Info Event").asInfo(),
                EventDefinition("severity_warning_event", "Severity Warning Event").asWarning(),
                EventDefinition("severity_critical_event", "Severity Critical Event").asCritical(),
                EventDefinition("severity_alert_event", "Severity Alert Event").asSerious(),
                EventDefinition("severity_emergency_event", "Severity Emergency Event").asFatal()
        )
    }
}
