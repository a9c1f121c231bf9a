/*
 * Builds network-interface resources for each storage system from graphs that a ResultSet has
 * already fetched. It walks each system's graph to its controllers, then to each controller's
 * netInterfaces, and keeps only entries that have an ethernet object and a non-blank key value.
 * Each kept interface becomes a resource that starts with its key metric and the system's array_id
 * metric. It then gets property and metric values from the definition map, a label built from
 * those values, and a reformatted MAC address. Results are keyed by system id, and every system in
 * the graph map gets a list, which is empty when nothing qualifies.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.definitions.NetworkInterfaceDefinition
import com.garterel.netapp.eseries.util.ContainerHelper
import com.garterel.netapp.eseries.util.JSONParser
import com.garterel.netapp.eseries.util.MetricHelper

class NetworkInterfaceCollection {
    companion object {
        /**
         * Returns a new map on each call and only reads the ResultSet, whose graph map must
         * already have been filled by retrieve.
         */
        fun getResources(resultSet: ResultSet): MutableMap<String, MutableList<ExUnoResource>> {
            val output = mutableMapOf<String, MutableList<ExUnoResource>>()
            // Constants
            val resourceKey = NetworkInterfaceDefinition.ID

            // An exception in one interface, such as a short MAC value, skips only that interface.
            // Any other, such as a failed cast of a system or controller, ends collection for every
            // remaining system; the map built so far is still returned with only an error log.
            try {
                for (system in resultSet.graph.keys) {
                    // The list is created before any check, so a system whose graph lacks
                    // controllers, netInterfaces or ethernet entries still appears in the result
                    // with an empty list.
                    output[system] = mutableListOf()
                    // The map is typed to hold JsonObject, so this cast only turns the nullable
                    // lookup into a non-null value; the key comes from the same map, so the lookup
                    // finds it.
                    val graph = resultSet.graph[system] as JsonObject
                    if (!graph.has("controller")) {
                        continue
                    }
                    // Built once per system from the system id and passed into every interface
                    // resource of that system, so all of them share the same array_id metric
                    // object.
                    val arrayIdMetric = NetworkInterfaceDefinition.DEFINITION.toMetric("array_id", system)
                    for (controllerJSON in graph.getAsJsonArray("controller")) {

                        val controller = controllerJSON as JsonObject
                        if (!controller.has("netInterfaces")) {
                            continue
                        }

                        val networkInterfaces = controller.getAsJsonArray("netInterfaces")
                        for (netInterfaceJSON in networkInterfaces) {
                            try {
                                val interfaceHash = netInterfaceJSON as JsonObject

                                if (!interfaceHash.has("ethernet")) {
                                    // We're not dealing with a network interface that's not ethernet at this time
                                    continue
                                }

                                val netInterface = interfaceHash.getAsJsonObject("ethernet")
                                // A blank key value skips the interface silently: no resource is
                                // added and nothing is logged.
                                val resourceKeyValue = JSONParser.parseJSON(netInterface, resourceKey.jsonPath)
                                if (resourceKeyValue.isBlank()) {
                                    continue
                                }

                                // Only the key metric and the array_id metric are set at creation;
                                // the values driven by the definitions are added to the same
                                // resource afterwards.
                                val metrics = arrayOf<IMetric>(
                                    ContainerHelper.buildMetricDefinition(resourceKey, true).toMetric(resourceKeyValue),
                                    arrayIdMetric
                                )

                                val resource = NetworkInterfaceDefinition.DEFINITION
                                    .toResource("Network Interface", * metrics)

                                // Resource properties
                                val propertyDefinitions =
                                    ContainerHelper.getDefinitionContainers(NetworkInterfaceDefinition.DEFINITIONS_MAP["properties"]!!)
                                // Properties and metrics are both read from the ethernet object,
                                // not from the outer interface entry. The !! lookups throw if the
                                // map lacks that section, and the per-interface catch turns that
                                // into a skipped interface.
                                MetricHelper.addMetricsBasedOnDefinitions(
                                    propertyDefinitions,
                                    netInterface,
                                    resource
                                )

                                // Resources metrics
                                val metricDefinitions =
                                    ContainerHelper.getDefinitionContainers(NetworkInterfaceDefinition.DEFINITIONS_MAP["metrics"]!!)
                                MetricHelper.addMetricsBasedOnDefinitions(
                                    metricDefinitions,
                                    netInterface,
                                    resource
                                )

                                /**
                                 * Name Generated Using:
                                 * "Slot " + <controller_slot> + " - " + "Channel " + <channel> + " - " + <interface name>
                                 */
                                var label = ""
                                // The label is built only after both definition passes, because it
                                // reads slot, channel and name from the resource those passes
                                // filled. With none of them present the label is just "Network
                                // Interface"; with only a name it is that name with no prefix.
                                if (resource.hasMetric(NetworkInterfaceDefinition.CONTROLLER_SLOT.name)) {
                                    label += "Slot ${resource.getMetricNumberValue(NetworkInterfaceDefinition.CONTROLLER_SLOT.name)} - "
                                }
                                if (resource.hasMetric(NetworkInterfaceDefinition.CHANNEL.name)) {
                                    label += "Channel ${resource.getMetricNumberValue(NetworkInterfaceDefinition.CHANNEL.name)} - "
                                }
                                label += if (resource.hasMetric(NetworkInterfaceDefinition.INTERFACE_NAME.name)) {
                                    resource.getMetricStringValue(NetworkInterfaceDefinition.INTERFACE_NAME.name)
                                } else {
                                    "Network Interface"
                                }
                                resource.name = label

                                // MAC Address Change
                                if (resource.hasMetric(NetworkInterfaceDefinition.MAC_ADDRESS.name)) {
                                    val rawString =
                                        resource.getMetricStringValue(NetworkInterfaceDefinition.MAC_ADDRESS.name)
                                    // The raw value is removed before reformatting, so only the
                                    // colon-separated form is added back. If slicing throws,
                                    // losing the raw metric does not matter, because this resource
                                    // never reaches the output list.
                                    resource.removeMetric(NetworkInterfaceDefinition.MAC_ADDRESS.name)
                                    // Expects a 12-character value with no separators, e.g.
                                    // "00a098123456" becomes "00:a0:98:12:34:56". Characters past 12
                                    // are dropped, and a shorter value throws into the catch below.
                                    val macAddress =
                                        "${rawString.subSequence(0, 2)}:" +
                                                "${rawString.subSequence(2, 4)}:" +
                                                "${rawString.subSequence(4, 6)}:" +
                                                "${rawString.subSequence(6, 8)}:" +
                                                "${rawString.subSequence(8, 10)}:" +
                                                "${rawString.subSequence(10, 12)}"
                                    MetricHelper.addMetricToResource(
                                        resource,
                                        macAddress,
                                        NetworkInterfaceDefinition.MAC_ADDRESS
                                    )
                                }

                                // The ?. never meets a missing entry, because the list for this
                                // system was created at the top of the system loop.
                                output[system]?.add(resource)
                            } catch (e: Exception) {
                                // Logs only the message, not which system or interface failed,
                                // then moves on to the next interface of the same controller.
                                ExUnoLogger.error("Encountered error during collection: [${e.message}]")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ExUnoLogger.error("Encountered error during collection: [${e.message}]")
            }

            return output
        }
    }
}
