/*
 * Builds one LUN resource for each volume mapping of each array, keyed and labelled by the
 * mapping's key field and enriched with the volume's own label, looked up from the array's graph.
 * Volume labels are first indexed by volumeRef. Then each mapping that has both a key value and a
 * volumeRef becomes a resource carrying the key metric, the array id metric, the properties
 * metrics and its label. The result holds one list per array in the volume mappings, empty when no
 * mapping qualifies.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.definitions.LUNDefinition
import com.garterel.netapp.eseries.util.ContainerHelper
import com.garterel.netapp.eseries.util.JSONParser
import com.garterel.netapp.eseries.util.MetricHelper

class LUNCollection {

    companion object {

        /**
         * Based on LUNDefinition build ExUnoResources for each array
         *
         * @param resultSet a [ResultSet] object representing JSON returned from NetApp
         * @return a map of arrayId to list of ExUnoResources
         */
        @Throws(ExUnoException::class)
        fun getResources(resultSet: ResultSet): Map<String, List<ExUnoResource>> {

            val output = mutableMapOf<String, MutableList<ExUnoResource>>()

            val volumeMappingsMap = resultSet.volumeMappings
            val graphJSON = resultSet.graph

            val keyField = LUNDefinition.KEY_DEFINITION

            // Arrays are taken from the volume mappings, not from the graph. An array with no
            // graph entry or no volume list still gets its LUNs, just without volume names in
            // their labels.
            volumeMappingsMap.forEach { (arrayId, volumeMappingsJSON) ->

                output[arrayId] = mutableListOf()

                // The volume ref is used to provide a better label for the LUN.
                // e.g, "LUN 5 - Fast_Storage"
                val volumes = if (graphJSON.containsKey(arrayId) && (graphJSON[arrayId] as JsonObject).has("volume")) {
                    (graphJSON[arrayId] as JsonObject)["volume"] as JsonArray
                } else {
                    JsonArray(0)
                }
                // Only volumes with both a non-blank volumeRef and a non-blank label are indexed,
                // and a repeated volumeRef keeps the last label seen.
                val volumeRefToLabel = mutableMapOf<String, String>()
                volumes.forEach { volumeElement ->
                    val volumeObject = volumeElement as JsonObject
                    if ((volumeObject.has("volumeRef"))
                            && !volumeObject["volumeRef"].asString.isNullOrBlank()
                            && (volumeObject.has("label")
                                    && !volumeObject["label"].asString.isNullOrBlank()) ) {
                        volumeRefToLabel[volumeObject["volumeRef"].asString] = volumeObject["label"].asString
                    }
                }

                val arrayIdMetric = LUNDefinition.DEFINITION.toMetric("array_id", arrayId)

                volumeMappingsJSON.forEach { jsonElement ->
                    val jsonObject = jsonElement as JsonObject
                    val value = JSONParser.parseJSON(jsonObject, keyField.jsonPath)
                    val volumeRef = JSONParser.parseJSON(jsonObject, LUNDefinition.VOLUME_REF.jsonPath)

                    // Mappings lacking the key value or the volumeRef are skipped with a debug
                    // message, and the rest of the array's mappings are still processed.
                    if(value.isNullOrBlank() || volumeRef.isNullOrBlank()) {
                        ExUnoLogger.debug("Not creating LUN resource because key field, '${keyField.jsonPath}' was missing from JSON: $jsonObject")
                    }
                    else {

                        if (volumeRef.isNullOrBlank()) {
                            ExUnoLogger.debug("Not creating LUN resource because one or both fields required to create label, '${LUNDefinition.KEY_DEFINITION.jsonPath}' and '${LUNDefinition.VOLUME_REF.jsonPath}' were missing from JSON: $jsonObject")
                            return@forEach
                        }
                        val volumeLabel = if (volumeRefToLabel.containsKey(volumeRef)) {
                            " - ${volumeRefToLabel[volumeRef]!!}"
                        } else {
                            ""
                        }
                        // A volumeRef with no indexed label gives just LUN and the key value, for
                        // example LUN 5.
                        val label = "LUN $value${volumeLabel}"

                        val instanceMetric = ContainerHelper.buildMetricDefinition(keyField, true).toMetric(value)

                        val resource = LUNDefinition.DEFINITION.toResource(label, instanceMetric, arrayIdMetric)

                        // The non-null assertion throws if the definitions map has no properties
                        // entry. Those properties are read from the mapping object itself.
                        val definitionContainers = ContainerHelper.getDefinitionContainers(LUNDefinition.DEFINITIONS_MAP["properties"]!!)
                        MetricHelper.addMetricsBasedOnDefinitions(definitionContainers, jsonObject, resource)

                        resource.addMetric(LUNDefinition.DEFINITION.toMetric("label", label))

                        // The safe call always finds the list, since each array's entry is created
                        // before its mappings are visited.
                        output[arrayId]?.add(resource)
                    }
                }
            }

            return output
        }

    }

}
