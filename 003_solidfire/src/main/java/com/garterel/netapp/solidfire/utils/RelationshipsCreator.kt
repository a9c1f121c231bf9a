/*
 * Builds the resource hierarchy for a collection. The cluster becomes the parent of every storage
 * node, storage container and volume. Each virtual volume becomes the child of the storage
 * container whose storage_container_id metric equals its own. Every relationship comes from the
 * collection definition's toRelationship with the parent first, and each batch is added to the
 * collection result as it is built. The work is timed under one label, with captureTime running
 * before logSecondsSince.
 */
package com.garterel.netapp.solidfire.utils

import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IRelationship
import com.garterel.exuno.result.IResource
import com.garterel.netapp.solidfire.definitions.NetAppSolidFireCollectionDefinition
import com.garterel.netapp.solidfire.definitions.resources.StorageContainerDefinition
import com.garterel.netapp.solidfire.definitions.resources.StorageNodeDefinition
import com.garterel.netapp.solidfire.definitions.resources.VVolDefinition
import com.garterel.netapp.solidfire.definitions.resources.VolumeDefinition

object RelationshipsCreator {
    fun createRelationships(
        collectionResult: ExUnoCollectionResult
    ) {
        ExUnoTimer.captureTime("Creating Relationships")
        // The cluster is looked up once and reused as the parent for all three resource types
        // below.
        val cluster = CommonUtils.getClusterResourceFromCollectionResult(collectionResult)
        collectionResult.addRelationships(createChildRelationshipsToAllObjectsOfType(collectionResult, cluster, StorageNodeDefinition.TYPE))
        collectionResult.addRelationships(createChildRelationshipsToAllObjectsOfType(collectionResult, cluster, StorageContainerDefinition.TYPE))
        collectionResult.addRelationships(createChildRelationshipsToAllObjectsOfType(collectionResult, cluster, VolumeDefinition.TYPE))
        collectionResult.addRelationships(relateVirtualVolumesToStorageContainers(collectionResult))

        ExUnoTimer.logSecondsSince("Creating Relationships")
    }

    /**
     * Yields one relationship per resource of the given type, or an empty list when the collection
     * has none of that type.
     */
    private fun createChildRelationshipsToAllObjectsOfType(collectionResult: ExUnoCollectionResult, parent: IResource, type: String): List<ExUnoRelationship> {
        return collectionResult.getResourcesOfType(type).map {
            NetAppSolidFireCollectionDefinition.DEFINITION.toRelationship(parent, it)
        }
    }

    private fun relateVirtualVolumesToStorageContainers(collectionResult: ExUnoCollectionResult): List<IRelationship> {
        // Keys each storage container by the string value of its storage_container_id metric, so
        // matching below is an exact string comparison.
        val storageContainersById = CommonUtils.mapResourceTypeByStringMetric(collectionResult, StorageContainerDefinition.TYPE, "storage_container_id")
        // Virtual volumes without a matching storage container are skipped
        return collectionResult.getResourcesOfType(VVolDefinition.TYPE).mapNotNull {
            // A virtual volume with no storage_container_id metric, or whose metric has a null
            // stringValue, gets no relationship.
            val storageContainerId = it.getMetric("storage_container_id")?.stringValue ?: return@mapNotNull null
            val parent :ExUnoResource = storageContainersById[storageContainerId] ?: return@mapNotNull null
            NetAppSolidFireCollectionDefinition.DEFINITION.toRelationship(parent, it)
        }
    }
}
