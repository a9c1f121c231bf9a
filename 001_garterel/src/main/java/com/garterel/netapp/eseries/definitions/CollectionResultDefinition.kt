/*
 * Builds the collection-result definition for this integration. It registers ten resource
 * definitions, then adds one relationship for each of thirteen parent-child pairs, matched by each
 * definition's type value. As a top-level val, it is set up once when its file class is first
 * loaded.
 */
package com.garterel.netapp.eseries.definitions

import com.garterel.exuno.definition.CollectionResultDefinition
import com.garterel.exuno.definition.ICollectionResultDefinition
import com.garterel.exuno.definition.RelationshipDefinition

val COLLECTION_RESULT_DEFINITION: ICollectionResultDefinition = CollectionResultDefinition()
    .apply {
        // Every type used in a pair below also appears in this list, so a new resource belongs in
        // both places to keep them consistent.
        withResourceDefinitions(
            ArrayDefinition.DEFINITION,
            ControllerDefinition.DEFINITION,
            DriveDefinition.DEFINITION,
            DynamicDiskPoolDefinition.DEFINITION,
            HostInterfaceDefinition.DEFINITION,
            LUNDefinition.DEFINITION,
            NetworkInterfaceDefinition.DEFINITION,
            TrayDefinition.DEFINITION,
            VolumeDefinition.DEFINITION,
            VolumeGroupDefinition.DEFINITION
        )
        // Pairs read parent to child, and a child may have several parents: Drive sits under Tray,
        // VolumeGroup, Controller and DynamicDiskPool, and Volume under VolumeGroup and
        // DynamicDiskPool. The destructuring takes Pair.first as the parent, so swapping a pair
        // reverses the link.
        arrayOf(
            ArrayDefinition.DEFINITION to TrayDefinition.DEFINITION,
            ArrayDefinition.DEFINITION to DynamicDiskPoolDefinition.DEFINITION,
            ArrayDefinition.DEFINITION to VolumeGroupDefinition.DEFINITION,
            TrayDefinition.DEFINITION to ControllerDefinition.DEFINITION,
            TrayDefinition.DEFINITION to DriveDefinition.DEFINITION,
            VolumeGroupDefinition.DEFINITION to DriveDefinition.DEFINITION,
            VolumeGroupDefinition.DEFINITION to VolumeDefinition.DEFINITION,
            ControllerDefinition.DEFINITION to NetworkInterfaceDefinition.DEFINITION,
            ControllerDefinition.DEFINITION to HostInterfaceDefinition.DEFINITION,
            ControllerDefinition.DEFINITION to DriveDefinition.DEFINITION,
            DynamicDiskPoolDefinition.DEFINITION to DriveDefinition.DEFINITION,
            DynamicDiskPoolDefinition.DEFINITION to VolumeDefinition.DEFINITION,
            VolumeDefinition.DEFINITION to LUNDefinition.DEFINITION
        ).forEach { (parent, child) ->
            withRelationshipDefinition(RelationshipDefinition(parent.type, child.type))
        }
    }
