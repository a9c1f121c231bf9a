/*
 * Declares, as static data, every metric and event that describes a storage array resource, and
 * assembles them into one ResourceDefinition. Metric descriptions come in three container kinds:
 * plain definitions that name a source field path with | between its segments, computed values,
 * and rollups that name a child resource type and a child metric. The containers are grouped by
 * name in DEFINITION_MAP. DEFINITION turns each group into metric definitions through
 * ContainerHelper, putting the key metric first and five severity events last. Everything is built
 * once, when the companion object is first initialized.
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
 * Holds no instance state; all definitions live in the companion object and are reached as
 * ArrayDefinition.DEFINITION or ArrayDefinition.DEFINITION_MAP. DEFINITION_MAP is a MutableMap,
 * but DEFINITION reads it only once, during companion initialization, and builds new lists with
 * map. Entries changed in the map afterwards therefore show up in the map but not in DEFINITION.
 */
class ArrayDefinition {
    /**
     * Companion properties are initialized top to bottom, so the order of declarations is a rule.
     * The named containers must stay above DEFINITION_MAP, which lists them, and DEFINITION_MAP
     * must stay above DEFINITION, which reads it; a val moved below its user is still null when it
     * is read. DEFINITION looks up seven group keys with !!, so renaming or removing a key in
     * DEFINITION_MAP makes initialization throw. The groups are flattened in a fixed order
     * (properties, metrics, storage_system_metrics, count_metrics, computed_metrics,
     * aggregate_sum_metrics, aggregate_avg_metrics) that differs from the map's own order. A group
     * added to the map but not to that list is never built.
     */
    companion object {
        /**
         * The identifying metric of the resource. It belongs to no DEFINITION_MAP group:
         * DEFINITION adds it on its own and before every other metric. It is also the only
         * container passed to buildMetricDefinition with the extra true argument. Its source path
         * is the single name id, with no | separator, unlike the property paths read under saData.
         */
        val KEY_DEFINITION = DefinitionContainer("id",
                "Array ID",
                ExUnoUnit.UNITLESS,
                ExUnoDataType.STRING,
                arrayListOf("Configuration"),
                "id",
                "The ID of the Storage Array.")

        /**
         * Computed metric placed first in the computed_metrics group, ahead of the two space
         * totals and the two utilization percentages. Like the other top-level vals, it is
         * declared by name, so the same instance that goes into DEFINITION_MAP can also be reached
         * directly. Unlike the plain definitions, it is given no |-separated source path.
         */
        val ARRAY_MAX_IOPS = ComputedContainer("array_max_iops",
                "Maximum IOPS",
                ExUnoUnit.OPS_PER_SECOND,
                ExUnoDataType.FLOAT,
                arrayListOf("Metrics"),
                "The maximum IOPS of the Storage Array.",
                "")

        /**
         * Plain definition read from the path saData|storageArrayLabel. The properties group lists
         * it by reference after its seven inline definitions, so a change to this val changes that
         * entry in DEFINITION too.
         */
        val STORAGE_ARRAY_LABEL = DefinitionContainer("storage_array_label",
                "Storage Array Label",
                ExUnoUnit.UNITLESS,
                ExUnoDataType.STRING,
                arrayListOf("Configuration"),
                "saData|storageArrayLabel",
                "The label of the Storage Array.")

        /**
         * Reads a path three segments deep: saData, then saId, then worldWideName. It is the last
         * entry of the properties group. Key spelling is not uniform across the definitions, for
         * example world_wide_name beside appVersion, and nothing in this class normalizes the
         * keys.
         */
        val WORLD_WIDE_NAME = DefinitionContainer("world_wide_name",
                "World Wide Name",
                ExUnoUnit.UNITLESS,
                ExUnoDataType.STRING,
                arrayListOf("Configuration"),
                "saData|saId|worldWideName",
                "The ID of the Storage Array.")

        //Computed Storage Capacity Utilization Metrics
        val TOTAL_USED_SPACE = ComputedContainer("total_used_space",
                "Used Space",
                ExUnoUnit.BYTES,
                ExUnoDataType.FLOAT,
                arrayListOf("Metrics"),
                "Total space used by volume groups and disk pools in this array.",
                "")

        /**
         * Computed byte total listed in computed_metrics before TOTAL_USED_SPACE, although it is
         * declared after it; group membership and order come from DEFINITION_MAP, not from where
         * the val is declared. Both totals share the BYTES unit with the disk pool and volume
         * group rollups. used_space_utilization, in the same group, is a percent whose description
         * relates used space to provisioned space.
         */
        val TOTAL_PROVISIONED_SPACE = ComputedContainer("total_provisioned_space",
                "Provisioned Space",
                ExUnoUnit.BYTES,
                ExUnoDataType.FLOAT,
                arrayListOf("Metrics"),
                "Total space provisioned to volumes and drives in this array.",
                "")

        //RollUp Storage Capacity Utilization Metrics
        val TOTAL_DISK_POOL_USED_SPACE = RollupContainer("totalDiskPoolUsedSpace",
                "Total Disk Pool Used Space",
                ExUnoUnit.BYTES,
                ExUnoDataType.FLOAT,
                arrayListOf("Metrics"),
                "The total used space by all disk pools in this Storage Array.",
                "dynamic_disk_pool",
                "used_space")

        /**
         * Rollup over the child metric used_space of volume_group resources;
         * TOTAL_DISK_POOL_USED_SPACE does the same over dynamic_disk_pool. In
         * aggregate_sum_metrics, the disk pool total comes first and this one sits near the end,
         * next to the two capacity rollups, which read total_raided_space from the same two child
         * types. One child metric can feed several rollups. For example, combinedIOps of volume is
         * named both by totalVolumeIOPS in the sum group and by averageVolumeIOps in the average
         * group, and those two containers differ only in key, label, description and group.
         */
        val TOTAL_VOLUME_GROUP_USED_SPACE = RollupContainer("totalVolumeGroupUsedSpace",
                "Total Volume Group Used Space",
                ExUnoUnit.BYTES,
                ExUnoDataType.FLOAT,
                arrayListOf("Metrics"),
                "The total used space by all volume groups in this Storage Array.",
                "volume_group",
                "used_space")

        /**
         *  Map of metric groups containing all metric definitions that are to be included in the [DEFINITION].
         */
        val DEFINITION_MAP: MutableMap<String, List<IMetricDefinitionContainer>> = mutableMapOf(
                Pair("properties", listOf(
                DefinitionContainer("appVersion",
                        "Application Version",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Configuration"),
                        "saData|appVersion",
                        "The ID of the Storage Array."),

                DefinitionContainer("bootTime",
                        "Last Boot Time",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Timestamp"),
                        "saData|bootTime",
                        "The last boot time of the Storage Array."),

                DefinitionContainer("bootVersion",
                        "Boot Version",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Configuration"),
                        "saData|bootVersion",
                        "The boot version of the Storage Array."),

                DefinitionContainer("chassisSerialNumber",
                        "Chassis Serial Number",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Configuration"),
                        "saData|chassisSerialNumber",
                        "The serial number of the chassis."),

                DefinitionContainer("firmwarePrefix",
                        "Firmware Prefix",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Configuration"),
                        "saData|fwPrefix",
                        "The firmware prefix of the Storage Array."),

                DefinitionContainer("firmwareVersion",
                        "Firmware Version",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Configuration"),
                        "saData|fwVersion",
                        "The firmware version of the Storage Array."),

                DefinitionContainer("nvsramVersion",
                        "NVSRAM Version",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Configuration"),
                        "saData|nvsramVersion",
                        "The current version of the NVSRAM."),

                STORAGE_ARRAY_LABEL,

                WORLD_WIDE_NAME

            )),

            Pair("metrics", listOf(
                DefinitionContainer("fixing",
                        "Fixing",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.BOOLEAN,
                        arrayListOf("Metrics"),
                        "saData|fixing",
                        "Whether or not the Storage Array is in the process of recovering from a 'Needs Attention' condition. A value of true indicates that no physical components are currently marked failed, but that some residual recovery activity is still in progress."),

                DefinitionContainer("needsAttention",
                        "Needs Attention",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.BOOLEAN,
                        arrayListOf("Metrics"),
                        "saData|needsAttention",
                        "Whether or not the Storage Array needs attention.")
            )),

            Pair("storage_system_metrics", listOf(
                DefinitionContainer("driveCount",
                        "Number of Drives",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.INTEGER,
                        arrayListOf("Metrics"),
                        "driveCount",
                        "The number of drive channels."))),

            Pair("computed_metrics", listOf(
                ARRAY_MAX_IOPS,

                TOTAL_PROVISIONED_SPACE,
                TOTAL_USED_SPACE,

                ComputedContainer("iops_utilization",
                        "IOPS Utilization",
                        ExUnoUnit.PERCENT,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Computed"),
                        "The percentage of maximum IOPS being used by drives in the Storage Array.",
                        ""),

                ComputedContainer("used_space_utilization",
                        "Used Space Utilization",
                        ExUnoUnit.PERCENT,
                        ExUnoDataType.FLOAT,
                        arrayListOf(),
                        "Perent utilization of total provisioned space by all Volume Group and Dynamic Disk Pool resources related to this Storage Array.",
                        "")
            )),

            Pair("count_metrics", listOf(
                RollupContainer("volumeCount",
                        "Number of Volumes",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.INTEGER,
                        arrayListOf("Metrics"),
                        "The number of volumes in this Storage Array.",
                        "volume",
                        ""))),

            Pair("aggregate_sum_metrics", listOf(
                TOTAL_DISK_POOL_USED_SPACE,
                RollupContainer("totalDriveReadIOps",
                        "Total Drive Read IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total read IOPS for drives in the Storage Array.",
                        "drive",
                        "read_iops"),

                RollupContainer("totalDriveReadThroughput",
                        "Total Drive Read Throughput",
                        ExUnoUnit.KBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total read throughput for drives in the Storage Array.",
                        "drive",
                        "read_throughput"),

                RollupContainer("totalDriveReadLatency",
                        "Total Drive Read Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total read latency for drives in the Storage Array.",
                        "drive",
                        "read_response_time"),

                RollupContainer("totalDriveWriteIOps",
                        "Total Drive Write IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total write IOPS for drives in the Storage Array.",
                        "drive",
                        "write_iops"),

                RollupContainer("totalDriveWriteThroughput",
                        "Total Drive Write Throughput",
                        ExUnoUnit.KBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total write throughput for drives in the Storage Array.",
                        "drive",
                        "write_throughput"),

                RollupContainer("totalDriveWriteLatency",
                        "Total Drive Write Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total write latency for drives in the Storage Array.",
                        "drive",
                        "write_response_time"),

                RollupContainer("totalDriveCombinedLatency",
                        "Total Drive Combined Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total combined latency for drives in the Storage Array.",
                        "drive",
                        "combined_response_time"),

                RollupContainer("totalDriveCombinedIOps",
                        "Total Drive Combined IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total combined IOPS for drives in the Storage Array.",
                        "drive",
                        "combined_iops"),

                RollupContainer("totalDriveCombinedThroughput",
                        "Total Drive Combined Throughput",
                        ExUnoUnit.KBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total combined throughput for drives in the Storage Array.",
                        "drive",
                        "combined_throughput"),

                RollupContainer("totalVolumeIOPS",
                        "Total Volume Combined IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total volume IOPS for the Storage Array.",
                        "volume",
                        "combinedIOps"),

                RollupContainer("totalVolumeReadIOps",
                        "Total Volume Read IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total read IOPS for volumes in the Storage Array.",
                        "volume",
                        "readIOps"),

                RollupContainer("totalVolumeWriteIOps",
                        "Total Volume Write IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total write IOPS for volumes in the Storage Array.",
                        "volume",
                        "writeIOps"),

                RollupContainer("totalVolumeReadPhysicalIOps",
                        "Total Volume Read Physical IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total read physical IOPS for volumes in the Storage Array.",
                        "volume",
                        "readPhysicalIOps"),

                RollupContainer("totalVolumeWritePhysicalIOps",
                        "Total Volume Write Physical IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total write physical IOPS for volumes in the Storage Array.",
                        "volume",
                        "writePhysicalIOps"),

                RollupContainer("totalVolumeThroughput",
                        "Total Volume Combined Throughput",
                        ExUnoUnit.MBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total combined throughput for volumes in the Storage Array.",
                        "volume",
                        "combinedThroughput"),

                RollupContainer("totalVolumeReadThroughput",
                        "Total Volume Read Throughput",
                        ExUnoUnit.MBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total read throughput for volumes in the Storage Array.",
                        "volume",
                        "readThroughput"),

                RollupContainer("totalVolumeWriteThroughput",
                        "Total Volume Write Throughput",
                        ExUnoUnit.MBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total write throughput for volumes in the Storage Array.",
                        "volume",
                        "writeThroughput"),

                RollupContainer("totalVolumeLatency",
                        "Total Volume Combined Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total combined latency for volumes in the Storage Array.",
                        "volume",
                        "combinedLatency"),

                RollupContainer("totalVolumeReadLatency",
                        "Total Volume Read Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total read latency for volumes in the Storage Array.",
                        "volume",
                        "readLatency"),

                RollupContainer("totalVolumeWriteLatency",
                        "Total Volume Write Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total write latency for volumes in the Storage Array.",
                        "volume",
                        "writeLatency"),

                RollupContainer("totalVolumeReadHitBytes",
                        "Total Volume Read Hit Bytes",
                        ExUnoUnit.BYTES,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total read hit bytes for volumes in the Storage Array.",
                        "volume",
                        "readHitBytes"),

                RollupContainer("totalVolumeWriteHitBytes",
                        "Total Volume Write Hit Bytes",
                        ExUnoUnit.BYTES,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total write hit bytes for volumes in the Storage Array.",
                        "volume",
                        "writeHitBytes"),

                RollupContainer("totalVolumeReadHitOps",
                        "Total Volume Read Hit Ops",
                        ExUnoUnit.OPS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total read hit operations for volumes in the Storage Array.",
                        "volume",
                        "readHitOps"),

                RollupContainer("totalVolumeWriteHitOps",
                        "Total Volume Write Hit Ops",
                        ExUnoUnit.OPS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total write hit operations for volumes in the Storage Array.",
                        "volume",
                        "writeHitOps"),

                RollupContainer("totalVolumeFlashCacheReadThroughput",
                        "Total Volume Flash Cache Read Throughput",
                        ExUnoUnit.MBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total flash cache read throughput for volumes in the Storage Array.",
                        "volume",
                        "flashCacheReadThroughput"),

                RollupContainer("totalVolumeFlashCacheReadHitBytes",
                        "Total Volume Flash Cache Read Hit Bytes",
                        ExUnoUnit.BYTES,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total flash cache read hit bytes for volumes in the Storage Array.",
                        "volume",
                        "flashCacheReadHitBytes"),

                RollupContainer("totalVolumeFlashCacheReadHitOps",
                        "Total Volume Flash Cache Read Hit Ops",
                        ExUnoUnit.OPS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total flash cache read hit operations for volumes in the Storage Array.",
                        "volume",
                        "flashCacheReadHitOps"),

                RollupContainer("totalVolumeFlashCacheReadResponseTime",
                        "Total Volume Flash Cache Read Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Total flash cache read latency for volumes in the Storage Array.",
                        "volume",
                        "flashCacheReadLatency"),

                TOTAL_VOLUME_GROUP_USED_SPACE,

                RollupContainer("totalVolumeGroupCapacity",
                        "Total Volume Group Capacity",
                        ExUnoUnit.BYTES,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "The total raw capacity of all Volume Group resources in this Storage Array.",
                        "volume_group",
                        "total_raided_space"),

                RollupContainer("total_disk_pool_capacity",
                        "Total Disk Pool Capacity",
                        ExUnoUnit.BYTES,
                        ExUnoDataType.FLOAT,
                        arrayListOf(),
                        "The total raw capacity of all Dynamic Disk Pool resources in this Storage Array.",
                        "dynamic_disk_pool",
                        "total_raided_space")

            )),

            Pair("aggregate_avg_metrics", listOf(
                RollupContainer("averageVolumeIOps",
                        "Average Volume Combined IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average combined IOPS for volumes in the Storage Array.",
                        "volume",
                        "combinedIOps"),

                RollupContainer("averageVolumeWriteIOps",
                        "Average Volume Write IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average write IOPS for volumes in the Storage Array.",
                        "volume",
                        "writeIOps"),

                RollupContainer("averageVolumeReadIOps",
                        "Average Volume Read IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average read IOPS for volumes in the Storage Array.",
                        "volume",
                        "readIOps"),

                RollupContainer("averageVolumeReadPhysicalIOps",
                        "Average Volume Read Physical IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average read physical IOPS for volumes in the Storage Array.",
                        "volume",
                        "readPhysicalIOps"),

                RollupContainer("averageVolumeWritePhysicalIOps",
                        "Average Volume Write Physical IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average write physical IOPS for volumes in the Storage Array.",
                        "volume",
                        "writePhysicalIOps"),

                RollupContainer("averageVolumeThroughput",
                        "Average Volume Combined Throughput",
                        ExUnoUnit.MBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average combined throughput for volumes in the Storage Array.",
                        "volume",
                        "combinedThroughput"),

                RollupContainer("averageVolumeReadThroughput",
                        "Average Volume Read Throughput",
                        ExUnoUnit.MBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average read throughput for volumes in the Storage Array.",
                        "volume",
                        "readThroughput"),

                RollupContainer("averageVolumeWriteThroughput",
                        "Average Volume Write Throughput",
                        ExUnoUnit.MBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average write throughput for volumes in the Storage Array.",
                        "volume",
                        "writeThroughput"),

                RollupContainer("averageVolumeLatency",
                        "Average Volume Combined Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average combined latency for volumes in the Storage Array.",
                        "volume",
                        "combinedLatency"),

                RollupContainer("averageVolumeReadLatency",
                        "Average Volume Read Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average read latency for volumes in the Storage Array.",
                        "volume",
                        "readLatency"),

                RollupContainer("averageVolumeWriteLatency",
                        "Average Volume Write Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average write latency for volumes in the Storage Array.",
                        "volume",
                        "writeLatency"),

                RollupContainer("averageVolumeReadHitBytes",
                        "Average Volume Read Hit Bytes",
                        ExUnoUnit.BYTES,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average read hit bytes for volumes in the Storage Array.",
                        "volume",
                        "readHitBytes"),

                RollupContainer("averageVolumeWriteHitBytes",
                        "Average Volume Write Hit Bytes",
                        ExUnoUnit.BYTES,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average write hit bytes for volumes in the Storage Array.",
                        "volume",
                        "writeHitBytes"),

                RollupContainer("avgVolumeReadHitOps",
                        "Average Volume Read Hit Ops",
                        ExUnoUnit.OPS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average read hit operations for volumes in the Storage Array.",
                        "volume",
                        "readHitOps"),

                RollupContainer("avgVolumeWriteHitOps",
                        "Average Volume Write Hit Ops",
                        ExUnoUnit.OPS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average write hit operations for volumes in the Storage Array.",
                        "volume",
                        "writeHitOps"),

                RollupContainer("averageVolumeFlashCacheReadThroughput",
                        "Average Volume Flash Cache Read Throughput",
                        ExUnoUnit.MBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average flash cache read throughput for volumes in the Storage Array.",
                        "volume",
                        "flashCacheReadThroughput"),

                RollupContainer("averageVolumeFlashCacheReadHitBytes",
                        "Average Volume Flash Cache Read Hit Bytes",
                        ExUnoUnit.BYTES,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average flash cache read hit bytes for volumes in the Storage Array.",
                        "volume",
                        "flashCacheReadHitBytes"),

                RollupContainer("averageVolumeFlashCacheReadHitOps",
                        "Average Volume Flash Cache Read Hit Ops",
                        ExUnoUnit.OPS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average flash cache read hit operations for volumes in the Storage Array.",
                        "volume",
                        "flashCacheReadHitOps"),

                RollupContainer("averageVolumeFlashCacheReadResponseTime",
                        "Average Volume Flash Cache Read Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average flash cache read latency for volumes in the Storage Array.",
                        "volume",
                        "flashCacheReadLatency"),

                RollupContainer("averageVolumeFlashCacheHitPct",
                        "Average Volume Flash Cache Hit Percent",
                        ExUnoUnit.PERCENT,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average Flash Cache Hit Percent for volumes in the Storage Array.",
                        "volume",
                        "flashCacheHitPct"),

                RollupContainer("averageVolumeReadCacheUtilization",
                        "Average Volume Read Cache Utilization",
                        ExUnoUnit.PERCENT,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average percentage of bytes read from cache for volumes in the Storage Array.",
                        "volume",
                        "readCacheUtilization"),

                RollupContainer("averageVolumeWriteCacheUtilization",
                        "Average Volume Write Cache Utilization",
                        ExUnoUnit.PERCENT,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average percentage of bytes written to cache for volumes in the Storage Array.",
                        "volume",
                        "writeCacheUtilization"),

                RollupContainer("averageDriveCombinedIOps",
                        "Average Drive Combined IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average combined IOPS for drives in the Storage Array.",
                        "drive",
                        "combined_iops"),

                RollupContainer("averageDriveCombinedLatency",
                        "Average Drive Combined Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average combined latency for drives in the Storage Array.",
                        "drive",
                        "combined_response_time"),

                RollupContainer("averageDriveCombinedThroughput",
                        "Average Drive Combined Throughput",
                        ExUnoUnit.KBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average combined throughput for drives in the Storage Array.",
                        "drive",
                        "combined_throughput"),

                RollupContainer("averageDriveReadThroughput",
                        "Average Drive Read Throughput",
                        ExUnoUnit.KBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average read throughput for drives in the Storage Array.",
                        "drive",
                        "read_throughput"),

                RollupContainer("averageDriveWriteThroughput",
                        "Average Drive Write Throughput",
                        ExUnoUnit.KBS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average write throughput for drives in the Storage Array.",
                        "drive",
                        "write_throughput"),

                RollupContainer("averageDriveWriteIOps",
                        "Average Drive Write IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average write IOPS for drives in the Storage Array.",
                        "drive",
                        "write_iops"),

                RollupContainer("averageDriveReadIOps",
                        "Average Drive Read IOPS",
                        ExUnoUnit.OPS_PER_SECOND,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average read IOPS for drives in the Storage Array.",
                        "drive",
                        "read_iops"),

                RollupContainer("averageDriveReadLatency",
                        "Average Drive Read Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average read latency for drives in the Storage Array.",
                        "drive",
                        "read_response_time"),

                RollupContainer("averageDriveWriteLatency",
                        "Average Drive Write Latency",
                        ExUnoUnit.MILLISECONDS,
                        ExUnoDataType.FLOAT,
                        arrayListOf("Metrics"),
                        "Average write latency for drives in the Storage Array.",
                        "drive",
                        "write_response_time"))
            )
        )

        /**
         * The ResourceDefinition object containing the complete definition of the Array resource type.
         */
        val DEFINITION: ResourceDefinition = ResourceDefinition("array",
                "Storage Array")
                .withMetricDefinitions(ContainerHelper.buildMetricDefinition(KEY_DEFINITION, true))
                .withMetricDefinitions(listOf(
                        DEFINITION_MAP["properties"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["metrics"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["storage_system_metrics"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["count_metrics"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["computed_metrics"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["aggregate_sum_metrics"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["aggregate_avg_metrics"]!!.map { ContainerHelper.buildMetricDefinition(it) }
                ).flatten())
                .withEventDefinitions(EventDefinition("severity_info_event",
                        "Severity Info Event").asInfo(),

                        EventDefinition("severity_warning_event",
                                "Severity Warning Event").asWarning(),

                        EventDefinition("severity_critical_event",
                                "Severity Critical Event").asCritical(),

                        EventDefinition("severity_alert_event",
                                "Severity Alert Event").asSerious(),

                        EventDefinition("severity_emergency_event",
                                "Severity Emergency Event").asFatal())
    }
}
