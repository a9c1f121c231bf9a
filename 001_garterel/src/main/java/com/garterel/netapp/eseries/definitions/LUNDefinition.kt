/*
 * Defines the LUN resource type as static data built once, in declaration order, when the
 * companion object is initialized. DEFINITIONS_MAP groups the containers under "keys",
 * "properties" and "computed_metrics". DEFINITION then turns each container into a metric
 * definition through ContainerHelper.
 */
package com.garterel.netapp.eseries.definitions

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.eseries.containers.ComputedContainer
import com.garterel.netapp.eseries.containers.DefinitionContainer
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.util.ContainerHelper

class LUNDefinition {
    companion object {
        /**
         * This instance is exposed on its own and also reused as the first key entry, so both
         * refer to the same object.
         */
        val KEY_DEFINITION = DefinitionContainer("id", "ID", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"),"id", "The ID of the LUN.")
        val VOLUME_REF = DefinitionContainer("volumeRef", "Volume Reference", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "volumeRef",
            "The unique identification value of the volume that is accessed via the LUN value associated with this mapping definition.")
        /**
         * The element type is the interface because the lists mix DefinitionContainer and
         * ComputedContainer. KEY_DEFINITION and VOLUME_REF must stay declared above this map,
         * because companion properties initialize top to bottom.
         */
        val DEFINITIONS_MAP: Map<String, List<IMetricDefinitionContainer>> = mapOf(
                "keys" to listOf(
                        KEY_DEFINITION,
                        DefinitionContainer("array_id", "Array ID", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf(), "", "The unique identifier of the associated Storage Array resource.")),
                "properties" to listOf(
                        DefinitionContainer("ssid", "SSID", ExUnoUnit.UNITLESS, ExUnoDataType.INTEGER, arrayListOf("Configuration"), "ssid",
                            "An internal volume identifier value that is not meaningful outside the firmware environment."),
                        DefinitionContainer("type", "Type", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "type",
                            "The type of the LUN mapping."),
                        DefinitionContainer("lun", "LUN", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "lun",
                            "The unique identification value for this object. Other objects may use this reference value to refer to the mapping definition."),
                        VOLUME_REF),
                "computed_metrics" to listOf(
                        ComputedContainer("label", "Label", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "The label we created to identify this resource.", "")
                )
        )

        /**
         * Keys are built first with true as the second argument. Properties and then computed
         * metrics follow with the default. A renamed map key makes a !! lookup throw
         * NullPointerException during initialization.
         */
        val DEFINITION = ResourceDefinition("lun", "LUN")
                .withMetricDefinitions(DEFINITIONS_MAP["keys"]!!.map { ContainerHelper.buildMetricDefinition(it, true) })
                .withMetricDefinitions(listOf(DEFINITIONS_MAP["properties"]!!, DEFINITIONS_MAP["computed_metrics"]!!).flatten().map { ContainerHelper.buildMetricDefinition(it) })
    }
}
