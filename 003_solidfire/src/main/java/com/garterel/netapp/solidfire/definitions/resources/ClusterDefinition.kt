/*
 * Declares the SolidFire cluster resource type as one shared ResourceDefinition, built once by a
 * fluent builder chain. The definition holds a key identifier, descriptive properties, performance
 * and capacity metrics, four computed efficiency ratios, a roll-up of host IDs and the shared
 * event definitions. Most metrics carry two metadata entries that tie them to the API:
 * metric_endpoint names the SolidFire call that supplies the value, and json_field gives the
 * slash-separated path to the value in that call's response. Those paths start with one of three
 * private prefixes, one for each of the three cluster endpoints. Metrics with no json_field are
 * filled from other metadata keys, either calculated_metric or the rollup_* entries.
 */
package com.garterel.netapp.solidfire.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.solidfire.NetAppSolidFireConstants
import com.garterel.netapp.solidfire.definitions.SharedEventDefinitions
import com.garterel.netapp.solidfire.utils.SolidFireEndpoint

/**
 * A singleton that holds only constants and the built definition, so it has no per-instance state.
 * DEFINITION is built once when the object is first initialized, and every caller that reads it
 * gets that same instance. Entries are grouped by source: first GET_CLUSTER_INFO (identity, names,
 * virtual IPs), then GET_CLUSTER_STATS (live I/O and latency), then GET_CLUSTER_CAPACITY (space,
 * blocks, sessions, daily peaks), then the efficiency ratios, and last the host roll-up. This
 * grouping only reflects how the chain is written; the builder calls do not depend on it.
 */
object ClusterDefinition {

    /**
     * Path prefix for every metric whose metric_endpoint is GET_CLUSTER_INFO. It is joined
     * directly to the field name with no separator of its own, so it must keep its trailing slash.
     * For example, "${INFO_GROUP}mvip" becomes "result/clusterInfo/mvip", and
     * "${INFO_GROUP}repCount" becomes "result/clusterInfo/repCount". If the slash were dropped,
     * the path would read "result/clusterInfomvip" and would no longer point at that field.
     * Changing this value moves every info field path together.
     */
    private const val INFO_GROUP = "result/clusterInfo/"
    /**
     * Path prefix for the GET_CLUSTER_STATS metrics, such as the latencies, read and write byte
     * and operation counters, queue depth and service counts. It works the same way as INFO_GROUP.
     * For example, "${STATS_GROUP}latencyUSec" becomes "result/clusterStats/latencyUSec". Only
     * metrics whose metric_endpoint is GET_CLUSTER_STATS use this prefix. Pairing it with another
     * endpoint would point the path at an object that the other response is not known to contain.
     */
    private const val STATS_GROUP = "result/clusterStats/"
    /**
     * Path prefix for the GET_CLUSTER_CAPACITY metrics, such as space usage, block counts, session
     * counts and the since-midnight IOPS figures. For example, "${CAPACITY_GROUP}usedSpace"
     * becomes "result/clusterCapacity/usedSpace". Five of these metrics also carry a
     * calculated_field entry (non_zero_blocks, snapshot_non_zero_blocks, unique_blocks,
     * unique_blocks_used_space and zero_blocks). They still keep their json_field built from this
     * prefix.
     */
    private const val CAPACITY_GROUP = "result/clusterCapacity/"

    /**
     * Public type name of the resource. It is passed as the first argument to ResourceDefinition,
     * with "Cluster" as the display label. Because it is a const val, other code can refer to
     * ClusterDefinition.TYPE instead of repeating the literal "cluster". Changing its value
     * changes the type name that the definition is registered under.
     */
    const val TYPE = "cluster"
    val DEFINITION = ResourceDefinition(TYPE, "Cluster")
            .withMetadata("collection_type", "single_resource")
            .withMetricDefinitions(
                MetricDefinition("uuid","UUID").asKey().asExternalIdentifier()
                    .withDescription("")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}uuid")
            )
            .withMetricDefinitions(
                MetricDefinition("mvip","MVIP").asProperty().asExternalIdentifier().asString()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The floating (virtual) IP address for the cluster on the management network.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}mvip"),
                MetricDefinition("mvip_interface", "MVIP Interface").asProperty().asString()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The physical interface associated with the MVIP address.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}mvipInterface"),
                MetricDefinition("mvip_node_id", "MVIP Node ID").asProperty().asInteger()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The node that holds the master MVIP address")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}mvipNodeID"),
                MetricDefinition("mvip_vlan_tag","MVIP VLAN Tag").asProperty().asString()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The VLAN identifier for the MVIP address.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}mvipVlanTag"),
                MetricDefinition("name","Name").asProperty().asString()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The unique cluster name. ")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}name")
                    .withMetadata("name", "true"),
                MetricDefinition("replia_count","Replica Count").asInteger()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The number of replicas of each piece of data to store in the cluster. The valid value is '2'.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}repCount"),
                MetricDefinition("svip","SVIP").asProperty().asExternalIdentifier().asString()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The floating (virtual) IP address for the cluster on the storage (iSCSI) network.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}svip"),
                MetricDefinition("svip_interface", "SVIP Interface").asProperty().asString()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The physical interface associated with the master SVIP address.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}svipInterface"),
                MetricDefinition("svip_node_id", "SVIP Node ID").asProperty().asInteger()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The node holding the master SVIP address.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}svipNodeID"),
                MetricDefinition("svip_vlan_tag","SVIP VLAN Tag").asProperty().asString()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The VLAN identifier for the master SVIP address.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}svipVlanTag"),
                MetricDefinition("unique_id", "Unique ID").asProperty().asString()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The unique identifier for the cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_INFO.key)
                    .withMetadata("json_field", "${INFO_GROUP}uniqueID"),
                MetricDefinition("actual_iops", "Actual IOPS").asInteger().withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("Current actual IOPS for the entire cluster in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}actualIOPS"),
                MetricDefinition("average_iops_size", "Average IOPS Size").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Average size in bytes of recent I/O to the cluster in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}averageIOPSize"),
                MetricDefinition("client_queue_depth", "Client Queue Depth").asInteger().withUnits(ExUnoUnit.OPS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The number of outstanding read and write operations to the cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}clientQueueDepth"),
                MetricDefinition("capacity_utilization", "Capacity Utilization").asFloat()
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The cluster capacity being utilized.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}clusterUtilization"),
                MetricDefinition("latency", "Latency").asInteger().withTag("KPI").withUnits(ExUnoUnit.MICROSECONDS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average time, in microseconds, to complete operations to a cluster in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}latencyUSec"),
                MetricDefinition("normalized_iops", "Normalized IOPS").asInteger().withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("Average number of IOPS for the entire cluster in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}normalizedIOPS"),
                MetricDefinition("reads", "Reads").asCounter().withTag("KPI").withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative bytes read from the cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}readBytes"),
                MetricDefinition("read_latency", "Read Latency").asInteger().withTag("KPI").withUnits(ExUnoUnit.MICROSECONDS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average time, microseconds, to complete read operations to the cluster in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}readLatencyUSec"),
                MetricDefinition("read_operations", "Read Operations").asCounter().withTag("KPI").withUnits(ExUnoUnit.READS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative read operations to the cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}readOps"),
                MetricDefinition("services_running", "Running Services").asInteger()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The number of services running on the cluster. If equal to the servicesTotal, this indicates that valid statistics were collected from all nodes.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}servicesCount"),
                MetricDefinition("services_expected", "Expected Services").asInteger()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The total number of expected services running on the cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}servicesTotal"),
                MetricDefinition("unaligned_reads", "Unaligned Reads").asCounter().withUnits(ExUnoUnit.READS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative unaligned read operations to a cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}unalignedReads"),
                MetricDefinition("unaligned_writes", "Unaligned Writes").asCounter().withUnits(ExUnoUnit.WRITES)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative unaligned write operations to a cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}unalignedWrites"),
                MetricDefinition("writes", "Writes").asCounter().withTag("KPI").withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative bytes written to the cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}writeBytes"),
                MetricDefinition("write_latency", "Write Latency").asInteger().withTag("KPI").withUnits(ExUnoUnit.MICROSECONDS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average time, in microseconds, to complete write operations to a cluster in the last 500 milliseconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}writeLatencyUSec"),
                MetricDefinition("write_operations", "Write Operations").asCounter().withTag("KPI").withUnits(ExUnoUnit.WRITES)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total cumulative write operations to the cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_STATS.key)
                    .withMetadata("json_field", "${STATS_GROUP}writeOps"),
                MetricDefinition("active_block_space", "Active Block Space").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The amount of space on the block drives. This includes additional information such as metadata entries and space which can be cleaned up")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}activeBlockSpace"),
                MetricDefinition("active_sessions", "Active Sessions").asInteger().withUnits(ExUnoUnit.SESSIONS)
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The number of active iSCSI sessions communicating with the cluster")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}activeSessions"),
                MetricDefinition("average_iops", "Average IOPS").asInteger().withTag("KPI").withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average IOPS for the cluster since midnight Coordinated Universal Time (UTC).")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}averageIOPS"),
                MetricDefinition("recent_io_size", "Recent IO Size").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The average size of IOPS to all volumes in the cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}clusterRecentIOSize"),
                MetricDefinition("current_iops", "Current IOPS").asInteger().withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average IOPS for all volumes in the cluster over the last 5 seconds.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}currentIOPS"),
                MetricDefinition("max_iops", "Maximum IOPS").asInteger().withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The estimated maximum IOPS capability of the current cluster.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}maxIOPS"),
                MetricDefinition("max_over_provisionable_space", "Maximum Over Provisionable Space").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The maximum amount of provisionable space.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}maxOverProvisionableSpace"),
                MetricDefinition("max_provisioned_space", "Maximum Provisioned Space").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total amount of provisionable space if all volumes are 100% filled (no thin provisioned metadata).")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}maxProvisionedSpace"),
                MetricDefinition("max_used_metadata_space", "Maximum Used Metadata Space").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The number of bytes on volume drives used to store metadata.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}maxUsedMetadataSpace"),
                MetricDefinition("max_used_space", "Maximum Used Space").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total amount of space on all active block drives.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}maxUsedSpace"),
                MetricDefinition("non_zero_blocks", "Non-Zero Blocks").asInteger().withUnits(ExUnoUnit.BLOCKS)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total number of 4KiB blocks that contain data after the last garbage collection operation has completed.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("calculated_field", "non_zero_blocks")
                    .withMetadata("json_field", "${CAPACITY_GROUP}nonZeroBlocks"),
                MetricDefinition("snapshot_non_zero_blocks", "Snapshot Non-Zero Blocks").asInteger().withUnits(ExUnoUnit.BLOCKS)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total number of 4KiB blocks that contain data after the last garbage collection operation has completed for snapshots.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("calculated_field", "snapshot_non_zero_blocks")
                    .withMetadata("json_field", "${CAPACITY_GROUP}snapshotNonZeroBlocks"),
                MetricDefinition("peak_active_sessions", "Peak Active Sessions").asInteger().withUnits(ExUnoUnit.SESSIONS)
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The peak number of iSCSI connections since midnight UTC.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}peakActiveSessions"),
                MetricDefinition("peak_iops", "Peak IOPS").asInteger().withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The highest value for currentIOPS since midnight UTC.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}peakIOPS"),
                MetricDefinition("provisioned_space", "Provisioned Space").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total amount of space provisioned in all volumes on the cluster")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}provisionedSpace"),
                MetricDefinition("total_ops", "Total Operations").asCounter().withUnits(ExUnoUnit.OPS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The total number of I/O operations performed.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}totalOps"),
                MetricDefinition("unique_blocks", "Unique Blocks").asInteger().withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total number of blocks stored on the block drives. The value includes replicated blocks.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("calculated_field", "unique_blocks")
                    .withMetadata("json_field", "${CAPACITY_GROUP}uniqueBlocks"),
                MetricDefinition("unique_blocks_used_space", "Unique Blocks Used Space").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total amount of data the uniqueBlocks take up on the block drives. This number is always consistent with the uniqueBlocks value.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("calculated_field", "unique_blocks_used_space")
                    .withMetadata("json_field", "${CAPACITY_GROUP}uniqueBlocksUsedSpace"),
                MetricDefinition("used_metadata_space", "Used Metadata Space").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total number of bytes on volume drives used to store metadata.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}usedMetadataSpace"),
                MetricDefinition("used_metadata_space_in_snapshots", "Used Metadata Space In Snapshots").asInteger().withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The number of bytes on volume drives used for storing unique data in snapshots. This number provides an estimate of how much metadata space would be regained by deleting all snapshots on the system.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}usedMetadataSpaceInSnapshots"),
                MetricDefinition("used_space", "Used Space").asInteger().withTag("KPI").withUnits(ExUnoUnit.BYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total amount of space used by all block drives in the system.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("json_field", "${CAPACITY_GROUP}usedSpace"),
                MetricDefinition("zero_blocks", "Zero Blocks").asInteger().withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The total number of empty 4KiB blocks without data after the last round of garbage collection operation has completed.")
                    .withMetadata("metric_endpoint", SolidFireEndpoint.GET_CLUSTER_CAPACITY.key)
                    .withMetadata("calculated_field", "zero_blocks")
                    .withMetadata("json_field", "${CAPACITY_GROUP}zeroBlocks"),
                MetricDefinition("compression_factor", "Compression Factor").asFloat().withTag("KPI").withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(NetAppSolidFireConstants.EFFICIENCY_CATEGORY)
                    .withDescription("The amount of space saved by data compression for all volumes in the account. Stated as a ratio.")
                    .withMetadata("calculated_metric", "compression"),
                MetricDefinition("thin_provisioning_factor", "Thin Provisioning Factor").asFloat().withTag("KPI").withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(NetAppSolidFireConstants.EFFICIENCY_CATEGORY)
                    .withDescription("The ratio of space used to the amount of space allocated for storing data. Stated as a ratio.")
                    .withMetadata("calculated_metric", "thin_provisioning"),
                MetricDefinition("deduplication_factor", "Deduplication Factor").asFloat().withTag("KPI").withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(NetAppSolidFireConstants.EFFICIENCY_CATEGORY)
                    .withDescription("The amount of space saved by not duplicating data for all volumes in the account. Stated as a ratio.")
                    .withMetadata("calculated_metric", "deduplication"),
                MetricDefinition("overall_efficiency_factor", "Overall Efficiency Factor").asFloat().withTag("KPI").withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(NetAppSolidFireConstants.EFFICIENCY_CATEGORY)
                    .withDescription("")
                    .withMetadata("calculated_metric", "overall_efficiency"),
                MetricDefinition("esxi_host_ids", "ESXi Host IDs").asProperty().asExternalReferenceToChild()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata("rollup_endpoint", SolidFireEndpoint.LIST_HOSTS.key)
                    .withMetadata("rollup_array", "result/hosts")
                    .withMetadata("json_field", "virtualVolumeHostID")
                    .withMetadata("rollup_type", "comma_separated_list"))
            .withEventDefinitions(SharedEventDefinitions.SHARED_DEFINITIONS)
}
