/*
 * Assembles the SolidFire collection schema from five resource types and the links between them.
 * The cluster is linked to storage nodes, volumes and storage containers. VVols are linked only to
 * storage containers and never directly to the cluster.
 */
package com.garterel.netapp.solidfire.definitions

import com.garterel.exuno.definition.CollectionResultDefinition
import com.garterel.exuno.definition.ICollectionResultDefinition
import com.garterel.exuno.definition.RelationshipDefinition
import com.garterel.netapp.solidfire.definitions.resources.ClusterDefinition
import com.garterel.netapp.solidfire.definitions.resources.StorageContainerDefinition
import com.garterel.netapp.solidfire.definitions.resources.StorageNodeDefinition
import com.garterel.netapp.solidfire.definitions.resources.VVolDefinition
import com.garterel.netapp.solidfire.definitions.resources.VolumeDefinition

object NetAppSolidFireCollectionDefinition {
    val DEFINITION: ICollectionResultDefinition =
        CollectionResultDefinition()
            .withResourceDefinitions(
                ClusterDefinition.DEFINITION,
                StorageNodeDefinition.DEFINITION,
                VolumeDefinition.DEFINITION,
                VVolDefinition.DEFINITION,
                StorageContainerDefinition.DEFINITION
            )
            .withRelationshipDefinitions(
                RelationshipDefinition(ClusterDefinition.DEFINITION.type, StorageNodeDefinition.DEFINITION.type),
                RelationshipDefinition(ClusterDefinition.DEFINITION.type, VolumeDefinition.DEFINITION.type),
                RelationshipDefinition(ClusterDefinition.DEFINITION.type, StorageContainerDefinition.DEFINITION.type),
                RelationshipDefinition(StorageContainerDefinition.DEFINITION.type, VVolDefinition.DEFINITION.type)
            )
            .withErrorDefinitions()
}
