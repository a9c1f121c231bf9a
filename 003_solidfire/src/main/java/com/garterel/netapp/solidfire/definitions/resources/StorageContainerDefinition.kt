/*
 * Builds, as one chained expression, the description of the storage container resource: its type
 * string, a display label, an "array" collection type and the metrics it exposes. Each directly
 * read metric pairs the key of an endpoint with the JSON field to take from that endpoint's
 * response. All five such metrics (the key and four properties) point at the same
 * list-storage-containers endpoint. The remaining five metrics have no endpoint or field entry.
 * Instead they carry child_type, metric_type and rollup_type metadata that name VVol children and
 * the kind of rollup.
 */
package com.garterel.netapp.solidfire.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.solidfire.utils.SolidFireEndpoint

/**
 * As a Kotlin object, its properties are initialised once, on first access to the object, and then
 * shared by every reader. DEFINITION is a val, so the reference cannot be reassigned, but whether
 * the built ResourceDefinition can still be changed depends on that class.
 */
object StorageContainerDefinition {
    /**
     * Being a const val, TYPE is inlined at each use, so reading it elsewhere does not force
     * DEFINITION to be built. The same string is also passed as the resource type of DEFINITION
     * below, so changing it changes both at once.
     */
    const val TYPE = "storage_container"

    /**
     * storage_container_id is added in its own withMetricDefinitions call ahead of the others, and
     * it is the only metric marked as both key and external identifier. Status is filed under the
     * STATUS category, while the other properties fall under DETAILS. Only the rollups carry the
     * KPI tag. The average rollups are floats, while total_vvol_size is an integer: averaging
     * sizes of 10 and 15 bytes gives 12.5, which an integer type could not hold. The size rollups
     * use bytes and the latency rollups use microseconds.
     */
    val DEFINITION: ResourceDefinition = ResourceDefinition(TYPE, "Storage Container")
            .withMetadata("collection_type", "array")
            .withMetricDefinitions(
                    MetricDefinition("storage_container_id", "Storage Container ID")
                            .asKey()
                            .asExternalIdentifier()
                            .withDescription("")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_STORAGE_CONTAINERS.key)
                            .withMetadata("json_field", "storageContainerID")
            )
            .withMetricDefinitions(
                    MetricDefinition("account_id", "Account ID")
                            .asProperty()
                            .asInteger()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The ID of the storage system account associated with the storage container.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_STORAGE_CONTAINERS.key)
                            .withMetadata("json_field", "accountID"),
                    MetricDefinition("name", "Name")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The name of the storage container.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_STORAGE_CONTAINERS.key)
                            .withMetadata("name", "true")
                            .withMetadata("json_field", "name"),
                    MetricDefinition("protocol_endpoint_type", "Protocol Endpoint Type")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The storage container's protocol endpoint type. SCSI is the only valid value.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_STORAGE_CONTAINERS.key)
                            .withMetadata("json_field", "protocolEndpointType"),
                    MetricDefinition("status", "Status")
                            .asProperty()
                            .withCategory(ExUnoCategory.STATUS)
                            .withDescription("The status of the storage container.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_STORAGE_CONTAINERS.key)
                            .withMetadata("json_field", "status"),
                    // Rollup metrics computed from the child VVols of this container
                    MetricDefinition("avg_vvol_size", "Average VVol Size")
                            .asFloat()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.BYTES)
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withDescription("The average provisioned size of a VVol in this storage container.")
                            .withMetadata("child_type", "vvol")
                            .withMetadata("metric_type", "size")
                            .withMetadata("rollup_type", "average"),
                    MetricDefinition("total_vvol_size", "Total VVol Size")
                            .asInteger()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.BYTES)
                            .withCategory(ExUnoCategory.CAPACITY)
                            .withDescription("The total provisioned size of a VVol in this storage container.")
                            .withMetadata("child_type", "vvol")
                            .withMetadata("metric_type", "size")
                            .withMetadata("rollup_type", "total"),
                    MetricDefinition("avg_vvol_latency", "Average VVol Latency")
                            .asFloat()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.MICROSECONDS)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("The average latency for VVols in this storage container.")
                            .withMetadata("child_type", "vvol")
                            .withMetadata("metric_type", "latency")
                            .withMetadata("rollup_type", "average"),
                    MetricDefinition("avg_vvol_read_latency", "Average VVol Read Latency")
                            .asFloat()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.MICROSECONDS)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("The average read latency for VVols in this storage container.")
                            .withMetadata("child_type", "vvol")
                            .withMetadata("metric_type", "read_latency")
                            .withMetadata("rollup_type", "average"),
                    MetricDefinition("avg_vvol_write_latency", "Average VVol Write Latency")
                            .asFloat()
                            .withTag("KPI")
                            .withUnits(ExUnoUnit.MICROSECONDS)
                            .withCategory(ExUnoCategory.PERFORMANCE)
                            .withDescription("The average write latency for VVols in this storage container.")
                            .withMetadata("child_type", "vvol")
                            .withMetadata("metric_type", "write_latency")
                            .withMetadata("rollup_type", "average")
            )
}
