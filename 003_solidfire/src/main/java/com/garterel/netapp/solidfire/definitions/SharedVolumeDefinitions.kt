/*
 * Declares the per-volume metrics read from two SolidFire volume endpoints, as one set of
 * `MetricDefinition` objects built by fluent builder chains. Each definition names the endpoint
 * whose response holds its value (`metric_endpoint`, the key of `LIST_VOLUMES` or
 * `LIST_VOLUME_STATS`) and the response field to read (`json_field`). Type, units, category, KPI
 * tag and property flag are set on the same chain. No state is shared beyond the one set, which
 * holds no logic of its own.
 */
package com.garterel.netapp.solidfire.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.solidfire.utils.SolidFireEndpoint

/**
 * As a Kotlin `object`, the set below is built once, when the object is first used. After that,
 * every caller sees the same instance. Adding a definition here therefore changes what every user
 * of `SHARED_METRIC_DEFINITIONS` receives.
 */
object SharedVolumeDefinitions {

    /**
     * Holds 33 definitions: 15 read from `LIST_VOLUMES` and then 18 from `LIST_VOLUME_STATS`.
     * `setOf` keeps this order when iterating and drops any entry equal to an earlier one. `uuid`
     * is the only entry marked as key and external identifier. `name` alone carries the extra
     * `name=true` metadata. The four QoS entries point at slash-joined paths under `qos`, such as
     * `qos/maxIOPS`, where every other field is a flat name. Ten entries carry the `KPI` tag. Six
     * are counters, for cumulative totals such as `readBytes`. `throttle` and `volume_utilization`
     * are the only floats. `status` sets neither a value type nor the property flag.
     */
    val SHARED_METRIC_DEFINITIONS = setOf(
            MetricDefinition("uuid", "UUID")
                    .asKey()
                    .asExternalIdentifier()
                    .withDescription("")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "volumeUUID"),

            MetricDefinition("access", "Access")
                    .asProperty()
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withDescription("The type of access allowed for the volume")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "access"),

            MetricDefinition("account_id", "Account ID")
                    .asProperty()
                    .asInteger()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The accountID of the account containing the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "accountID"),

            MetricDefinition("block_size", "Block Size")
                    .asInteger()
                    .withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The size of blocks on the volume")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "blockSize"),

            MetricDefinition("enable_512_byte_sector_emulation", "Enable 512 Byte Sector Emulation")
                    .asProperty()
                    .asBoolean()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("If set to true, the volume provides 512 byte sector emulation")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "enable512e"),

            MetricDefinition("iqn", "iSCSI Quailified Name")
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The iSCSI Qualified Name of the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "iqn"),

            MetricDefinition("name", "Name")
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The name of the volume as provided at creation time.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("name", true.toString())
                    .withMetadata("json_field", "name"),

            MetricDefinition("qos_burst_iops", "QoS Burst IOPS")
                    .asInteger()
                    .withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("Maximum 'peak' 4KB IOPS allowed for short periods of time. Allows for bursts of I/O activity over the normal maxIOPS value.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "qos/burstIOPS"),

            MetricDefinition("qos_burst_time", "QoS Burst Time")
                    .asInteger()
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withUnits(ExUnoUnit.SECONDS)
                    .withDescription("The length of time burstIOPS is allowed. The value returned is represented in seconds. This value is calculated by the system based on IOPS set for QoS.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "qos/burstTime"),

            MetricDefinition("qos_max_iops", "QoS Maximum IOPS")
                    .asInteger()
                    .withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The desired maximum 4KB IOPS allowed over an extended period of time.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "qos/maxIOPS"),

            MetricDefinition("qos_min_iops", "QoS Minimum IOPS")
                    .withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .asInteger()
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The desired minimum 4KB IOPS to guarantee. The allowed IOPS will only drop below this level if all volumes have been capped at their minIOPS value and there is still insufficient performance capacity.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "qos/minIOPS"),

            MetricDefinition("scsi_eui_device_id", "SCSI EUI-64 Device ID")
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("Globally unique SCSI device identifier for the volume in EUI-64 based 16-byte format.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "scsiEUIDeviceID"),

            MetricDefinition("scsi_naa_device_id", "SCSI NAA Device ID")
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("Globally unique SCSI device identifier for the volume in NAA IEEE Registered Extended format.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "scsiNAADeviceID"),

            MetricDefinition("status", "Status")
                    .withCategory(ExUnoCategory.STATUS)
                    .withDescription("The current status of the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "status"),

            MetricDefinition("volume_id", "Volume ID")
                    .asProperty()
                    .asInteger()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The unique volumeID for the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                    .withMetadata("json_field", "volumeID"),

            MetricDefinition("actual_iops", "Actual IOPS")
                    .asInteger()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The current actual IOPS to the volume in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "actualIOPS"),

            MetricDefinition("average_iops_size", "Average IOPS Size")
                    .asInteger()
                    .withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The average size in bytes of recent I/O to the volume in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "averageIOPSize"),

            MetricDefinition("burst_iops_credit", "Burst IOPS Credit")
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The total number of IOP credits available to the user. When volumes are not using up to the configured maxIOPS, credits are accrued.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "burstIOPSCredit"),

            MetricDefinition("client_queue_depth", "Client Queue Depth")
                    .asInteger()
                    .withUnits(ExUnoUnit.OPS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The number of outstanding read and write operations to the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "clientQueueDepth"),

            MetricDefinition("latency", "Latency")
                    .asInteger()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.MICROSECONDS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average time, in microseconds, to complete operations to the volume in the last 500 milliseconds. A zero value means there is no I/O to the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "latencyUSec"),

            MetricDefinition("non_zero_blocks", "Non-Zero Blocks")
                    .asInteger()
                    .withUnits(ExUnoUnit.BLOCKS)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total number of 4KiB blocks that contain data after the last garbage collection operation has completed.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "nonZeroBlocks"),

            MetricDefinition("reads", "Reads")
                    .asCounter()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative bytes read from the volume since the creation of the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "readBytes"),

            MetricDefinition("read_latency", "Read Latency")
                    .asInteger()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.MICROSECONDS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average time, in microseconds, to complete read operations to the volume in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "readLatencyUSec"),

            MetricDefinition("read_operations", "Read Operations")
                    .asCounter()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.OPS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total read operations to the volume since the creation of the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "readOps"),

            MetricDefinition("throttle", "Throttle")
                    .asFloat()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("A floating value between 0 and 1 that represents how much the system is throttling clients below their maxIOPS because of rereplication of data, transient errors, and snapshots taken.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "throttle"),

            MetricDefinition("unaligned_reads", "Unaligned Reads")
                    .asCounter()
                    .withUnits(ExUnoUnit.READS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative unaligned read operations to a volume since the creation of the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "unalignedReads"),

            MetricDefinition("unaligned_writes", "Unaligned Writes")
                    .asCounter()
                    .withUnits(ExUnoUnit.WRITES)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative unaligned write operations to a volume since the creation of the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "unalignedWrites"),

            MetricDefinition("size", "Size")
                    .asInteger()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Total provisioned capacity in bytes")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "volumeSize"),

            MetricDefinition("volume_utilization", "Volume Utilization")
                    .asFloat()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("A floating value that describes how much the client is using the volume. Possible values: 0: The client is not using the volume 1: The client is using their maximum. >1: The client is using their burst")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "volumeUtilization"),

            MetricDefinition("writes", "Writes")
                    .asCounter()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative bytes written to the volume since the creation of the volume")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "writeBytes"),

            MetricDefinition("write_latency", "Write Latency")
                    .asInteger()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.MICROSECONDS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average time, in microseconds, to complete write operations to a volume in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "writeLatencyUSec"),

            MetricDefinition("write_operations", "Write Operations")
                    .asCounter()
                    .withTag("KPI")
                    .withUnits(ExUnoUnit.OPS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative write operations to the volume since the creation of the volume.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "writeOps"),

            MetricDefinition("zero_blocks", "Zero Blocks")
                    .asInteger()
                    .withUnits(ExUnoUnit.BLOCKS)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total number of empty 4KiB blocks without data after the last round of garbage collection operation has completed.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUME_STATS.key)
                    .withMetadata("json_field", "zeroBlocks")
    )

}
