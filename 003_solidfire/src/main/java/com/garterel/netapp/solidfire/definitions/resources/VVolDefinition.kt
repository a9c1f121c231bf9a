/*
 * Declares the "vvol" resource, which combines the shared volume metrics with metrics specific to
 * virtual volumes. Every metric added here records in its metadata the endpoint key it is read
 * from and a json_field, some of them slash-separated paths such as metadata/VMW_VmID. vvol_id is
 * the only external identifier and the only metric here tied to LIST_VOLUMES. All the others use
 * LIST_VIRTUAL_VOLUMES. Two metrics are external references to a parent and one is a reference to
 * a companion. vvol_status is the only metric here that is not a property, and it falls under
 * STATUS rather than DETAILS.
 */
package com.garterel.netapp.solidfire.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.solidfire.definitions.SharedVolumeDefinitions
import com.garterel.netapp.solidfire.utils.SolidFireEndpoint

/**
 * Kotlin builds DEFINITION once, when the object is first accessed, and every caller reading it
 * shares that single ResourceDefinition instance.
 */
object VVolDefinition {
    /**
     * The resource type string, passed to ResourceDefinition below.
     */
    const val TYPE = "vvol"

    /**
     * withMetricDefinitions is called twice. The shared volume metrics go in first, and the
     * vvol-specific list follows. VolumeDefinition passes the same SHARED_METRIC_DEFINITIONS and
     * the same collection_type metadata, so volumes and vvols share those metric definitions.
     * snapshot_id is the only metric here marked asInteger. vvol_id pairs asProperty with
     * asExternalIdentifier. vmware_container_id and vmware_vm_id are both marked as references to
     * a parent. vmware_vvol_name is marked as a reference to a companion. Changing a json_field or
     * endpoint key changes where the value is read from for this resource type only.
     */
    val DEFINITION: ResourceDefinition = ResourceDefinition(TYPE, "VVol")
            .withMetadata("collection_type", "array")
            .withMetricDefinitions(SharedVolumeDefinitions.SHARED_METRIC_DEFINITIONS)
            .withMetricDefinitions(
                    MetricDefinition("vvol_id", "Virtual Volume ID")
                            .asProperty().asExternalIdentifier()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The virtual Volume ID")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VOLUMES.key)
                            .withMetadata("json_field", "virtualVolumeID"),

                    MetricDefinition("vmware_container_id", "VMware Container ID")
                            .asProperty().asExternalReferenceToParent()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "metadata/VMW_ContainerId"),

                    MetricDefinition("vmware_guest_os_type", "VMware Guest Operating System Type")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "metadata/VMW_GosType"),

                    MetricDefinition("vmware_vvol_name", "VMware vVol Name")
                            .asProperty().asExternalReferenceToCompanion()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "metadata/VMW_VVolName"),

                    MetricDefinition("vmware_vvol_namespace", "VMware vVol Namespace")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "metadata/VMW_VVolNamespace"),

                    MetricDefinition("vmware_vvol_type", "VMware vVol Type")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "metadata/VMW_VVolType"),

                    MetricDefinition("vmware_vm_id", "VMware VM ID")
                            .asProperty().asExternalReferenceToParent()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "metadata/VMW_VmID"),

                    MetricDefinition("vmware_vvol_allocation_type", "VMware vVol Allocation Type")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "metadata/VMW_VvolAllocationType"),

                    MetricDefinition("vmware_vvol_profile", "VMware vVol Profile")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "metadata/VMW_VvolProfile"),

                    MetricDefinition("parent_vvol_id", "Parent vVol ID")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The virtual volume ID of the parent virtual volume. If the ID is all zeros, this is an independent virtual volume with no link to a parent.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "parentVirtualVolumeID"),

                    MetricDefinition("vvol_status", "vVol Status")
                            .withCategory(ExUnoCategory.STATUS)
                            .withDescription("Current status of the virtual volume.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "status"),

                    MetricDefinition("snapshot_id", "Snapshot ID")
                            .asProperty().asInteger()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The ID of the underlying volume snapshot. This value is 0 if the virtual volume does not represent a snapshot.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "snapshotID"),

                    MetricDefinition("storage_container_id", "Storage Container ID")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The ID of the storage container that owns this virtual volume.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "storageContainer/storageContainerID"),

                    MetricDefinition("vvol_type", "vVol Type")
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withDescription("The type of the virtual volume.")
                            .withMetadata("metric_endpoint", SolidFireEndpoint.LIST_VIRTUAL_VOLUMES.key)
                            .withMetadata("json_field", "virtualVolumeType")
            )
}
