/*
 * Describes the volume resource as data: each volume field, statistic and derived value is a
 * container holding a key, display name, unit, data type, category list, a source string and a
 * description. The containers are grouped under five string keys in DEFINITION_MAP, and DEFINITION
 * turns every group into metric definitions through ContainerHelper.buildMetricDefinition and
 * attaches five severity events. Initialization order carries the dependencies: the named
 * constants are built first, the map then holds those same instances beside unnamed ones, and
 * DEFINITION reads each group from the map last. Other code can use a named constant and get the
 * exact object held in the map.
 */
package com.garterel.netapp.eseries.definitions

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.eseries.containers.ComputedContainer
import com.garterel.netapp.eseries.containers.DefinitionContainer
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.util.ContainerHelper

/**
 * Carries no instance state; every value sits in the companion object, so all readers share one
 * set of containers built once, when the companion is first loaded.
 */
class VolumeDefinition {
    /**
     * Property initializers here run top to bottom, so the named constants, then DEFINITION_MAP,
     * then DEFINITION must keep this order; moving DEFINITION above the map would make it read the
     * map before the map exists.
     */
    companion object {
        /**
         * The only named member of the "keys" group, where it sits beside array_id; keys are the
         * one group DEFINITION builds with a second argument of true, so this entry is built
         * differently from every property and metric.
         */
        val ID = DefinitionContainer("id", "ID", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "id", "The Volume ID.")
        /**
         * A boolean configuration entry placed in "properties"; keeping it as a named constant
         * lets other code point at the same instance the map and DEFINITION use, instead of
         * matching on the "thinProvisioned" string.
         */
        val THIN_PROVISIONED = DefinitionContainer("thinProvisioned", "Thin Provisioned", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "thinProvisioned", "Whether or not the volume is thin provisioned.")
        /**
         * A string reference kept in "properties"; its key and sixth argument are the same text,
         * which is the usual pattern for entries read straight from a top-level field.
         */
        val VOLUME_GROUP_REF = DefinitionContainer("volumeGroupRef", "Volume Group Reference", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "volumeGroupRef", "The reference ID of the volume's volume group.")
        /**
         * Unlike CAPACITY, this lands in "thin_volume_properties" rather than "properties", so it
         * is registered next to maxVirtualCapacity and the other thin-volume entries while still
         * being a FLOAT in BYTES.
         */
        val PROVISIONED_CAPACITY_QUOTA = DefinitionContainer("provisionedCapacityQuota", "Provisioned Capacity Quota", ExUnoUnit.BYTES, ExUnoDataType.FLOAT, arrayListOf("Configuration"), "provisionedCapacityQuota", "The maximum capacity of the Expandable Repository Volume (in bytes).")
        /**
         * Stored as FLOAT in BYTES rather than INTEGER, while blkSize and segmentSize in the same
         * group are INTEGER; byte capacities go through the float path.
         */
        val CAPACITY = DefinitionContainer("capacity", "Capacity", ExUnoUnit.BYTES, ExUnoDataType.FLOAT, arrayListOf("Configuration"), "capacity", "The capacity (in bytes) of the volume.")
        /**
         * As a ComputedContainer it takes no source field argument, and the description sits where
         * DefinitionContainer takes its source field.
         */
        val GROUP_IOPS_UTILIZATION = ComputedContainer("group_iops_utilization", "Group IOPS Utilization", ExUnoUnit.PERCENT, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "The percentage of the volume group's maximum IOPS used by this volume.", "")
        /**
         * Has the "Metrics" category and is registered in "analyzed_volume_statistics" together
         * with READ_IOPS, WRITE_IOPS and their physical counterparts, which are also exposed by
         * name.
         */
        val COMBINED_IOPS = DefinitionContainer("combinedIOps", "Combined IOPS", ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "combinedIOps", "Combined IOPS of the volume.")
        /**
         * Shared instance used in "properties"; its key, display name and sixth argument line up
         * one-to-one, so renaming any of them changes a different part of the built definition.
         */
        val NAME = DefinitionContainer("name", "Name", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "name", "The name of the volume.")
        /**
         * Sits in "properties" with an empty sixth argument, like array_id in "keys", instead of a
         * field name; its key is written in snake case where most keys copy the source name.
         */
        val PARENT_IOPS_CAPACITY = DefinitionContainer("parent_iops_capacity", "Parents IOPS Capacity", ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Configuration"), "", "The IOPS capacity of the parent group/pool of the volume.")
        /**
         * Unlike GROUP_IOPS_UTILIZATION, which carries the "Metrics" category, this entry has an
         * empty category list.
         */
        val READ_PERCENTAGE = ComputedContainer("read_percentage", "Read IOPS Percentage", ExUnoUnit.PERCENT, ExUnoDataType.FLOAT, arrayListOf(), "The read IOPS percentage (read to write ratio) of the volume.", "")
        /**
         * Named so other code can reach the same object held in "analyzed_volume_statistics"; its
         * key and sixth argument are both "writeIOps" and its unit is OPS_PER_SECOND.
         */
        val WRITE_IOPS = DefinitionContainer("writeIOps", "Write IOPS", ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "writeIOps", "Write IOPS of this volume.")
        /**
         * Counterpart of WRITE_IOPS with the same unit, type and category, kept in the same
         * "analyzed_volume_statistics" list.
         */
        val READ_IOPS = DefinitionContainer("readIOps", "Read IOPS", ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "readIOps", "Read IOPS of this volume.")
        /**
         * Listed right after READ_IOPS in "analyzed_volume_statistics"; both share unit, type and
         * category and differ only in key, name, source and text.
         */
        val READ_PHYSICAL_IOPS = DefinitionContainer("readPhysicalIOps", "Read Physical IOPS", ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "readPhysicalIOps", "Read physical IOPS of this volume.")
        /**
         * Listed right after WRITE_IOPS, mirroring READ_PHYSICAL_IOPS, so the two physical entries
         * follow their logical partners in the built order.
         */
        val WRITE_PHYSICAL_IOPS = DefinitionContainer("writePhysicalIOps", "Write Physical IOPS", ExUnoUnit.OPS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "writePhysicalIOps", "Write physical IOPS of this volume.")
        /**
         * A string configuration entry in "properties", sharing its instance with any caller that
         * refers to it by name.
         */
        val VOLUME_USE = DefinitionContainer("volumeUse", "Volume Use", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "volumeUse", "The use of the volume.")
        /**
         * A string entry in "properties" that, like the other named configuration constants, is
         * read directly from a same-named field.
         */
        val PROTECTION_TYPE = DefinitionContainer("protectionType", "Protection Type", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "protectionType", "The protection type of the volume.")
        /**
         * The sixth argument holds two segments joined by "|"; every entry here whose sixth
         * argument begins with "cacheSettings" uses this form, and readAheadMultiplier uses it
         * with "volumeCache". This one is placed in "thin_volume_properties", while the other
         * cacheSettings entries are in "properties".
         */
        val CACHE_FLUSH_MODIFIER = DefinitionContainer("cacheFlushModifier", "Cache Flush Modifier", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "cacheSettings|cacheFlushModifier", "The cache flush modifier value, which is used to specify the maximum amount of time that dirty data for this volume may be retained in the controller's write cache prior to being flushed to disk.")

        /**
         * Groups every container under one of five keys: "keys", "properties", "metrics",
         * "thin_volume_properties", "analyzed_volume_statistics" and "computed_metrics" are the
         * six present, and DEFINITION reads each of them with !!. A missing key throws
         * NullPointerException while the companion is initializing, which fails the first access
         * to any member. Entries inside one list keep their written order, and named constants
         * appear here by reference, so changing a constant's arguments changes the map entry too.
         * The map is mutable, but anything added after the companion initializes is not seen by
         * DEFINITION, which has already been built. As a worked case, combinedLatency has key
         * "combinedLatency" but sixth argument "combinedResponseTime", so the key and the source
         * text may differ.
         */
        val DEFINITION_MAP = mutableMapOf<String, List<IMetricDefinitionContainer>>(
                "keys" to listOf(
                        ID,
                        DefinitionContainer("array_id", "Array ID", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf(), "", "The unique identifier of the associated Storage Array resource.")
                ),
                "properties" to listOf(
                        DefinitionContainer("blkSize", "Block Size", ExUnoUnit.BYTES, ExUnoDataType.INTEGER, arrayListOf("Configuration"), "blkSize", "The block size (in bytes) of the volume."),
                        CAPACITY,
                        DefinitionContainer("dssPreallocEnabled", "DSS Prealloc Enabled", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "dssPreallocEnabled", "True if dynamic segment sizing pre-allocation is enabled for the volume."),
                        DefinitionContainer("enterpriseCacheDump", "Enterprise Cache Dump", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "cacheSettings|enterpriseCacheDump", "A true value means that all dirty data in the write cache will be flushed immediately and further write-back caching will be disabled if the controller detects that a UPS unit has switched from standard power to battery backup. A false value means that write-back caching is not impacted by the state of the UPS."),
                        DefinitionContainer("extremeProtection", "Extreme Protection", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "extremeProtection", "An indication of whether the volume is configured for extreme protection. Such configurations generally call for extensive consistency checks and parity validations with each I/O request to the volume."),
                        DefinitionContainer("mirrorActive", "Mirror Active", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "cacheSettings|mirrorActive", "An indication of whether the cache mirroring option is active for the volume's data."),
                        DefinitionContainer("cwob", "CWOB", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "cacheSettings|cwob", "A true value means that the controller is allowed to use write-back caching of dirty data even when the cache memory's battery-backup protection is not available or not operational. A false value means that any problems with the battery-backup protection of the write cache will cause the controller to suspend all write-back caching operations for the volume."),
                        DefinitionContainer("dssMaxSegmentSize", "DSS Max Segment Size", ExUnoUnit.BYTES, ExUnoDataType.INTEGER, arrayListOf("Configuration"), "dssMaxSegmentSize", "The maximum segment size (in bytes) that this volume could assume with the dynamic segment sizing feature. This field is only meaningful if dssPreallocEnabled is true."),
                        DefinitionContainer("mirrorEnable", "Mirror Enable", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "cacheSettings|mirrorEnable", "An indication of whether the cache mirroring feature is currently enabled for this volume. It is possible that the mirrorEnable and mirrorActive values differ; this may occur, for example, if the alternate controller is removed or failed."),
                        NAME,
                        DefinitionContainer("preReadRedundancyCheckEnabled", "Pre Read Redundancy Check Enabled", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "preReadRedundancyCheckEnabled", "If set to true, then the storage controller will, on READ operations, verify the consistency of RAID redundancy data for the stripe(s) containing the READ data."),
                        DefinitionContainer("protectionInformationCapable", "Protection Information Capable", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "protectionInformationCapable", "This field is no longer used."),
                        PROTECTION_TYPE,
                        DefinitionContainer("raidLevel", "Raid Level", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "raidLevel", "The RAID level for which this volume is configured."),
                        DefinitionContainer("readCacheActive", "Read Cache Active", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "cacheSettings|readCacheActive", "An indication of whether read caching is active for the volume."),
                        DefinitionContainer("readCacheEnable", "Read Cache Enable", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "cacheSettings|readCacheEnable", "An indication of whether read caching is enabled for the volume. Note that this value may not match the readCacheActive setting in cases where problems with the controller cache or its battery back-up have been detected."),
                        DefinitionContainer("reconPriority", "Recon Priority", ExUnoUnit.UNITLESS, ExUnoDataType.INTEGER, arrayListOf("Configuration"), "reconPriority", "The reconstruction priority value for the volume. This value is in the range 0-4, with 0 indicating that reconstruction is favored over any I/O, and 4 indicating that reconstruction should be performed with minimal impact to I/O. Intermediate values indicate various levels of compromise between these two extremes."),
                        DefinitionContainer("segmentSize", "Segment Size", ExUnoUnit.BYTES, ExUnoDataType.INTEGER, arrayListOf("Configuration"), "segmentSize", "The segment size (in bytes) of the volume. The segment size is, for the most part, an indication of the stripe depth used to lay out the volume's block addresses."),
                        THIN_PROVISIONED,
                        DefinitionContainer("writeCacheActive", "Write Cache Active", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "cacheSettings|writeCacheActive", "An indication of whether write-back caching is active for the volume."),
                        DefinitionContainer("writeCacheEnable", "Write Cache Enable", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "cacheSettings|writeCacheEnable", "An indication of whether write-back caching is enabled for the volume. Note that this value may not match the writeCacheActive setting in cases where problems with the controller cache or its battery back-up have been detected."),
                        VOLUME_GROUP_REF,
                        DefinitionContainer("volumeFull", "Volume Full", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "volumeFull", "Whether or not the volume is full."),
                        VOLUME_USE,
                        PARENT_IOPS_CAPACITY,
                        DefinitionContainer("world_wide_name", "World Wide Name", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf(""), "worldWideName", "The world wide name of the volume.", ExUnoRelationshipReferenceType.REFERENCE_TO_PARENT)
                ),
                "metrics" to listOf(
                        DefinitionContainer("offline", "Offline", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Metrics"), "offline", "An indication of whether the volume is currently offline."),
                        DefinitionContainer("status", "Status", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Metrics"), "status", "The current operational state of the volume.")
                ),
                "thin_volume_properties" to listOf(
                        CACHE_FLUSH_MODIFIER,
                        DefinitionContainer("currentProvisionedCapacity", "Current Provisioned Capacity", ExUnoUnit.BYTES, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "currentProvisionedCapacity", "The current provisioned capacity of the volume."),
                        DefinitionContainer("expansionPolicy", "Expansion Policy", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "expansionPolicy", "The automatic Expandable Repository Volume expansion policy."),
                        DefinitionContainer("growthAlertThreshold", "Growth Alert Threshold", ExUnoUnit.PERCENT, ExUnoDataType.FLOAT, arrayListOf("Configuration"), "growthAlertThreshold", "The percent value at which an alert is generated."),
                        DefinitionContainer("maxVirtualCapacity", "Maximum Virtual Capacity", ExUnoUnit.BYTES, ExUnoDataType.FLOAT, arrayListOf("Configuration"), "maxVirtualCapacity", "The maximum virtual capacity to which this thin volume can grow (in bytes)."),
                        PROVISIONED_CAPACITY_QUOTA,
                        DefinitionContainer("readAheadMultiplier", "Read Ahead Multiplier", ExUnoUnit.UNITLESS, ExUnoDataType.INTEGER, arrayListOf("Configuration"), "volumeCache|readAheadMultiplier", "A true (non-zero) / false (zero) indicator of whether or not automatic cache read-ahead is enabled.")
                ),
                "analyzed_volume_statistics" to listOf(
                        DefinitionContainer("averageReadOpSize", "Average Read Op Size", ExUnoUnit.UNITLESS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "averageReadOpSize", "Average read operation size for this volume."),
                        DefinitionContainer("averageWriteOpSize", "Average Write Op Size", ExUnoUnit.UNITLESS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "averageWriteOpSize", "Average write operation size for this volume."),
                        DefinitionContainer("combinedLatency", "Combined Latency", ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "combinedResponseTime", "Combined response time for this volume."),
                        COMBINED_IOPS,
                        DefinitionContainer("combinedThroughput", "Combined Throughput", ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "combinedThroughput", "Combined throughput for this volume."),
                        DefinitionContainer("flashCacheHitPct", "Flash Cache Hit Percent", ExUnoUnit.PERCENT, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "flashCacheHitPct", "The flash cache hit percentage of this volume."),
                        DefinitionContainer("flashCacheReadHitBytes", "Flash Cache Read Hit Bytes", ExUnoUnit.BYTES, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "flashCacheReadHitBytes", "Number of bytes read from cache"),
                        DefinitionContainer("flashCacheReadHitOps", "Flash Cache Read Hit Ops", ExUnoUnit.OPS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "flashCacheReadHitOps", "Number of read operations that hit cache"),
                        DefinitionContainer("flashCacheReadLatency", "Flash Cache Read Latency", ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "flashCacheReadResponseTime", "Flash cache read response time for this volume."),
                        DefinitionContainer("flashCacheReadThroughput", "Flash Cache Read Throughput", ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "flashCacheReadThroughput", "Flash cache read throughput for this volume."),
                        DefinitionContainer("observedTimeInMS", "Observed Time In Ms", ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "observedTimeInMS", "The time in milliseconds that this observation was made."),
                        DefinitionContainer("otherIOps", "Other IOPS", ExUnoUnit.OPS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "otherIOps", "Other IOPS for this volume."),
                        DefinitionContainer("readCacheUtilization", "Read Cache Utilization", ExUnoUnit.PERCENT, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "readCacheUtilization", "Percentage of bytes read from cache"),
                        DefinitionContainer("readHitBytes", "Read Hit Bytes", ExUnoUnit.BYTES, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "readHitBytes", "Number of bytes read from cache"),
                        DefinitionContainer("readHitOps", "Read Hit Ops", ExUnoUnit.OPS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "readHitOps", "Number of read operations that hit cache"),
                        READ_IOPS,
                        READ_PHYSICAL_IOPS,
                        DefinitionContainer("readLatency", "Read Latency", ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "readResponseTime", "Read response time of this volume."),
                        DefinitionContainer("readThroughput", "Read Throughput", ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "readThroughput", "Read throughput of this volume."),
                        DefinitionContainer("writeCacheUtilization", "Write Cache Utilization", ExUnoUnit.PERCENT, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "writeCacheUtilization", "Percentage of bytes written to cache"),
                        DefinitionContainer("writeHitBytes", "Write Hit Bytes", ExUnoUnit.BYTES, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "writeHitBytes", "Number of bytes written to cache"),
                        DefinitionContainer("writeHitOps", "Write Hit Ops", ExUnoUnit.OPS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "writeHitOps", "Number of write operations that hit cache"),
                        WRITE_IOPS,
                        WRITE_PHYSICAL_IOPS,
                        DefinitionContainer("writeLatency", "Write Latency", ExUnoUnit.MILLISECONDS, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "writeResponseTime", "Write response time of this volume."),
                        DefinitionContainer("writeThroughput", "Write Throughput", ExUnoUnit.MBS_PER_SECOND, ExUnoDataType.FLOAT, arrayListOf("Metrics"), "writeThroughput", "Write throughput of this volume.")
                ),
                "computed_metrics" to listOf(
                        GROUP_IOPS_UTILIZATION,
                        READ_PERCENTAGE
                )
        )

        /**
         * Builds the resource in three chained steps on the value returned by each call. First,
         * the "keys" list goes in alone, each container passed to buildMetricDefinition with true.
         * Second, the other five groups are each mapped with the helper's default and flattened
         * into one list in the order properties, metrics, thin_volume_properties,
         * analyzed_volume_statistics, computed_metrics. For example, the two keys entries are
         * followed by blkSize first and read_percentage last. Third, five event definitions are
         * attached, one per severity marker: info, warning, critical, serious and fatal.
         */
        val DEFINITION = ResourceDefinition(
                "volume",
                "Volume"
        )
                .withMetricDefinitions(DEFINITION_MAP["keys"]!!.map { ContainerHelper.buildMetricDefinition(it, true) })
                .withMetricDefinitions(listOf(
                        DEFINITION_MAP["properties"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["metrics"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["thin_volume_properties"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["analyzed_volume_statistics"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["computed_metrics"]!!.map { ContainerHelper.buildMetricDefinition(it) }
                ).flatten())
                .withEventDefinitions(
                        EventDefinition("severity_info_event", "Severity Info Event").asInfo(),
                        EventDefinition("severity_warning_event", "Severity Warning Event").asWarning(),
                        EventDefinition("severity_critical_event", "Severity Critical Event").asCritical(),
                        EventDefinition("severity_alert_event", "Severity Alert Event").asSerious(),
                        EventDefinition("severity_emergency_event", "Severity Emergency Event").asFatal()
                )

    }
}
