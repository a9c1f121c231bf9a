/*
 * Declares every metric a Volume Group resource carries as a constant, then assembles them into
 * one ResourceDefinition. DefinitionContainer entries name a source field through jsonPath.
 * RollupContainer entries name a child resource kind, "volume" or "drive", and that child's metric
 * field. ComputedContainer entries name a functionToCall. DEFINITION_MAP sorts the 71 containers
 * into eight named groups, and DEFINITION passes each one through
 * ContainerHelper.buildMetricDefinition, keys first, before adding five severity event
 * definitions; all of it lives in the companion object and is built once, top to bottom, on first
 * access.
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
 * The definition of the Volume Group resource.
 */
class VolumeGroupDefinition {
    /**
     * The class body holds nothing but this companion, so callers reach every constant through the
     * class name. Companion properties initialize in declaration order, and each initializer may
     * only read values declared above it. That is why DEFINITION_MAP sits below every container it
     * lists, and DEFINITION sits below DEFINITION_MAP. Only ID, TOTAL_DRIVE_COMBINED_IOPS,
     * RAID_PENALTY, MAX_IOPS, IOPS_UTILIZATION, DEFINITION_MAP and DEFINITION are public. Every
     * other container is private and leaves this object only inside DEFINITION_MAP or DEFINITION.
     */
    companion object {
        // Volume Group keys.
        val ID = DefinitionContainer(
            name = "id",
            label = "ID",
            units = ExUnoUnit.UNITLESS,
            type = ExUnoDataType.STRING,
            tags = arrayListOf("Configuration"),
            jsonPath = "id",
            description = "The volume group ID."
        )
        /**
         * ARRAY_ID is the only container with an empty tags list. It is private, and reaches
         * callers only through DEFINITION_MAP["keys"], which DEFINITION builds its keys from.
         */
        private val ARRAY_ID = DefinitionContainer(
            name = "array_id",
            label = "Array ID",
            units = ExUnoUnit.UNITLESS,
            type = ExUnoDataType.STRING,
            tags = arrayListOf(),
            jsonPath = "",
            description = "The unique identifier of the associated Storage Array resource."
        )

        // Volume Group properties.
        private val LABEL = DefinitionContainer(
                name = "label",
                label = "Label",
                units = ExUnoUnit.UNITLESS,
                type = ExUnoDataType.STRING,
                tags = arrayListOf("Configuration"),
                jsonPath = "label",
                description = "The volume group label, which can be set by the user."
        )
        /**
         * The metric name is snake_case while jsonPath is the camelCase field raidLevel, so the
         * two strings are set independently: renaming the metric leaves the source field
         * unchanged, and the reverse. The type is STRING, so a value such as RAID_ALL, named in
         * the description, is carried as text rather than as a number.
         */
        private val RAID_LEVEL = DefinitionContainer(
                name = "raid_level",
                label = "RAID Level",
                units = ExUnoUnit.UNITLESS,
                type = ExUnoDataType.STRING,
                tags = arrayListOf("Configuration"),
                jsonPath = "raidLevel",
                description = "The RAID level associated with this volume group. If the storage array supports multiple " +
                        "RAID levels per volume group, this value will be set to RAID_ALL. Otherwise, it will indicate " +
                        "the precise RAID level defined for the volume group."
        )
        /**
         * Third and last entry of the properties group. Here name and jsonPath are both state, as
         * with ID and LABEL, so the metric name matches the field it reads. Like LABEL and
         * RAID_LEVEL it is tagged Configuration and UNITLESS. That pattern holds for every key and
         * property container apart from ARRAY_ID, whose tag list is empty.
         */
        private val STATE = DefinitionContainer(
                name = "state",
                label = "State",
                units = ExUnoUnit.UNITLESS,
                type = ExUnoDataType.STRING,
                tags = arrayListOf("Configuration"),
                jsonPath = "state",
                description = "The state of the volume group."
        )

        // Volume Group metrics.
        private val OFFLINE = DefinitionContainer(
                name = "offline",
                label = "Offline",
                units = ExUnoUnit.UNITLESS,
                type = ExUnoDataType.BOOLEAN,
                tags = arrayListOf("Metrics"),
                jsonPath = "offline",
                description = "An indication of whether the volume group is currently offline. A volume group can be taken " +
                        "offline by the operator in preparation for removing its drives and transporting them to another storage array."
        )
        /**
         * First numeric entry in the metrics group: a FLOAT in BYTES read from usedSpace. It
         * shares group, type and units with TOTAL_RAIDED_SPACE below. A ratio between the two,
         * such as 600 of 1000 bytes giving 60 percent, therefore needs no unit conversion.
         */
        private val USED_SPACE = DefinitionContainer(
                name = "used_space",
                label = "Used Space",
                units = ExUnoUnit.BYTES,
                type = ExUnoDataType.FLOAT,
                tags = arrayListOf("Metrics"),
                jsonPath = "usedSpace",
                description = "Amount of space being used by the volume group."
        )
        /**
         * Reads totalRaidedSpace, while the metric name keeps the same words in snake_case. The
         * metrics group holds four entries in list order: OFFLINE, USED_SPACE, this one, then
         * RAID_STATUS. OFFLINE is its only BOOLEAN and the two space entries its only FLOATs.
         */
        private val TOTAL_RAIDED_SPACE = DefinitionContainer(
                name = "total_raided_space",
                label = "Total RAIDed Space",
                units = ExUnoUnit.BYTES,
                type = ExUnoDataType.FLOAT,
                tags = arrayListOf("Metrics"),
                jsonPath = "totalRaidedSpace",
                description = "Raw capacity of the volume group."
        )
        /**
         * The one STRING in the metrics group, tagged Metrics, whereas the other RAID text value,
         * RAID_LEVEL, is tagged Configuration. The two RAID strings therefore land in different
         * DEFINITION_MAP groups, properties and metrics, and sit apart in DEFINITION.
         */
        private val RAID_STATUS = DefinitionContainer(
                name = "raid_status",
                label = "RAID Status",
                units = ExUnoUnit.UNITLESS,
                type = ExUnoDataType.STRING,
                tags = arrayListOf("Metrics"),
                jsonPath = "raidStatus",
                description = "The worst case raid level of any volume on the volume group."
        )

        // Volume metrics for Volumes attached to a Volume Group
        private val TOTAL_VOLUME_IOPS = RollupContainer(
                name = "total_volume_iops",
                label = "Total Volume Combined IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total IOPS for the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "combinedIOps"
        )
        /**
         * All volume rollups take childResourceKind "volume" and a camelCase field name. The drive rollups
         * further down take "drive" and snake_case names, so no field string is shared between the
         * two families even where the metric has the same meaning.
         */
        private val TOTAL_VOLUME_READ_IOPS = RollupContainer(
                name = "total_volume_read_iops",
                label = "Total Volume Read IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total read IOPS for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readIOps"
        )
        /**
         * Third in volume_totals, after combined and read IOPS. Its childMetricKind writeIOps is
         * also used by AVERAGE_VOLUME_WRITE_IOPS, and the only differing arguments are name, label
         * and description. The total and average forms also sit under different DEFINITION_MAP
         * keys, volume_totals and volume_averages.
         */
        private val TOTAL_VOLUME_WRITE_IOPS = RollupContainer(
                name = "total_volume_write_iops",
                label = "Total Volume Write IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total write IOPS for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeIOps"
        )
        /**
         * readPhysicalIOps is a separate child field from readIOps, so this rollup and
         * TOTAL_VOLUME_READ_IOPS draw on two different volume metrics, both in OPS_PER_SECOND.
         * childMetricKind is a plain String, so a misspelling here, such as a lower-case o in
         * IOps, still compiles.
         */
        private val TOTAL_VOLUME_READ_PHYSICAL_IOPS = RollupContainer(
                name = "total_volume_read_physical_iops",
                label = "Total Volume Read Physical IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total read physical IOPS for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readPhysicalIOps"
        )
        /**
         * Write counterpart of TOTAL_VOLUME_READ_PHYSICAL_IOPS. The physical IOPS pair comes after
         * the combined, read and write IOPS and before any throughput, in declaration order and in
         * volume_totals alike.
         */
        private val TOTAL_VOLUME_WRITE_PHYSICAL_IOPS = RollupContainer(
                name = "total_volume_write_physical_iops",
                label = "Total Volume Write Physical IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total write physical IOPS for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writePhysicalIOps"
        )
        /**
         * The volume throughput rollups use MBS_PER_SECOND, while every drive throughput rollup
         * below uses KBS_PER_SECOND. A volume total and a drive total for the same group are
         * therefore on different scales and must be converted before being compared or added.
         */
        private val TOTAL_VOLUME_THROUGHPUT = RollupContainer(
                name = "total_volume_throughput",
                label = "Total Volume Combined Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total combined throughput for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "combinedThroughput"
        )
        /**
         * Read part of the volume throughput. With TOTAL_VOLUME_THROUGHPUT and
         * TOTAL_VOLUME_WRITE_THROUGHPUT it forms a combined, read, write triple, the same shape
         * used just above for IOPS and just below for latency.
         */
        private val TOTAL_VOLUME_READ_THROUGHPUT = RollupContainer(
                name = "total_volume_read_throughput",
                label = "Total Volume Read Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total read throughput for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readThroughput"
        )
        /**
         * Rolls up writeThroughput from each volume in MBS_PER_SECOND. Its drive analogue,
         * TOTAL_DRIVE_WRITE_THROUGHPUT, differs in both field name and units, so it cannot be
         * derived from this one by changing only childResourceKind.
         */
        private val TOTAL_VOLUME_WRITE_THROUGHPUT = RollupContainer(
                name = "total_volume_write_throughput",
                label = "Total Volume Write Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total write throughput for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeThroughput"
        )
        /**
         * Rolls up combinedLatency in MILLISECONDS. Every RollupContainer in this companion,
         * totals and averages alike, is declared FLOAT; the only INTEGER container is RAID_PENALTY
         * near the end.
         */
        private val TOTAL_VOLUME_LATENCY = RollupContainer(
                name = "total_volume_latency",
                label = "Total Volume Combined Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Total combined latency for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "combinedLatency"
        )
        /**
         * Reads readLatency. The drive side names its latency fields with response_time, as in
         * read_response_time, so a search for latency in childMetricKind values finds only the
         * volume rollups.
         */
        private val TOTAL_VOLUME_READ_LATENCY = RollupContainer(
                name = "total_volume_read_latency",
                label = "Total Volume Read Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Total read latency for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readLatency"
        )
        /**
         * Closes the combined, read, write latency triple at position eleven of volume_totals. The
         * hit rollups that follow switch units from time to BYTES and OPS.
         */
        private val TOTAL_VOLUME_WRITE_LATENCY = RollupContainer(
                name = "total_volume_write_latency",
                label = "Total Volume Write Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Total write latency for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeLatency"
        )
        /**
         * The unit is BYTES with no per-second part, unlike the throughput rollups, so this value
         * is a byte count, not a rate.
         */
        private val TOTAL_VOLUME_READ_HIT_BYTES = RollupContainer(
                name = "total_volume_read_hit_bytes",
                label = "Total Volume Read Hit Bytes",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.BYTES,
                tags = arrayListOf("Metrics"),
                description = "Total read hit bytes for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readHitBytes"
        )
        /**
         * Write counterpart of the read hit bytes, followed by a matching pair counted in
         * operations. All four hit fields hold positions twelve to fifteen in both volume_totals
         * and volume_averages.
         */
        private val TOTAL_VOLUME_WRITE_HIT_BYTES = RollupContainer(
                name = "total_volume_write_hit_bytes",
                label = "Total Volume Write Hit Bytes",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.BYTES,
                tags = arrayListOf("Metrics"),
                description = "Total write hit bytes for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeHitBytes"
        )
        /**
         * The unit is OPS, a plain count, where the IOPS rollups use OPS_PER_SECOND. The field
         * names readHitOps and readIOps differ only slightly, so check both the field and the unit
         * when adding a new operation metric.
         */
        private val TOTAL_VOLUME_READ_HIT_OPS = RollupContainer(
                name = "total_volume_read_hit_ops",
                label = "Total Volume Read Hit Ops",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS,
                tags = arrayListOf("Metrics"),
                description = "Total read hit operations for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readHitOps"
        )
        /**
         * Rolls up writeHitOps in OPS. The four flash cache rollups that follow are all read-side,
         * so this write hit count has no flash cache counterpart.
         */
        private val TOTAL_VOLUME_WRITE_HIT_OPS = RollupContainer(
                name = "total_volume_write_hit_ops",
                label = "Total Volume Write Hit Ops",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS,
                tags = arrayListOf("Metrics"),
                description = "Total write hit operations for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeHitOps"
        )
        /**
         * First of four flash cache rollups, which close volume_totals. Like the other volume
         * throughputs it is in MBS_PER_SECOND.
         */
        private val TOTAL_VOLUME_FLASH_CACHE_READ_THROUGHPUT = RollupContainer(
                name = "total_volume_flash_cache_read_throughput",
                label = "Total Volume Flash Cache Read Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total flash cache read throughput for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "flashCacheReadThroughput"
        )
        /**
         * A byte count like TOTAL_VOLUME_READ_HIT_BYTES, but taken from the separate
         * flashCacheReadHitBytes field.
         */
        private val TOTAL_VOLUME_FLASH_CACHE_READ_HIT_BYTES = RollupContainer(
                name = "total_volume_flash_cache_read_hit_bytes",
                label = "Total Volume Flash Cache Read Hit Bytes",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.BYTES,
                tags = arrayListOf("Metrics"),
                description = "Total flash cache read hit bytes for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "flashCacheReadHitBytes"
        )
        /**
         * Rolls up flashCacheReadHitOps as a count in OPS; it is the eighteenth of the nineteen
         * volume_totals entries.
         */
        private val TOTAL_VOLUME_FLASH_CACHE_READ_HIT_OPS = RollupContainer(
                name = "total_volume_flash_cache_read_hit_ops",
                label = "Total Volume Flash Cache Read Hit Ops",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS,
                tags = arrayListOf("Metrics"),
                description = "Total flash cache read hit operations for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "flashCacheReadHitOps"
        )
        /**
         * Last entry of volume_totals, bringing it to nineteen containers. volume_averages repeats
         * all nineteen fields and adds three more with no total form: flashCacheHitPct,
         * readCacheUtilization and writeCacheUtilization.
         */
        private val TOTAL_VOLUME_FLASH_CACHE_READ_LATENCY = RollupContainer(
                name = "total_volume_flash_cache_read_latency",
                label = "Total Volume Flash Cache Read Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Total flash cache read latency for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "flashCacheReadLatency"
        )

        // Drive metrics for Drives in a Volume Group
        private val TOTAL_DRIVE_READ_IOPS = RollupContainer(
                name = "total_drive_read_iops",
                label = "Total Drive Read IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total read IOPS for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "read_iops"
        )
        /**
         * Second of the nine drive totals, in KBS_PER_SECOND. drive_totals lists the read metrics,
         * then write, then combined, whereas volume_totals leads with its combined entries.
         */
        private val TOTAL_DRIVE_READ_THROUGHPUT = RollupContainer(
                name = "total_drive_read_throughput",
                label = "Total Drive Read Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.KBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total read throughput for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "read_throughput"
        )
        /**
         * Labelled as latency but reads the drive field read_response_time, in MILLISECONDS; it
         * closes the read triple of drive_totals.
         */
        private val TOTAL_DRIVE_READ_LATENCY = RollupContainer(
                name = "total_drive_read_latency",
                label = "Total Drive Read Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Total read latency for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "read_response_time"
        )
        /**
         * Begins the write triple of drive totals: write_iops, write_throughput and
         * write_response_time. It mirrors the read triple above field for field, with the same
         * units in the same order.
         */
        private val TOTAL_DRIVE_WRITE_IOPS = RollupContainer(
                name = "total_drive_write_iops",
                label = "Total Drive Write IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total write IOPS for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "write_iops"
        )
        /**
         * Like all three drive throughput totals it is in KBS_PER_SECOND. Placing this value next
         * to TOTAL_VOLUME_WRITE_THROUGHPUT therefore mixes scales unless one of them is converted.
         */
        private val TOTAL_DRIVE_WRITE_THROUGHPUT = RollupContainer(
                name = "total_drive_write_throughput",
                label = "Total Drive Write Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.KBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total write throughput for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "write_throughput"
        )
        /**
         * Reads write_response_time in MILLISECONDS and is sixth in drive_totals, ending the write
         * triple.
         */
        private val TOTAL_DRIVE_WRITE_LATENCY = RollupContainer(
                name = "total_drive_write_latency",
                label = "Total Drive Write Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Total write latency for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "write_response_time"
        )
        /**
         * The drive combined entries start here, seventh in drive_totals, and run latency, IOPS,
         * throughput. On the volume side the combined entries come first.
         */
        private val TOTAL_DRIVE_COMBINED_LATENCY = RollupContainer(
                name = "total_drive_combined_latency",
                label = "Total Drive Combined Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Total combined latency for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "combined_response_time"
        )
        /**
         * Public, unlike every other rollup, so code outside this companion can refer to it by
         * name. It is the one RollupContainer whose tag list holds Computed rather than Metrics,
         * the tag the three ComputedContainer entries use. It is listed under drive_totals, and
         * its field combined_iops is shared with AVERAGE_DRIVE_COMBINED_IOPS.
         */
        val TOTAL_DRIVE_COMBINED_IOPS = RollupContainer(
                name = "total_drive_combined_iops",
                label = "Total Drive Combined IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Computed"),
                description = "Total combined IOPS for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "combined_iops"
        )
        /**
         * Ninth and last drive total. The drive groups have no hit or flash cache fields, so
         * drive_averages holds exactly these nine fields, in a different order.
         */
        private val TOTAL_DRIVE_COMBINED_THROUGHPUT = RollupContainer(
                name = "total_drive_combined_throughput",
                label = "Total Drive Combined Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.KBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Total combined throughput for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "combined_throughput"
        )

        //Stats Averages
        private val AVERAGE_VOLUME_IOPS = RollupContainer(
                name = "average_volume_iops",
                label = "Average Volume Combined IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average combined IOPS for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "combinedIOps"
        )
        /**
         * Second in volume_averages, so writes come before reads here, while volume_totals lists
         * read before write. Each group keeps its own list order, so the total and average groups
         * do not line up pairwise at positions two and three.
         */
        private val AVERAGE_VOLUME_WRITE_IOPS = RollupContainer(
                name = "average_volume_write_iops",
                label = "Average Volume Write IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average write IOPS for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeIOps"
        )
        /**
         * Shares readIOps with TOTAL_VOLUME_READ_IOPS. From the physical IOPS onward, both volume
         * lists use the same order again.
         */
        private val AVERAGE_VOLUME_READ_IOPS = RollupContainer(
                name = "average_volume_read_iops",
                label = "Average Volume Read IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average read IOPS for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readIOps"
        )
        /**
         * Average of readPhysicalIOps in OPS_PER_SECOND; it is fourth in both volume lists, where
         * their orders realign.
         */
        private val AVERAGE_VOLUME_READ_PHYSICAL_IOPS = RollupContainer(
                name = "average_volume_read_physical_iops",
                label = "Average Volume Read Physical IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average read physical IOPS for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readPhysicalIOps"
        )
        /**
         * Average of writePhysicalIOps. It keeps the OPS_PER_SECOND unit of its total twin, so the
         * unit argument does not change between the total and average forms.
         */
        private val AVERAGE_VOLUME_WRITE_PHYSICAL_IOPS = RollupContainer(
                name = "average_volume_write_physical_iops",
                label = "Average Volume Write Physical IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average write physical IOPS for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writePhysicalIOps"
        )
        /**
         * Average of combinedThroughput in MBS_PER_SECOND. AVERAGE_DRIVE_COMBINED_THROUGHPUT plays
         * the same role for drives but uses KBS_PER_SECOND.
         */
        private val AVERAGE_VOLUME_THROUGHPUT = RollupContainer(
                name = "average_volume_throughput",
                label = "Average Volume Combined Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average combined throughput for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "combinedThroughput"
        )
        /**
         * Average of readThroughput, in the same MBS_PER_SECOND as TOTAL_VOLUME_READ_THROUGHPUT;
         * it is seventh in volume_averages, the same position as its total in volume_totals.
         */
        private val AVERAGE_VOLUME_READ_THROUGHPUT = RollupContainer(
                name = "average_volume_read_throughput",
                label = "Average Volume Read Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average read throughput for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readThroughput"
        )
        /**
         * Average of writeThroughput. AVERAGE_DRIVE_WRITE_THROUGHPUT reads write_throughput in
         * KBS_PER_SECOND, so the two write-throughput averages also differ in scale.
         */
        private val AVERAGE_VOLUME_WRITE_THROUGHPUT = RollupContainer(
                name = "average_volume_write_throughput",
                label = "Average Volume Write Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average write throughput for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeThroughput"
        )
        /**
         * Average of combinedLatency. The average forms keep MILLISECONDS, the same unit as the
         * total forms for latency.
         */
        private val AVERAGE_VOLUME_LATENCY = RollupContainer(
                name = "average_volume_latency",
                label = "Average Volume Combined Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Average combined latency for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "combinedLatency"
        )
        /**
         * Average of readLatency; AVERAGE_DRIVE_READ_LATENCY is its drive analogue and reads
         * read_response_time instead.
         */
        private val AVERAGE_VOLUME_READ_LATENCY = RollupContainer(
                name = "average_volume_read_latency",
                label = "Average Volume Read Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Average read latency for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readLatency"
        )
        /**
         * Average of writeLatency, eleventh in volume_averages, which closes the latency triple as
         * in volume_totals.
         */
        private val AVERAGE_VOLUME_WRITE_LATENCY = RollupContainer(
                name = "average_volume_write_latency",
                label = "Average Volume Write Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Average write latency for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeLatency"
        )
        /**
         * The unit stays BYTES, not a per-second rate, matching TOTAL_VOLUME_READ_HIT_BYTES.
         */
        private val AVERAGE_VOLUME_READ_HIT_BYTES = RollupContainer(
                name = "average_volume_read_hit_bytes",
                label = "Average Volume Read Hit Bytes",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.BYTES,
                tags = arrayListOf("Metrics"),
                description = "Average read hit bytes for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readHitBytes"
        )
        /**
         * Average of writeHitBytes in BYTES, thirteenth in volume_averages.
         */
        private val AVERAGE_VOLUME_WRITE_HIT_BYTES = RollupContainer(
                name = "average_volume_write_hit_bytes",
                label = "Average Volume Write Hit Bytes",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.BYTES,
                tags = arrayListOf("Metrics"),
                description = "Average write hit bytes for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeHitBytes"
        )
        /**
         * Average of readHitOps. The unit is OPS, a count, unlike the OPS_PER_SECOND used by the
         * IOPS averages above.
         */
        private val AVERAGE_VOLUME_READ_HIT_OPS = RollupContainer(
                name = "average_volume_read_hit_ops",
                label = "Average Volume Read Hit Ops",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS,
                tags = arrayListOf("Metrics"),
                description = "Average read hit operations for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readHitOps"
        )
        /**
         * Average of writeHitOps in OPS. It ends the four hit averages, which sit at positions
         * twelve to fifteen as in volume_totals.
         */
        private val AVERAGE_VOLUME_WRITE_HIT_OPS = RollupContainer(
                name = "average_volume_write_hit_ops",
                label = "Average Volume Write Hit Ops",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS,
                tags = arrayListOf("Metrics"),
                description = "Average write hit operations for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeHitOps"
        )
        /**
         * First of the flash cache averages, in MBS_PER_SECOND like the other volume throughput
         * averages.
         */
        private val AVERAGE_VOLUME_FLASH_CACHE_READ_THROUGHPUT = RollupContainer(
                name = "average_volume_flash_cache_read_throughput",
                label = "Average Volume Flash Cache Read Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average flash cache read throughput for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "flashCacheReadThroughput"
        )
        /**
         * Average of flashCacheReadHitBytes, a byte count kept separate from the plain read hit
         * bytes field.
         */
        private val AVERAGE_VOLUME_FLASH_CACHE_READ_HIT_BYTES = RollupContainer(
                name = "average_volume_flash_cache_read_hit_bytes",
                label = "Average Volume Flash Cache Read Hit Bytes",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.BYTES,
                tags = arrayListOf("Metrics"),
                description = "Average flash cache read hit bytes for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "flashCacheReadHitBytes"
        )
        /**
         * Average of flashCacheReadHitOps, counted in OPS.
         */
        private val AVERAGE_VOLUME_FLASH_CACHE_READ_HIT_OPS = RollupContainer(
                name = "average_volume_flash_cache_read_hit_ops",
                label = "Average Volume Flash Cache Read Hit Ops",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS,
                tags = arrayListOf("Metrics"),
                description = "Average flash cache read hit operations for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "flashCacheReadHitOps"
        )
        /**
         * Average of flashCacheReadLatency in MILLISECONDS. It is the nineteenth entry, the last
         * field that volume_averages shares with volume_totals.
         */
        private val AVERAGE_VOLUME_FLASH_CACHE_READ_LATENCY = RollupContainer(
                name = "average_volume_flash_cache_read_latency",
                label = "Average Volume Flash Cache Read Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Average flash cache read latency for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "flashCacheReadLatency"
        )
        /**
         * First of three averages with no total twin. These three are the only PERCENT rollups in
         * this companion; IOPS_UTILIZATION is the only other PERCENT container.
         */
        private val AVERAGE_VOLUME_FLASH_CACHE_HIT_PCT = RollupContainer(
                name = "average_volume_flash_cache_hit_pct",
                label = "Average Volume Flash Cache Hit Percent",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.PERCENT,
                tags = arrayListOf("Metrics"),
                description = "Average Flash Cache Hit Percent for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "flashCacheHitPct"
        )
        /**
         * Average of readCacheUtilization in PERCENT; it is one of the three fields that appear
         * only in averaged form.
         */
        private val AVERAGE_VOLUME_READ_CACHE_UTILIZATION = RollupContainer(
                name = "average_volume_read_cache_utilization",
                label = "Average Volume Read Cache Utilization",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.PERCENT,
                tags = arrayListOf("Metrics"),
                description = "Average percentage of bytes read from cache for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "readCacheUtilization"
        )
        /**
         * Average of writeCacheUtilization, the twenty-second and last entry of volume_averages.
         */
        private val AVERAGE_VOLUME_WRITE_CACHE_UTILIZATION = RollupContainer(
                name = "average_volume_write_cache_utilization",
                label = "Average Volume Write Cache Utilization",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.PERCENT,
                tags = arrayListOf("Metrics"),
                description = "Average percentage of bytes written to cache for volumes in the Volume Group.",
                childResourceKind = "volume",
                childMetricKind = "writeCacheUtilization"
        )

        /**
         * Starts drive_averages with the combined metrics, whereas drive_totals ends with them. It
         * shares combined_iops with the public TOTAL_DRIVE_COMBINED_IOPS but is private and tagged
         * Metrics.
         */
        private val AVERAGE_DRIVE_COMBINED_IOPS = RollupContainer(
                name = "average_drive_combined_iops",
                label = "Average Drive Combined IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average combined IOPS for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "combined_iops"
        )
        /**
         * Average of combined_response_time in MILLISECONDS, second in drive_averages and seventh
         * in drive_totals for the same field.
         */
        private val AVERAGE_DRIVE_COMBINED_LATENCY = RollupContainer(
                name = "average_drive_combined_latency",
                label = "Average Drive Combined Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Average combined latency for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "combined_response_time"
        )
        /**
         * Average of combined_throughput in KBS_PER_SECOND, the drive counterpart of
         * AVERAGE_VOLUME_THROUGHPUT with its MBS_PER_SECOND unit.
         */
        private val AVERAGE_DRIVE_COMBINED_THROUGHPUT = RollupContainer(
                name = "average_drive_combined_throughput",
                label = "Average Drive Combined Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.KBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average combined throughput for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "combined_throughput"
        )
        /**
         * Average of read_throughput. After the combined trio, drive_averages lists the read and
         * write throughputs together before turning to IOPS.
         */
        private val AVERAGE_DRIVE_READ_THROUGHPUT = RollupContainer(
                name = "average_drive_read_throughput",
                label = "Average Drive Read Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.KBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average read throughput for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "read_throughput"
        )
        /**
         * Average of write_throughput in KBS_PER_SECOND, fifth in drive_averages.
         */
        private val AVERAGE_DRIVE_WRITE_THROUGHPUT = RollupContainer(
                name = "average_drive_write_throughput",
                label = "Average Drive Write Throughput",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.KBS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average write throughput for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "write_throughput"
        )
        /**
         * Average of write_iops. Here write IOPS precedes read IOPS, the same write-before-read
         * order that volume_averages uses for its IOPS.
         */
        private val AVERAGE_DRIVE_WRITE_IOPS = RollupContainer(
                name = "average_drive_write_iops",
                label = "Average Drive Write IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average write IOPS for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "write_iops"
        )
        /**
         * Average of read_iops in OPS_PER_SECOND, seventh in drive_averages.
         */
        private val AVERAGE_DRIVE_READ_IOPS = RollupContainer(
                name = "average_drive_read_iops",
                label = "Average Drive Read IOPS",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.OPS_PER_SECOND,
                tags = arrayListOf("Metrics"),
                description = "Average read IOPS for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "read_iops"
        )
        /**
         * Average of read_response_time, labelled as latency, in MILLISECONDS.
         */
        private val AVERAGE_DRIVE_READ_LATENCY = RollupContainer(
                name = "average_drive_read_latency",
                label = "Average Drive Read Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Average read latency for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "read_response_time"
        )
        /**
         * Average of write_response_time, the ninth and last entry of drive_averages. This ends
         * the rollups; the computed containers follow.
         */
        private val AVERAGE_DRIVE_WRITE_LATENCY = RollupContainer(
                name = "average_drive_write_latency",
                label = "Average Drive Write Latency",
                type = ExUnoDataType.FLOAT,
                units = ExUnoUnit.MILLISECONDS,
                tags = arrayListOf("Metrics"),
                description = "Average write latency for drives in the Volume Group.",
                childResourceKind = "drive",
                childMetricKind = "write_response_time"
        )

        // Computed metrics
        val RAID_PENALTY = ComputedContainer(
                name = "raid_penalty",
                label = "RAID Penalty",
                units = ExUnoUnit.UNITLESS,
                type = ExUnoDataType.INTEGER,
                tags = arrayListOf("Computed"),
                description = "The RAID penalty of the volume group.",
                functionToCall = ""
        )

        /**
         * The val is MAX_IOPS but its name argument is group_max_iops, so the metric name and the
         * val name differ. RAID_PENALTY above is typed INTEGER, the only INTEGER container in this
         * companion; this and IOPS_UTILIZATION are FLOAT.
         */
        val MAX_IOPS = ComputedContainer(
                name = "group_max_iops",
                label = "Maximum IOPS",
                units = ExUnoUnit.OPS_PER_SECOND,
                type = ExUnoDataType.FLOAT,
                tags = arrayListOf("Computed"),
                description = "The maximum IOPS of the volume group.",
                functionToCall = ""
        )

        /**
         * A PERCENT value, public like MAX_IOPS and RAID_PENALTY. In the computed group of
         * DEFINITION_MAP it is listed first, then MAX_IOPS, then RAID_PENALTY, the reverse of
         * their declaration order. After all metric groups DEFINITION adds five event definitions,
         * each with its own level method: info uses asInfo, warning asWarning, critical
         * asCritical, alert asSerious and emergency asFatal. The alert and emergency ids therefore
         * do not share their words with the methods that set their level.
         */
        val IOPS_UTILIZATION = ComputedContainer(
            name = "iops_utilization",
            label = "IOPS Utilization",
            units = ExUnoUnit.PERCENT,
            type = ExUnoDataType.FLOAT,
            tags = arrayListOf("Computed"),
            description = "The percentage of maximum IOPS being used by drives in the Volume Group.",
            functionToCall = ""
        )

        // The definition map associated with this resource.
        val DEFINITION_MAP = mutableMapOf<String, List<IMetricDefinitionContainer>>(
            "keys" to listOf(
                ID,
                ARRAY_ID
            ),
            "properties" to listOf(
                LABEL,
                RAID_LEVEL,
                STATE
            ),
            "metrics" to listOf(
                OFFLINE,
                USED_SPACE,
                TOTAL_RAIDED_SPACE,
                RAID_STATUS
            ),
            "volume_totals" to listOf(
                TOTAL_VOLUME_IOPS,
                TOTAL_VOLUME_READ_IOPS,
                TOTAL_VOLUME_WRITE_IOPS,
                TOTAL_VOLUME_READ_PHYSICAL_IOPS,
                TOTAL_VOLUME_WRITE_PHYSICAL_IOPS,
                TOTAL_VOLUME_THROUGHPUT,
                TOTAL_VOLUME_READ_THROUGHPUT,
                TOTAL_VOLUME_WRITE_THROUGHPUT,
                TOTAL_VOLUME_LATENCY,
                TOTAL_VOLUME_READ_LATENCY,
                TOTAL_VOLUME_WRITE_LATENCY,
                TOTAL_VOLUME_READ_HIT_BYTES,
                TOTAL_VOLUME_WRITE_HIT_BYTES,
                TOTAL_VOLUME_READ_HIT_OPS,
                TOTAL_VOLUME_WRITE_HIT_OPS,
                TOTAL_VOLUME_FLASH_CACHE_READ_THROUGHPUT,
                TOTAL_VOLUME_FLASH_CACHE_READ_HIT_BYTES,
                TOTAL_VOLUME_FLASH_CACHE_READ_HIT_OPS,
                TOTAL_VOLUME_FLASH_CACHE_READ_LATENCY
            ),
            "drive_totals" to listOf(
                TOTAL_DRIVE_READ_IOPS,
                TOTAL_DRIVE_READ_THROUGHPUT,
                TOTAL_DRIVE_READ_LATENCY,
                TOTAL_DRIVE_WRITE_IOPS,
                TOTAL_DRIVE_WRITE_THROUGHPUT,
                TOTAL_DRIVE_WRITE_LATENCY,
                TOTAL_DRIVE_COMBINED_LATENCY,
                TOTAL_DRIVE_COMBINED_IOPS,
                TOTAL_DRIVE_COMBINED_THROUGHPUT
            ),
            "volume_averages" to listOf(
                AVERAGE_VOLUME_IOPS,
                AVERAGE_VOLUME_WRITE_IOPS,
                AVERAGE_VOLUME_READ_IOPS,
                AVERAGE_VOLUME_READ_PHYSICAL_IOPS,
                AVERAGE_VOLUME_WRITE_PHYSICAL_IOPS,
                AVERAGE_VOLUME_THROUGHPUT,
                AVERAGE_VOLUME_READ_THROUGHPUT,
                AVERAGE_VOLUME_WRITE_THROUGHPUT,
                AVERAGE_VOLUME_LATENCY,
                AVERAGE_VOLUME_READ_LATENCY,
                AVERAGE_VOLUME_WRITE_LATENCY,
                AVERAGE_VOLUME_READ_HIT_BYTES,
                AVERAGE_VOLUME_WRITE_HIT_BYTES,
                AVERAGE_VOLUME_READ_HIT_OPS,
                AVERAGE_VOLUME_WRITE_HIT_OPS,
                AVERAGE_VOLUME_FLASH_CACHE_READ_THROUGHPUT,
                AVERAGE_VOLUME_FLASH_CACHE_READ_HIT_BYTES,
                AVERAGE_VOLUME_FLASH_CACHE_READ_HIT_OPS,
                AVERAGE_VOLUME_FLASH_CACHE_READ_LATENCY,
                AVERAGE_VOLUME_FLASH_CACHE_HIT_PCT,
                AVERAGE_VOLUME_READ_CACHE_UTILIZATION,
                AVERAGE_VOLUME_WRITE_CACHE_UTILIZATION
            ),
            "drive_averages" to listOf(
                AVERAGE_DRIVE_COMBINED_IOPS,
                AVERAGE_DRIVE_COMBINED_LATENCY,
                AVERAGE_DRIVE_COMBINED_THROUGHPUT,
                AVERAGE_DRIVE_READ_THROUGHPUT,
                AVERAGE_DRIVE_WRITE_THROUGHPUT,
                AVERAGE_DRIVE_WRITE_IOPS,
                AVERAGE_DRIVE_READ_IOPS,
                AVERAGE_DRIVE_READ_LATENCY,
                AVERAGE_DRIVE_WRITE_LATENCY
            ),
            "computed" to listOf(
                IOPS_UTILIZATION,
                MAX_IOPS,
                RAID_PENALTY
            )
        )

        /**
         * The ResourceDefinition associated with this resource.
         */
        val DEFINITION: ResourceDefinition = ResourceDefinition("volume_group", "Volume Group")
                .withMetricDefinitions(DEFINITION_MAP["keys"]!!.map {
                    // Each `!!` in this chain runs during companion initialization. If a group key
                    // is renamed or removed in DEFINITION_MAP,
                    // the class fails on its first use rather than at a lookup site. Only the
                    // keys are passed isKey = true; the other groups leave it at the
                    // buildMetricDefinition default. Definitions are added in the order of the
                    // groups in the listOf and of the entries within each group, because map and
                    // flatten keep that order. DEFINITION_MAP is read only once, here, so anything
                    // later put into or removed from that mutable map does not reach DEFINITION.
                    ContainerHelper.buildMetricDefinition(it, isKey = true)
                })
                .withMetricDefinitions(listOf(
                        DEFINITION_MAP["properties"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["metrics"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["volume_totals"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["drive_totals"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["volume_averages"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["drive_averages"]!!.map { ContainerHelper.buildMetricDefinition(it) },
                        DEFINITION_MAP["computed"]!!.map { ContainerHelper.buildMetricDefinition(it) }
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
