/*
 * Builds relationships between resources by matching each child's reference metric against the
 * parent's "id" metric, once for each relationship definition. For each definition it searches
 * every resource, pairing each matching child with every matching parent.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.IResource

/**
 * This class is used to create all of the relationships for the given resources
 */
object RelationshipProcessor {

    fun createRelationships(resources: Collection<IResource>): Collection<ExUnoRelationship> {
        // Only the first child metric definition whose metadata names the parent type is used as
        // the reference field, and a definition without one produces no relationships.
        return RELATIONSHIP_DEFINITIONS.flatMap { relDef ->
            val definition = relDef.childDefinition.metricDefinitions
                    .firstOrNull { it.getMetadata(METADATA_REFERENCE_TO_PARENT_RESOURCE_TYPE) == relDef.resourceOneType }

            if (definition == null) {
                ExUnoLogger.debug("Could not find reference to parent type ${relDef.parentDefinition.type} from child type ${relDef.childDefinition.type}")
                return@flatMap emptyList<ExUnoRelationship>()
            }

            val parentResources = resources.filter{ relDef.resourceOneType == it.type }
            val childResources = resources.filter{ relDef.resourceTwoType == it.type }

            // The nested scan is parents times children for each definition. A child relates to
            // every parent whose numeric "id" equals the child's reference value.
            return@flatMap childResources.flatMap { child ->
                parentResources.filter { parent ->
                    parent.getMetricNumberValue("id") == child.getMetricNumberValue(definition.type)
                }.map { parent ->
                    relDef.toRelationship(parent, child)
                }
            }
        }
    }
}
