/*
 * Describes the Host Interface resource for this integration. Each metric is declared as a
 * container holding a key, label, unit, data type, group tags and a description;
 * DefinitionContainer also carries a lookup string. The containers are grouped under named lists
 * in METRIC_MAP. DEFINITION flattens those lists into metric definitions through ContainerHelper,
 * passing true for three lists and the default flag for the other three. Several single containers
 * are also exposed as properties so they can be referenced directly.
 */
package com.garterel.netapp.eseries.definitions

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.eseries.containers.ComputedContainer
import com.garterel.netapp.eseries.containers.DefinitionContainer
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.util.ContainerHelper

/**
 * Has no instance state; every member lives in the companion object and is read as
 * HostInterfaceDefinition.NAME.
 */
class HostInterfaceDefinition {

    /**
     * Companion properties initialize top to bottom. The single containers must stay above
     * METRIC_MAP, and METRIC_MAP above CHANNEL_KEY and DEFINITION, or a property would be read
     * before it is set.
     */
    companion object {

        /**
         * Placed in the controller_in_graph_key list, so DEFINITION builds it with the true flag.
         */
        val CONTROLLER_ID = DefinitionContainer(
            "controller_id",
            "Controller ID",
            ExUnoUnit.UNITLESS,
            ExUnoDataType.STRING,
            arrayListOf("Configuration"),
            "id",
            "The unique identifier for the Controller that this Host Interface is associated with."
        )
        /**
         * Placed in controller_properties, which DEFINITION builds with the helper's default flag.
         * Unlike the other containers, its lookup string has two parts separated by a bar.
         */
        val CONTROLLER_SLOT = DefinitionContainer(
            "controller_slot",
            "Controller Slot",
            ExUnoUnit.UNITLESS,
            ExUnoDataType.INTEGER,
            arrayListOf("Configuration"),
            "physicalLocation|slot",
            "The slot of the Controller that this Host Interface is associated with."
        )
        /**
         * Its key, logical_interface_type, differs from the property name, so anything that looks
         * metrics up by key must use that string.
         */
        val INTERFACE_TYPE = DefinitionContainer(
            "logical_interface_type",
            "Logical Interface Type",
            ExUnoUnit.UNITLESS,
            ExUnoDataType.STRING,
            arrayListOf("Configuration"),
            "interfaceType",
            "This enumeration defines the different I/O interface types that may be reported as part of the configuration information associated with a controller."
        )

        /**
         * The group names are the lookup keys used by CHANNEL_KEY and DEFINITION and must match
         * exactly; a missing name makes the !! throw while the companion initializes. The array_id
         * container carries no group tags. The computed containers take their description as the
         * sixth argument, where a DefinitionContainer takes its lookup string.
         */
        val METRIC_MAP: Map<String, List<IMetricDefinitionContainer>> = mapOf(
            Pair(
                "other_keys",
                listOf(
                    DefinitionContainer(
                        "array_id",
                        "Array ID",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf(),
                        "",
                        "The unique identifier of the associated Storage Array resource."
                    )
                )
            ),
            Pair(
                "controller_in_graph_key",
                listOf(
                    CONTROLLER_ID
                )
            ),
            Pair(
                "controller_properties",
                listOf(
                    CONTROLLER_SLOT
                )
            ),
            Pair(
                "io_interface_key",
                listOf(
                    DefinitionContainer(
                        "channel",
                        "Host Interface Channel",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Configuration"),
                        "channel",
                        "The channel of the Controller that this Host Interface represents."
                    )
                )
            ),
            Pair(
                "host_interfaces_in_graph",
                listOf(
                    INTERFACE_TYPE
                )
            ),
            Pair(
                "computed_metrics",
                listOf(
                    ComputedContainer(
                        "link_status_up",
                        "Link Status Up",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.BOOLEAN,
                        arrayListOf("Metrics"),
                        "Whether or not the link status is up.",
                        ""
                    ),
                    ComputedContainer(
                        "current_interface_speed",
                        "Current Interface Speed",
                        ExUnoUnit.MEGABITS_PER_SECOND,
                        ExUnoDataType.INTEGER,
                        arrayListOf("Metrics"),
                        "The current speed of the IO interface.",
                        ""
                    ),
                    ComputedContainer(
                        "maximum_interface_speed",
                        "Maximum Interface Speed",
                        ExUnoUnit.MEGABITS_PER_SECOND,
                        ExUnoDataType.INTEGER,
                        arrayListOf("Configuration"),
                        "The maximum speed of the IO interface.",
                        ""
                    ),
                    ComputedContainer(
                        "port",
                        "Port",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Configuration"),
                        "The identifying number assigned to this channel port. The range for port numbers is 1..n. If the port number cannot be determined, this field is set to zero.",
                        ""
                    ),
                    ComputedContainer(
                        "label",
                        "Label",
                        ExUnoUnit.UNITLESS,
                        ExUnoDataType.STRING,
                        arrayListOf("Configuration"),
                        "The label we created to identify this resource.",
                        ""
                    )
                )
            )
        )

        /**
         * Relies on channel being the first entry of io_interface_key. If another entry is placed
         * ahead of it, or the entry becomes a ComputedContainer, the index or the cast fails
         * during initialization.
         */
        val CHANNEL_KEY = METRIC_MAP["io_interface_key"]!![0] as DefinitionContainer

        /**
         * All six groups end up here. The first call turns controller_id, channel and array_id, in
         * that order because flatten keeps list order, into definitions built with true. The
         * second call builds logical_interface_type, the five computed metrics and controller_slot
         * with the default flag.
         */
        val DEFINITION: ResourceDefinition = ResourceDefinition("host_interface", "Host Interface")
            .withMetricDefinitions(
                listOf(
                    METRIC_MAP["controller_in_graph_key"]!!,
                    METRIC_MAP["io_interface_key"]!!,
                    METRIC_MAP["other_keys"]!!
                ).flatten().map { ContainerHelper.buildMetricDefinition(it, true) }
            )
            .withMetricDefinitions(
                listOf(
                    METRIC_MAP["host_interfaces_in_graph"]!!,
                    METRIC_MAP["computed_metrics"]!!,
                    METRIC_MAP["controller_properties"]!!
                ).flatten().map { ContainerHelper.buildMetricDefinition(it) }
            )
    }

}
