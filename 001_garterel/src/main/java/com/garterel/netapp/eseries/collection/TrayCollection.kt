/*
 * Turns a per-array JSON graph into tray resources, keyed by the graph's entry keys. For each
 * entry, getResources groups fans, batteries, power supplies, thermal sensors and controllers by
 * their tray reference. It then builds one resource per tray, adding definition-driven metrics and
 * per-tray optimal percentages over the matching components. Last, addDriveTechnologyMetrics adds
 * drive technology flags from the same tray JSON, and the label metric is added after that.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoResource
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.definitions.ControllerDefinition
import com.garterel.netapp.eseries.definitions.TrayDefinition
import com.garterel.netapp.eseries.util.ContainerHelper
import com.garterel.netapp.eseries.util.JSONParser
import com.garterel.netapp.eseries.util.MetricHelper

class TrayCollection {
    companion object {
        /**
         * Creates and returns resources for all trays in all units in [resultSet].
         */
        @Throws(ExUnoException::class)
        fun getResources(resultSet: ResultSet): Map<String, MutableList<ExUnoResource>> {
            val output = mutableMapOf<String, MutableList<ExUnoResource>>()
            // Only the first container of the "keys" definition is used as the resource key. The
            // !! throws if the map has no "keys" entry, and [0] throws if that entry yields no
            // containers.
            val resourceKey = ContainerHelper.getDefinitionContainers(TrayDefinition.METRIC_MAP["keys"]!!)[0]

            for (entry in resultSet.graph.entries) {
                // The list is created before the tray check, so every graph key appears in the
                // result, with an empty list when it has no trays.
                output[entry.key] = mutableListOf()

                // If the tray key is not found, skip to the next entry
                if (!entry.value.has("tray")) continue

                // Build a lookup map of the components for each individual tray
                val componentBundle = JSONParser.safelyGetJSONObject(entry.value, "componentBundle")
                // Each map is keyed by the value found at "physicalLocation|trayRef" in each
                // component. This lets each tray below look up its own components by trayRef.
                val trayRefToFans = JSONParser.getMapOfValueToObjects(JSONParser.safelyGetJSONArray(componentBundle, "fan"), "physicalLocation|trayRef")
                val trayRefToBatteries = JSONParser.getMapOfValueToObjects(JSONParser.safelyGetJSONArray(componentBundle, "battery"), "physicalLocation|trayRef")
                val trayRefToPowerSupplies = JSONParser.getMapOfValueToObjects(JSONParser.safelyGetJSONArray(componentBundle, "powerSupply"), "physicalLocation|trayRef")
                val trayRefToThermalSensor = JSONParser.getMapOfValueToObjects(JSONParser.safelyGetJSONArray(componentBundle, "thermalSensor"), "physicalLocation|trayRef")
                // Controllers are read from the entry itself, not from componentBundle like the
                // other components.
                val trayRefToController = JSONParser.getMapOfValueToObjects(JSONParser.safelyGetJSONArray(entry.value, "controller"), "physicalLocation|trayRef")

                // Built once per graph entry and shared by every tray resource created for that
                // entry.
                val arrayIdMetric: ExUnoMetric = ControllerDefinition.DEFINITION.toMetric("array_id", entry.key)

                // Create the tray resources in the [output]
                for (ele in entry.value.getAsJsonArray("tray")) {
                    val json = ele.asJsonObject
                    val resourceKeyValue = JSONParser.parseJSON(json, resourceKey.jsonPath)

                    // Skip tray if key cannot be parsed from the json
                    if (resourceKeyValue.isBlank()) {
                        ExUnoLogger.debug("Not creating Tray resource because key field " + resourceKey.name + " is missing from JSON: " + json)
                        continue
                    }

                    // This value is the lookup key into the component maps built above, so it must
                    // use the same form as each component's physicalLocation trayRef.
                    val trayRef = JSONParser.parseJSON(json, "trayRef")
                    val trayId = JSONParser.parseJSON(json, TrayDefinition.TRAY_ID.jsonPath)
                    // For example, a trayId of 85 gives the label "Tray 85", which is both the
                    // resource label and the "label" metric.
                    val resourceLabel = "Tray $trayId"
                    val trayResource: ExUnoResource = TrayDefinition.DEFINITION.toResource(
                            resourceLabel,
                            ContainerHelper.buildMetricDefinition(resourceKey, true).toMetric(resourceKeyValue),
                            arrayIdMetric
                    )
                    // Adds the metrics listed under "trays_in_graph", with their values read from
                    // this tray's JSON.
                    MetricHelper.addMetricsBasedOnDefinitions(ContainerHelper.getDefinitionContainers(TrayDefinition.METRIC_MAP["trays_in_graph"]!!), json, trayResource)

                    // Add optimal percentage metrics
                    MetricHelper.addOptimalPercentage(TrayDefinition.DEFINITION.getMetricDefinition("optimal_fan_percentage"), "status", trayRef, trayRefToFans, trayResource)
                    MetricHelper.addOptimalPercentage(TrayDefinition.DEFINITION.getMetricDefinition("optimal_battery_percentage"), "status", trayRef, trayRefToBatteries, trayResource)
                    MetricHelper.addOptimalPercentage(TrayDefinition.DEFINITION.getMetricDefinition("optimal_power_supply_percentage"), "status", trayRef, trayRefToPowerSupplies, trayResource)
                    MetricHelper.addOptimalPercentage(TrayDefinition.DEFINITION.getMetricDefinition("optimal_thermal_sensor_percentage"), "status", trayRef, trayRefToThermalSensor, trayResource)
                    MetricHelper.addOptimalPercentage(TrayDefinition.DEFINITION.getMetricDefinition("optimal_controller_percentage"), "status", trayRef, trayRefToController, trayResource)

                    // Add metrics for the technologies which are supported on this tray
                    addDriveTechnologyMetrics(trayResource, json)
                    trayResource.addMetric(TrayDefinition.DEFINITION.toMetric("label", resourceLabel))
                    // The safe call never skips, because the list for this key was created at the
                    // top of the outer loop.
                    output[entry.key]?.add(trayResource)
                }
            }

            return output
        }

        /**
         * Adds metrics to the [resource] for each drive technology supported by the tray
         * which is present in the [tray] JSONObject.
         */
        @Throws(ExUnoException::class)
        private fun addDriveTechnologyMetrics(resource: ExUnoResource, tray: JsonObject) {
            val driveTechnologyValue = JSONParser.safelyGetJSONArray(tray, "driveTechnologies")

            // When the array is empty, none of the drive technology metrics are added, so they are
            // absent rather than false.
            if (driveTechnologyValue.size() == 0) return

            val driveTechnologyList = driveTechnologyValue.map { driveTech -> driveTech.asString }
            // For example, ["sas", "sata"] gives the list "sas, sata", sets sas and sata to true,
            // and sets every other flag below to false.
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("drive_technologies_list", driveTechnologyList.joinToString(", ")))
            // contains is an exact, case-sensitive match. "all" only sets this flag and does not
            // turn on the individual technology flags.
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("all_drive_technologies_enabled", driveTechnologyList.contains("all")))
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("scsi_drive_technology_enabled", driveTechnologyList.contains("scsi")))
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("fibre_drive_technology_enabled", driveTechnologyList.contains("fibre")))
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("sata_drive_technology_enabled", driveTechnologyList.contains("sata")))
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("pata_drive_technology_enabled", driveTechnologyList.contains("pata")))
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("fibre520b_drive_technology_enabled", driveTechnologyList.contains("fibre520b")))
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("sas_drive_technology_enabled", driveTechnologyList.contains("sas")))
            // This is the only flag set by either of two values, "unknown" or "__UNDEFINED".
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("unknown_drive_technology_enabled", driveTechnologyList.contains("unknown") || driveTechnologyList.contains("__UNDEFINED")))
            resource.addMetric(TrayDefinition.DEFINITION.toMetric("sas4k_drive_technology_enabled", driveTechnologyList.contains("sas4k")))
        }
    }
}
