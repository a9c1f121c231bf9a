/*
 * Defines the network interface resource type as static data built once, in declaration order,
 * when the companion object is initialized. Six shared containers are declared first and then
 * placed in DEFINITIONS_MAP under "keys", "properties" and "metrics". DEFINITION converts every
 * container into a metric definition through ContainerHelper. Key entries are built differently
 * from the rest.
 */
package com.garterel.netapp.eseries.definitions

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.eseries.containers.DefinitionContainer
import com.garterel.netapp.eseries.util.ContainerHelper

class NetworkInterfaceDefinition {
    companion object {
        /**
         * This ID instance and the five fields below are each reused inside DEFINITIONS_MAP, so
         * each one lives as a single object referenced from two places.
         */
        val ID = DefinitionContainer("id", "ID", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"),"id", "The ID of the network interface.")
        val CONTROLLER_REF = DefinitionContainer("controller_reference", "Controller Reference", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "controllerRef",
            "Uniquely identifies a particular physical RAID controller within the storage array.")
        val CONTROLLER_SLOT = DefinitionContainer("controller_slot", "Controller Slot", ExUnoUnit.UNITLESS, ExUnoDataType.INTEGER, arrayListOf("Configuration"), "controllerSlot",
                "The slot number of the controller that houses the network interface.")
        val INTERFACE_NAME = DefinitionContainer("interface_name", "Interface Name", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "interfaceName", "The network interface name.")
        val CHANNEL = DefinitionContainer("channel", "Channel", ExUnoUnit.UNITLESS, ExUnoDataType.INTEGER, arrayListOf("Configuration"), "channel", "The channel of the network interface.")
        /**
         * The definition key macAddress differs from its sixth argument macAddr, so renaming one
         * leaves the other unchanged.
         */
        val MAC_ADDRESS = DefinitionContainer("macAddress", "MAC Address", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "macAddr", "The MAC address of the network interface.")
        /**
         * Every entry here is a concrete DefinitionContainer, which allows this narrower list
         * type. Adding a ComputedContainer would need the interface type used for LUN. The shared
         * fields above must stay declared before this map, because companion properties initialize
         * top to bottom.
         */
        val DEFINITIONS_MAP: Map<String, List<DefinitionContainer>> = mapOf(
                "keys" to listOf(
                        ID,
                        DefinitionContainer("array_id", "Array ID", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf(), "", "The unique identifier of the associated Storage Array resource.")),
                "properties" to listOf(
                        DefinitionContainer("ipv4Address", "IPv4 Address", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "ipv4Address", "The IPv4 address of the network interface."),
                        DefinitionContainer("ipv6LocalAddress", "IPv6 Local Address", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "ipv6LocalAddress|address", "The IPv6 address of the network interface."),
                        DefinitionContainer("subnetMask", "Subnet Mask", ExUnoUnit.UNITLESS, ExUnoDataType.INTEGER, arrayListOf("Configuration"), "subnetMask", "The subnet mask of the network interface."),
                        DefinitionContainer("currentSpeed", "Current Speed", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "currentSpeed", "The currently configured speed of the network interface."),
                        DefinitionContainer("fullDuplex", "Operating in Full Duplex Mode", ExUnoUnit.UNITLESS, ExUnoDataType.BOOLEAN, arrayListOf("Configuration"), "fullDuplex", "Whether or not the network interface is operating in full duplex mode. If true, it is operating in full duplex mode; otherwise, it is operating in half-duplex mode."),
                        DefinitionContainer("ipv4GatewayAddress", "Gateway Address", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "ipv4GatewayAddress", "The gateway address of the network interface."),
                        DefinitionContainer("ipv4AddressConfigMethod", "IPv4 Address Configuration Method", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("Configuration"), "ipv4AddressConfigMethod", "The IPv4 address configuration method of the network interface."),
                        CHANNEL,
                        CONTROLLER_REF,
                        CONTROLLER_SLOT,
                        INTERFACE_NAME,
                        MAC_ADDRESS),
                "metrics" to listOf(
                        DefinitionContainer("linkStatus", "Link Status", ExUnoUnit.UNITLESS, ExUnoDataType.STRING, arrayListOf("PowerState"), "linkStatus", "The link status of the network interface.")
                )
        )

        /**
         * Keys go first, built with true. Properties and then metrics follow with the default. The
         * !! lookups depend on these literal map keys, and a mismatch throws NullPointerException
         * during initialization.
         */
        val DEFINITION = ResourceDefinition("network_interface", "Network Interface")
                .withMetricDefinitions(DEFINITIONS_MAP["keys"]!!.map { ContainerHelper.buildMetricDefinition(it, true) })
                .withMetricDefinitions(listOf(DEFINITIONS_MAP["properties"]!!, DEFINITIONS_MAP["metrics"]!!).flatten().map { ContainerHelper.buildMetricDefinition(it) })
    }
}
