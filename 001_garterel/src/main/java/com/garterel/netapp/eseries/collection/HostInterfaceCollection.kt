/*
 * Turns each storage array's configuration graph into host interface resources, one for each
 * controller host interface whose type is iSCSI, Fibre Channel, InfiniBand or SAS. getResources
 * walks every array in the result set. For each array it first indexes the channel port locations
 * by port ref, then visits each controller and its host interfaces, building a labelled resource
 * tagged with controller, channel and array metrics. Port, speed and link status are read from the
 * sub-object that matches the interface type: getPortFromRef resolves ports through the port
 * index, and processLinkStatus maps a raw status string to up, down or unknown. The returned map
 * holds one list per array id, and that list may be empty.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.definitions.HostInterfaceDefinition
import com.garterel.netapp.eseries.util.ContainerHelper
import com.garterel.netapp.eseries.util.JSONParser
import com.garterel.netapp.eseries.util.MetricHelper

class HostInterfaceCollection {

    companion object {

        @Throws(ExUnoException::class)
        fun getResources(resultSet: ResultSet) : Map<String, List<ExUnoResource>>
        {
            val output = mutableMapOf<String, MutableList<ExUnoResource>>()

            // Every array in the graph gets an entry before any checks, so an array with no
            // controller key, or with no usable host interfaces, still appears in the result with
            // an empty list.
            resultSet.graph.forEach { (arrayId, arrayGraphJSON) ->
                output[arrayId] = mutableListOf()

                if(arrayGraphJSON.has("controller")) {

                    // Port locations keyed by port ref, used to resolve port numbers
                    val channelPortRefToLocation = mutableMapOf<String, JsonObject>()
                    // The pipe in the path steps into the nested channelPortLocations array under
                    // sa. Only locations with a non-blank portRef are indexed, and a repeated
                    // portRef keeps the last location seen.
                    JSONParser.safelyGetJSONArray(arrayGraphJSON, "sa|channelPortLocations").forEach { channelPortLocationJSONElement ->
                        val channelPortLocationJSONObject = channelPortLocationJSONElement as JsonObject

                        if(channelPortLocationJSONObject.has("portRef") && !channelPortLocationJSONObject.get("portRef").asString.isBlank()) {
                            channelPortRefToLocation[channelPortLocationJSONObject.get("portRef").asString] = channelPortLocationJSONObject
                        }
                    }

                    // Built once per array and shared by every host interface resource of that
                    // array.
                    val arrayIdMetric = HostInterfaceDefinition.DEFINITION.toMetric("array_id", arrayId)

                    val controllers = JSONParser.safelyGetJSONArray(arrayGraphJSON, "controller")
                    controllers.forEach { controllerJSONElement ->
                        val controllerAsJsonObj = controllerJSONElement as JsonObject
                        val controllerId = JSONParser.parseJSON(controllerAsJsonObj, "id")
                        val controllerSlot = JSONParser.parseJSON(controllerAsJsonObj, "physicalLocation|slot")
                        val hostInterfaces = JSONParser.safelyGetJSONArray(controllerAsJsonObj, "hostInterfaces")

                        // A controller without an id is skipped with a debug message, and one with
                        // no host interfaces is skipped silently. In both cases the remaining
                        // controllers are still processed.
                        if(controllerId.isNullOrBlank()) {
                            ExUnoLogger.debug("Not creating Host Interface resource because key field ${HostInterfaceDefinition.CONTROLLER_ID.name} is missing from JSON: $controllerAsJsonObj")
                        }
                        else if(hostInterfaces.size() == 0) {
                            // don't log, nothing to report
                        }
                        else {
                            hostInterfaces.forEach { hostInterfaceJSONElement ->
                                val hostInterfaceJSONObject = hostInterfaceJSONElement as JsonObject

                                val ioInterfaceType = hostInterfaceJSONObject.get("interfaceType").asString
                                // Picks the sub-object that holds the type-specific fields. Fibre
                                // Channel data sits under fibre, while the other three types use
                                // their own type name as the key. Any other type yields null.
                                val specificTypeJSONObject = when(ioInterfaceType) {
                                    "iscsi" -> JSONParser.safelyGetJSONObject(hostInterfaceJSONObject, ioInterfaceType)
                                    "fc" -> JSONParser.safelyGetJSONObject(hostInterfaceJSONObject, "fibre")
                                    "ib" -> JSONParser.safelyGetJSONObject(hostInterfaceJSONObject, ioInterfaceType)
                                    "sas" -> JSONParser.safelyGetJSONObject(hostInterfaceJSONObject, ioInterfaceType)
                                    else -> null
                                }

                                if(specificTypeJSONObject == null) {
                                    ExUnoLogger.debug("Unexpected IO interface type encountered, <$ioInterfaceType>.")
                                    // Returns from this lambda only, so just this host interface
                                    // is skipped and the loop moves on to the next one.
                                    return@forEach
                                }

                                val channel = JSONParser.parseJSON(specificTypeJSONObject, HostInterfaceDefinition.CHANNEL_KEY.jsonPath)
                                if(channel.isNullOrBlank() || ioInterfaceType.isNullOrBlank()) {
                                    ExUnoLogger.debug("Not creating Host Interface resource because key field ${HostInterfaceDefinition.CHANNEL_KEY.name} is missing from JSON: $specificTypeJSONObject")
                                }
                                else {
                                    // For example, slot 1, channel 2 and type iscsi give the label
                                    // Slot 1 - Channel 2 - iscsi. A blank slot still leaves the
                                    // Slot prefix in the label.
                                    val label = "Slot $controllerSlot - Channel $channel - $ioInterfaceType"

                                    val resource = HostInterfaceDefinition.DEFINITION.toResource(label,
                                            HostInterfaceDefinition.DEFINITION.toMetric("controller_id", controllerId),
                                            HostInterfaceDefinition.DEFINITION.toMetric("channel", channel),
                                            arrayIdMetric)

                                    // The slot metric is added only when a slot was found, unlike
                                    // the label, which always carries the slot text.
                                    if(controllerSlot.isNotBlank()) {
                                        MetricHelper.addMetricToResource(resource, controllerSlot, HostInterfaceDefinition.CONTROLLER_SLOT)
                                    }

                                    // The non-null assertion throws if the metric map has no
                                    // host_interfaces_in_graph entry. These shared definitions are
                                    // read from the whole host interface object, not from the
                                    // type-specific one.
                                    val processedDefinitions = HostInterfaceDefinition.METRIC_MAP["host_interfaces_in_graph"]!!

                                    MetricHelper.addMetricsBasedOnDefinitions(ContainerHelper.getDefinitionContainers(processedDefinitions), hostInterfaceJSONObject, resource)

                                    // These start as null so that any value a branch cannot find
                                    // or parse is left off the resource rather than recorded as a
                                    // default.
                                    var port: String? = null
                                    var currentInterfaceSpeed: Int? = null
                                    var maxInterfaceSpeed: Int? = null
                                    var isUp: Boolean? = null

                                    // Each branch reads the same four facts from differently
                                    // shaped JSON. iSCSI and InfiniBand resolve the port through
                                    // channelPortRef and SAS through iocPort|channelPortRef, while
                                    // Fibre Channel uses portName as given, so its port is a name
                                    // rather than a number.
                                    when(ioInterfaceType) {
                                        "iscsi" -> {
                                            port = getPortFromRef(channelPortRefToLocation, specificTypeJSONObject, "channelPortRef")
                                            currentInterfaceSpeed = MetricHelper.getIOInterfaceSpeedFromString(JSONParser.parseJSON(specificTypeJSONObject,
                                                    "interfaceData|ethernetData|currentInterfaceSpeed"))
                                            maxInterfaceSpeed = MetricHelper.getIOInterfaceSpeedFromString(JSONParser.parseJSON(specificTypeJSONObject,
                                                    "interfaceData|ethernetData|maximumInterfaceSpeed"))
                                            isUp = processLinkStatus(listOf("up"), JSONParser.parseJSON(specificTypeJSONObject,
                                                    "interfaceData|ethernetData|linkStatus"))
                                        }
                                        "fc" -> {
                                            port = if (specificTypeJSONObject.has("portName")) specificTypeJSONObject.get("portName").asString else null
                                            currentInterfaceSpeed = MetricHelper.getIOInterfaceSpeedFromString(JSONParser.parseJSON(specificTypeJSONObject, "currentInterfaceSpeed"))
                                            maxInterfaceSpeed = MetricHelper.getIOInterfaceSpeedFromString(JSONParser.parseJSON(specificTypeJSONObject, "maximumInterfaceSpeed"))
                                            isUp = processLinkStatus(listOf("up"), JSONParser.parseJSON(specificTypeJSONObject, "linkStatus"))
                                        }
                                        "ib" -> {
                                            port = getPortFromRef(channelPortRefToLocation, specificTypeJSONObject, "channelPortRef")
                                            currentInterfaceSpeed = MetricHelper.getIOInterfaceSpeedFromString(JSONParser.parseJSON(specificTypeJSONObject, "currentSpeed"))
                                            // InfiniBand reports a list of supported speeds
                                            // instead of a maximum. Entries that do not parse are
                                            // dropped and the highest remaining one is used:
                                            // parsed values 10 and 40 give 40, while an empty or
                                            // wholly unparseable list gives null.
                                            maxInterfaceSpeed = JSONParser.safelyGetJSONArray(specificTypeJSONObject, "supportedSpeed").map { MetricHelper.getIOInterfaceSpeedFromString(it.asString) }.filterNotNull().maxOrNull()
                                            // Which raw values count as up differs by type: up for
                                            // iSCSI and Fibre Channel, active for InfiniBand, and
                                            // optimal or degraded for SAS.
                                            isUp = processLinkStatus(listOf("active"), JSONParser.parseJSON(specificTypeJSONObject, "linkState"))
                                        }
                                        "sas" -> {
                                            port = getPortFromRef(channelPortRefToLocation, specificTypeJSONObject, "iocPort|channelPortRef")
                                            currentInterfaceSpeed = MetricHelper.getIOInterfaceSpeedFromString(JSONParser.parseJSON(specificTypeJSONObject, "currentInterfaceSpeed"))
                                            maxInterfaceSpeed = MetricHelper.getIOInterfaceSpeedFromString(JSONParser.parseJSON(specificTypeJSONObject, "maximumInterfaceSpeed"))
                                            isUp = processLinkStatus(listOf("optimal", "degraded"), JSONParser.parseJSON(specificTypeJSONObject,
                                                    "iocPort|state"))
                                        }
                                    }

                                    // The type named inside interfaceData decides which nested
                                    // block is read from the host interface object. ethernet reads
                                    // interfaceData|ethernetData|linkStatus and infiniband reads
                                    // interfaceData|infinibandData|linkStatus. The link counts as
                                    // up only for up, in any letter case.
                                    val type = JSONParser.parseJSON(specificTypeJSONObject, "interfaceData|type")

                                    if(listOf("ethernet", "infiniband").contains(type)) {
                                        val linkStatus = JSONParser.parseJSON(hostInterfaceJSONObject, "interfaceData|${type}Data|linkStatus")

                                        if(linkStatus.isNotBlank()) {
                                            resource.addMetric(HostInterfaceDefinition.DEFINITION.getMetricDefinition("link_status_up").toMetric(linkStatus.equals("up", ignoreCase = true)))
                                        }
                                    }

                                    // Optional values are added only when known. The type-specific
                                    // link_status_up is added after any link_status_up already
                                    // added above from interfaceData.
                                    if(port != null) resource.addMetric(HostInterfaceDefinition.DEFINITION.getMetricDefinition("port").toMetric(port))
                                    if(currentInterfaceSpeed != null) resource.addMetric(HostInterfaceDefinition.DEFINITION.getMetricDefinition("current_interface_speed").toMetric(currentInterfaceSpeed))
                                    if(maxInterfaceSpeed != null) resource.addMetric(HostInterfaceDefinition.DEFINITION.getMetricDefinition("maximum_interface_speed").toMetric(maxInterfaceSpeed))
                                    if(isUp != null) resource.addMetric(HostInterfaceDefinition.DEFINITION.getMetricDefinition("link_status_up").toMetric(isUp))

                                    // The label is also recorded as a metric, after all the other
                                    // metrics.
                                    resource.addMetric(HostInterfaceDefinition.DEFINITION.toMetric("label", label))

                                    // The safe call always finds the list here, because the
                                    // array's list was created at the top of the loop.
                                    output[arrayId]?.add(resource)
                                }
                            }
                        }
                    }
                }
            }

            return output
        }

        /**
         * Reads the port ref at the given path from the type-specific object and returns the
         * matching location's port number as text. For example, a ref mapped to a location with
         * portNumber 3 gives "3". A blank ref, or one absent from the index, gives null. The
         * non-null assertion relies on the containsKey check just before it.
         */
        private fun getPortFromRef(channelPortRefToLocation: Map<String, JsonObject>, jsonObject: JsonObject, channelPortRefField: String): String? {
                val portRef = JSONParser.parseJSON(jsonObject, channelPortRefField)
                return if (!portRef.isNullOrBlank() && channelPortRefToLocation.containsKey(portRef)) {
                    channelPortRefToLocation[portRef]!!["portNumber"].asInt.toString()
                } else {
                    null
                }
        }

        /**
         * Returns true when the raw status exactly matches one of upValues (case-sensitive), false
         * for any other non-blank value, and null when blank so the caller adds no metric. For
         * example, degraded checked against optimal and degraded gives true, while offline gives
         * false.
         */
        private fun processLinkStatus(upValues : List<String>, linkStatusValue : String) : Boolean? {
            return if (linkStatusValue.isNullOrBlank()) null
            else upValues.contains(linkStatusValue)
        }

    }

}
