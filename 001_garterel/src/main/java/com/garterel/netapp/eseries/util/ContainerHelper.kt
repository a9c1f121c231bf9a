/*
 * Builds metric definitions from definition containers and splits mixed container lists by
 * concrete kind. buildMetricDefinition starts from the container's name, label, units, tags and
 * description, then adds the key flag, the external relationship and finally the data type. The
 * three filters are separate from the builder and return only elements of their kind, in list
 * order.
 */
package com.garterel.netapp.eseries.util

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.eseries.containers.ComputedContainer
import com.garterel.netapp.eseries.containers.DefinitionContainer
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.containers.RollupContainer

/**
 * Helper class to build metric definitions from containers and to filter containers by kind.
 */
class ContainerHelper {
	companion object {
		/**
		 * Each builder call's result is reassigned, so the order of steps is key flag, then
		 * relationship, then data type.
		 */
		fun buildMetricDefinition(container: IMetricDefinitionContainer, isKey: Boolean = false): MetricDefinition {
			var metricDefinition = MetricDefinition(container.name, container.label)
					.withUnits(container.units)
					.withTags(container.tags.toSet())
					.withDescription(container.description)

			if (isKey) metricDefinition = metricDefinition.asKey()

			// Any relationship type without a case here leaves the definition unchanged.
			metricDefinition = when (container.externalRelationshipType) {
				ExUnoRelationshipReferenceType.IDENTIFIER -> metricDefinition.asExternalIdentifier()
				ExUnoRelationshipReferenceType.REFERENCE_TO_CHILD -> metricDefinition.asExternalReferenceToChild()
				ExUnoRelationshipReferenceType.REFERENCE_TO_COMPANION -> metricDefinition.asExternalReferenceToCompanion()
				ExUnoRelationshipReferenceType.REFERENCE_TO_PARENT -> metricDefinition.asExternalReferenceToParent()
				else -> metricDefinition
			}

			// Every type other than the four listed, for example a string type, falls through to
			// asString, so each definition gets exactly one data type.
			metricDefinition = when (container.type) {
				ExUnoDataType.BOOLEAN -> metricDefinition.asBoolean()
				ExUnoDataType.COUNTER -> metricDefinition.asCounter()
				ExUnoDataType.INTEGER -> metricDefinition.asInteger()
				ExUnoDataType.FLOAT -> metricDefinition.asFloat()
				else -> metricDefinition.asString()
			}

			return metricDefinition
		}

		/**
		 * filterIsInstance drops other container kinds and keeps the original order; an empty list
		 * gives an empty result.
		 */
		fun getDefinitionContainers(list: List<IMetricDefinitionContainer>) : List<DefinitionContainer> =
				list.filterIsInstance<DefinitionContainer>()

		fun getComputedContainers(list: List<IMetricDefinitionContainer>): List<ComputedContainer> =
				list.filterIsInstance<ComputedContainer>()

		fun getRollupContainers(list: List<IMetricDefinitionContainer>): List<RollupContainer> =
				list.filterIsInstance<RollupContainer>()
	}
}
