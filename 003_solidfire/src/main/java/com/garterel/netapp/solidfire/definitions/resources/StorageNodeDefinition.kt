/*
 * Describes the storage node resource as one chained ResourceDefinition made of a uuid key, node
 * properties, platform details, usage gauges and traffic and latency counters, followed by the
 * shared event definitions. The key, the properties and the platform details all name the
 * list-all-nodes endpoint. CPU, memory usage, network utilization, traffic and latency metrics
 * name the node-stats endpoint instead, so one node's metrics are spread across two responses.
 * Each metric gives the JSON field to read. Nested platform values are addressed by a path into
 * the platformInfo object.
 */
package com.garterel.netapp.solidfire.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.solidfire.definitions.SharedEventDefinitions
import com.garterel.netapp.solidfire.utils.SolidFireEndpoint

/**
 * Kotlin initialises this object once, on first access, and every caller then shares the same
 * DEFINITION reference. Unlike the storage container definition, this one ends by attaching
 * SharedEventDefinitions.SHARED_DEFINITIONS, so storage nodes carry event definitions as well as
 * metrics. Three metrics are marked as external identifiers: the uuid key, management_ip and
 * storage_ip.
 */
object StorageNodeDefinition {
    /**
     * A const val is inlined at compile time, so reading TYPE does not trigger construction of
     * DEFINITION. The same string is also passed as the resource type below, so the two cannot
     * drift apart.
     */
    const val TYPE = "storage_node"
    /**
     * uuid is added alone in the first withMetricDefinitions call and is the only key. The name
     * metric is the only one with name=true metadata. physical_memory is read from
     * platformInfo/nodeMemoryGB in GIBIBYTES and, unlike the neighbouring platform values, is not
     * marked as a property. The latency and operation counters are running totals. For example, if
     * readLatencyUSecTotal grows by 5,000 while readOps grows by 100 between two samples, reads
     * averaged 50 microseconds each. cpu_usage, used_memory and the network utilization metrics
     * are integer gauges rather than counters.
     */
    val DEFINITION: ResourceDefinition = ResourceDefinition(TYPE, "Storage Node")
            .withMetadata("collection_type", "array")
            .withMetricDefinitions(
                    MetricDefinition("uuid", "UUID")
                            .asKey()
                            .asExternalIdentifier()
                            .withDescription("")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "uuid")
            )
            .withMetricDefinitions(
                    MetricDefinition("fibre_channel_service_id", "Fibre Channel Service ID")
                            .asProperty()
                            .asInteger()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The Fibre service ID for the node. '0' if the node is not a Fibre Channel node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "associatedFServiceID"),
                    MetricDefinition("master_service_id", "Master Service ID")
                            .asProperty()
                            .asInteger()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("Master service ID for the node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "associatedMasterServiceID"),
                    MetricDefinition("cluster_ip_address", "Cluster IP Address")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The cluster IP address assigned to the node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "cip"),
                    MetricDefinition("cluster_interface", "Cluster Interface")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("Network interface used for cluster communication.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "cipi"),
                    MetricDefinition("fibre_channel_target_port_group", "Fibre Channel Target Port Group")
                            .asProperty()
                            .asInteger()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The target group associated with this node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "fibreChannelTargetPortGroup"),
                    MetricDefinition("management_ip", "Management IP")
                            .asProperty()
                            .asExternalIdentifier()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The IP address used for node management.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "mip"),
                    MetricDefinition("management_interface", "Management Interface")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The network interface used for node management.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "mipi"),
                    MetricDefinition("name", "Name")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("Host name for the node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("name", "true")
                            .withMetadata("json_field", "name"),
                    MetricDefinition("node_id", "Node ID")
                            .asProperty()
                            .asInteger()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("NodeID for this node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "nodeID"),
                    MetricDefinition("node_slot", "Node Slot")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("For HCI platforms, the letter corresponding to the chassis slot this node is in ('A', 'B', 'C', or 'D').")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "nodeSlot"),
                    // Nested fields of the platform info object use a "/" path
                    MetricDefinition("chassis_type", "Chassis Type")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription(" The hardware platform of the node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "platformInfo/chassisType"),
                    MetricDefinition("cpu_model", "CPU Model")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The CPU model of the hardware platform.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "platformInfo/cpuModel"),
                    MetricDefinition("physical_memory", "Physical Memory")
                            .asInteger()
                            .withUnits(ExUnoUnit.GIBIBYTES)
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withDescription("The amount of memory installed in the physical platform in GB.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "platformInfo/nodeMemoryGB"),
                    MetricDefinition("model", "Model")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The node model name.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "platformInfo/nodeType"),
                    MetricDefinition("platform_version", "Platform Configuration Version")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription(" The version of software configured for this node hardware.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "platformInfo/platformConfigVersion"),
                    MetricDefinition("storage_ip", "Storage IP")
                            .asProperty()
                            .asString()
                            .asExternalIdentifier()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The storage IP address assigned to the node")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "sip"),
                    MetricDefinition("storage_interface", "Storage Interface")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The network interface used for storage traffic.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "sipi"),
                    MetricDefinition("software_version", "Software Version")
                            .asProperty()
                            .asString()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("Returns the current version of Element OS software running on the node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_ALL_NODES.key)
                            .withMetadata("json_field", "softwareVersion"),
                    MetricDefinition("cluster_in", "Cluster Received")
                            .asCounter()
                            .withUnits(ExUnoUnit.BYTES)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Bytes in on the cluster interface.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "cBytesIn"),
                    MetricDefinition("cluster_out", "Cluster Sent")
                            .asCounter()
                            .withUnits(ExUnoUnit.BYTES)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Bytes out on the cluster interface.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "cBytesOut"),
                    MetricDefinition("cpu_usage", "CPU Usage")
                            .asInteger()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.PERCENT)
                            .withCategory(ExUnoCategory.CPU)
                            .withDescription("CPU usage, in %.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "cpu"),
                    MetricDefinition("management_in", "Management Received")
                            .asCounter()
                            .withUnits(ExUnoUnit.BYTES)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Bytes in on the management interface.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "mBytesIn"),
                    MetricDefinition("management_out", "Management Sent")
                            .asCounter()
                            .withUnits(ExUnoUnit.BYTES)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Bytes out on the management interface.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "mBytesOut"),
                    MetricDefinition("network_utilization_cluster", "Cluster Network Interface Utilization")
                            .asInteger()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withCategory(ExUnoCategory.NETWORK)
                            .withDescription("Network interface utilization (in %) for the cluster network interface.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "networkUtilizationCluster"),
                    MetricDefinition("network_utilization_storage", "Network Utilization for Storage Interface")
                            .asInteger()
                            .withUnits(ExUnoUnit.PERCENT)
                            .withCategory(ExUnoCategory.NETWORK)
                            .withDescription("Network interface utilization (in %) for the storage network interface.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "networkUtilizationStorage"),
                    MetricDefinition("storage_in", "Storage Received")
                            .asCounter()
                            .withUnits(ExUnoUnit.BYTES)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Bytes in on the storage interface.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "sBytesIn"),
                    MetricDefinition("storage_out", "Storage Sent")
                            .asCounter()
                            .withUnits(ExUnoUnit.BYTES)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Bytes out on the storage interface.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "sBytesOut"),
                    MetricDefinition("used_memory", "Total Memory Usage")
                            .asInteger()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.BYTES)
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withDescription("Total memory usage in bytes.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "usedMemory"),
                    MetricDefinition("read_latency", "Read Latency")
                            .asCounter()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.MICROSECONDS)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Total time spent performing read operations on the node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "readLatencyUSecTotal"),
                    MetricDefinition("read_operations", "Read Operations")
                            .asCounter()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.OPS)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Total read operations of the node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "readOps"),
                    MetricDefinition("write_latency", "Write Latency")
                            .asCounter()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.MICROSECONDS)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Total time spent performing write operations on the node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "writeLatencyUSecTotal"),
                    MetricDefinition("write_operations", "Write Operations")
                            .asCounter()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.OPS)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("Total write operations of the node.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_NODE_STATS.key)
                            .withMetadata("json_field", "writeOps")
            )
            .withEventDefinitions(SharedEventDefinitions.SHARED_DEFINITIONS)
}
