/*
 * Builds parent-to-child relationships among storage resources that arrive grouped by system id,
 * and returns them all in one list. The public entry point walks each parent kind in a fixed
 * order: arrays, trays, volume groups, controllers, dynamic disk pools, then volumes. For each
 * parent it calls one of two private helpers. One links every child that shares the parent's
 * system id; the other links only children whose reference metric matches the parent's id metric,
 * ignoring case. Every link is built by COLLECTION_RESULT_DEFINITION.toRelationship. The input
 * maps are only read, and nothing is kept between calls.
 */
package com.garterel.netapp.eseries.util

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.netapp.eseries.definitions.COLLECTION_RESULT_DEFINITION
import com.garterel.netapp.eseries.definitions.ControllerDefinition
import com.garterel.netapp.eseries.definitions.DriveDefinition
import com.garterel.netapp.eseries.definitions.DynamicDiskPoolDefinition
import com.garterel.netapp.eseries.definitions.HostInterfaceDefinition
import com.garterel.netapp.eseries.definitions.LUNDefinition
import com.garterel.netapp.eseries.definitions.NetworkInterfaceDefinition
import com.garterel.netapp.eseries.definitions.TrayDefinition
import com.garterel.netapp.eseries.definitions.VolumeDefinition
import com.garterel.netapp.eseries.definitions.VolumeGroupDefinition

/**
 * Holds no state of its own; all behaviour sits in the companion's functions, so callers use it
 * without creating an instance.
 */
class RelationshipHelper {
    companion object {
        /**
         * The result order follows the blocks below, so every array link comes before any tray
         * link, and so on down to volume-to-LUN links. A system id missing from a child map adds
         * nothing for that child kind. A single drive can be linked several times: to its tray, to
         * its volume group or pool, and to every controller of its system.
         */
        @Throws(ExUnoException::class)
        fun addRelationships(
            systemIdToControllers: Map<String, List<ExUnoResource>>,
            systemIDToVolumes: Map<String, List<ExUnoResource>>,
            systemIdToNetworkInterfaces: Map<String, List<ExUnoResource>>,
            systemIdToLUNs: Map<String, List<ExUnoResource>>,
            systemIdToTrays: Map<String, List<ExUnoResource>>,
            systemIdToDrives: Map<String, List<ExUnoResource>>,
            systemIdToHostInterfaces: Map<String, List<ExUnoResource>>,
            systemIdToVolumeGroups: Map<String, List<ExUnoResource>>,
            systemIdToDynamicDiskPools: Map<String, List<ExUnoResource>>,
            systemIdToArrays: Map<String, List<ExUnoResource>>
        ): List<ExUnoRelationship> {
            // Collects the relationships from every block below, in the order the blocks run.
            val output = arrayListOf<ExUnoRelationship>()
            // Define Collection to Enclosure relationships
            systemIdToArrays.forEach { (systemId: String, arrays: List<ExUnoResource>) ->
                for (array in arrays) {
                    // No filter is applied here, so each array is linked to every tray, pool and
                    // volume group of its system. For example, 2 arrays and 3 trays in one system
                    // give 6 array-to-tray links.
                    val allRelationships = listOf (
                        addAllChildrenToParent(
                            systemId = systemId,
                            parent = array,
                            possibleChildren = systemIdToTrays
                        ),
                        addAllChildrenToParent(
                            systemId = systemId,
                            parent = array,
                            possibleChildren = systemIdToDynamicDiskPools
                        ),
                        addAllChildrenToParent(
                            systemId = systemId,
                            parent = array,
                            possibleChildren = systemIdToVolumeGroups
                        )
                    )
                    // Each helper returns its own list, so the three lists are flattened before
                    // being appended.
                    output.addAll(allRelationships.flatten())
                }
            }

            // Define Enclosure to Module relationships
            systemIdToTrays.forEach { (systemId: String, trays: List<ExUnoResource>) ->
                for (tray in trays) {
                    // A controller or drive belongs to this tray only when its TRAY_REF metric
                    // equals the tray's ID metric.
                    val allRelationships = listOf (
                        addChildrenToParentWithFilter(
                            systemId = systemId,
                            parent = tray,
                            parentKey = TrayDefinition.ID.name,
                            possibleChildren = systemIdToControllers,
                            childKey = ControllerDefinition.TRAY_REF.name
                        ),
                        addChildrenToParentWithFilter(
                            systemId = systemId,
                            parent = tray,
                            parentKey = TrayDefinition.ID.name,
                            possibleChildren = systemIdToDrives,
                            childKey = DriveDefinition.TRAY_REF.name
                        )
                    )
                    output.addAll(allRelationships.flatten())
                }
            }

            // Define Pool to Volume Relationships
            systemIdToVolumeGroups.forEach { (systemId: String, volumeGroups: List<ExUnoResource>) ->
                for (volumeGroup in volumeGroups) {
                    // Drives are matched on CURRENT_VOLUME_GROUP_REF and volumes on
                    // VOLUME_GROUP_REF, both against the volume group's ID.
                    val allRelationships = listOf (
                        addChildrenToParentWithFilter(
                            systemId = systemId,
                            parent = volumeGroup,
                            parentKey = VolumeGroupDefinition.ID.name,
                            possibleChildren = systemIdToDrives,
                            childKey = DriveDefinition.CURRENT_VOLUME_GROUP_REF.name
                        ),
                        addChildrenToParentWithFilter(
                            systemId = systemId,
                            parent = volumeGroup,
                            parentKey = VolumeGroupDefinition.ID.name,
                            possibleChildren = systemIDToVolumes,
                            childKey = VolumeDefinition.VOLUME_GROUP_REF.name
                        )
                    )
                    output.addAll(allRelationships.flatten())
                }
            }

            // Define Module to Host Interface Relationships
            systemIdToControllers.forEach { (systemId: String, controllers: List<ExUnoResource>) ->
                for (controller in controllers) {
                    // Network interfaces are matched on CONTROLLER_REF and host interfaces on
                    // CONTROLLER_ID. Drives are linked unfiltered, so every controller gets every
                    // drive of its system.
                    val allRelationships = listOf(
                        addChildrenToParentWithFilter(
                            systemId = systemId,
                            parent = controller,
                            parentKey = ControllerDefinition.ID.name,
                            possibleChildren = systemIdToNetworkInterfaces,
                            childKey = NetworkInterfaceDefinition.CONTROLLER_REF.name
                        ),
                        addChildrenToParentWithFilter(
                            systemId = systemId,
                            parent = controller,
                            parentKey = ControllerDefinition.ID.name,
                            possibleChildren = systemIdToHostInterfaces,
                            childKey = HostInterfaceDefinition.CONTROLLER_ID.name
                        ),
                        addAllChildrenToParent(
                            systemId = systemId,
                            parent = controller,
                            possibleChildren = systemIdToDrives
                        )
                    )
                    output.addAll(allRelationships.flatten())
                }
            }

            // Define Pool to Storage Extent Relationships
            systemIdToDynamicDiskPools.forEach { (systemId: String, dynamicDiskPools: List<ExUnoResource>) ->
                for (dynamicDiskPool in dynamicDiskPools) {
                    // Pools use the same child keys as volume groups. Any drive or volume whose
                    // group reference equals a pool's ID is therefore linked to that pool.
                    val allRelationships = listOf (
                        addChildrenToParentWithFilter(
                            systemId = systemId,
                            parent = dynamicDiskPool,
                            parentKey = DynamicDiskPoolDefinition.ID.name,
                            possibleChildren = systemIdToDrives,
                            childKey = DriveDefinition.CURRENT_VOLUME_GROUP_REF.name
                        ),
                        addChildrenToParentWithFilter(
                            systemId = systemId,
                            parent = dynamicDiskPool,
                            parentKey = DynamicDiskPoolDefinition.ID.name,
                            possibleChildren = systemIDToVolumes,
                            childKey = VolumeDefinition.VOLUME_GROUP_REF.name
                        )
                    )
                    output.addAll(allRelationships.flatten())
                }
            }

            // Define Volume to LUN Relationships
            systemIDToVolumes.forEach { (systemId: String, volumes: List<ExUnoResource>) ->
                for (volume in volumes) {
                    // Only one helper runs per volume, so its list is added directly without
                    // flattening.
                    output.addAll(
                        addChildrenToParentWithFilter(
                            systemId = systemId,
                            parent = volume,
                            parentKey = VolumeDefinition.ID.name,
                            possibleChildren = systemIdToLUNs,
                            childKey = LUNDefinition.VOLUME_REF.name
                        )
                    )
                }
            }


            // The list is empty when no parent map holds any entries or when no children match.
            return output
        }

        /**
         * Add a relationship with a parent and possible children that are filtered to have a specific metric that equals the parent's metric value.
         *
         * GIVEN parent has metric with key equal to parentKey
         * SELECT all children where the childKey value equals the parent's parentKey value.
         * ADD the selected children
         *
         * EXAMPLE addChildrenToParentWithFilter(
         *  systemId = systemId,
         *  parent = tray
         *  parentKey = TrayDefinition.ID.name,
         *  possibleChildren = systemIDToController,
         *  childKey = ControllerDefinition.TRAY_REF.name)
         * Gets all controllers that contain the tray's reference
         */
        @Throws(ExUnoException::class)
        private fun addChildrenToParentWithFilter(
            systemId: String,
            parent: ExUnoResource,
            parentKey: String,
            possibleChildren: Map<String, List<ExUnoResource>>,
            childKey: String
        ): List<ExUnoRelationship> {

            //Is it possible to have children?
            if (!possibleChildren.containsKey(systemId) || !parent.hasMetric(parentKey)) {
                // A missing system or a parent without the key metric gives an empty list instead
                // of an error, so callers can pass parents that lack the id.
                return arrayListOf()
            }

            //get child list
            val allRelationships = arrayListOf<ExUnoRelationship>()
            // The containsKey check above has already passed, so the empty-list fallback only
            // satisfies the nullable return of the map lookup.
            val allPossibleChildren = possibleChildren[systemId] ?: listOf()

            //select children and add relationship
            allPossibleChildren.filter {
                // hasMetric is checked first so that getMetric is only read on children that carry
                // the key. The comparison ignores case, so a child value "ab12" matches a parent
                // value "AB12". Children whose values differ in any other way are dropped.
                it.hasMetric(childKey) && it.getMetric(childKey).stringValue.equals(other = parent.getMetric(parentKey).stringValue, ignoreCase = true)
            }.forEach {
                // The parent goes first and the matched child second, which sets the direction of
                // the relationship.
                val relationship = COLLECTION_RESULT_DEFINITION.toRelationship(parent, it)
                allRelationships.add(relationship)
            }

            // The list holds one relationship per matching child, in the order the children appear
            // in the input list.
            return allRelationships
        }

        /**
         * Add all possible children to the given parent
         *
         * EXAMPLE: addAllChildrenToParent(
         *  systemId = systemID,
         *  parent = array,
         *  possibleChildren = systemIdToTrays)
         * Adds all trays to the array
         */
        @Throws(ExUnoException::class)
        private fun addAllChildrenToParent(
            systemId: String,
            parent: ExUnoResource,
            possibleChildren: Map<String, List<ExUnoResource>>
        ): List<ExUnoRelationship> {
            //Is it possible to have children?
            if (!possibleChildren.containsKey(systemId)) {
                // A system id missing from the child map gives an empty list, so parents of that
                // system get no links of this kind.
                return arrayListOf()
            }

            //get child list
            val allRelationships = arrayListOf<ExUnoRelationship>()
            val allPossibleChildren = possibleChildren[systemId] ?: listOf()

            //add relationship
            allPossibleChildren.forEach {
                // Every child of the system is linked, whether or not it carries any reference
                // back to the parent.
                val relationship = COLLECTION_RESULT_DEFINITION.toRelationship(parent, it)
                allRelationships.add(relationship)
            }

            // The result has exactly as many entries as the system's child list, in the same
            // order.
            return allRelationships
        }
    }

}
