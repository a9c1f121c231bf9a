/*
 * Builds typed metrics and attaches them to ExUnoResource objects. It rolls child metrics up onto
 * parent resources as sums or averages, and it turns strings pulled from JSON into metrics of the
 * definition's data type. It also derives storage figures such as the optimal-status percentage,
 * the maximum IOps of a volume group and IOps utilization. All helpers sit in a companion object
 * that keeps no state, so each call acts only on the resources passed in. Later steps read metrics
 * that earlier steps added, so addIOpsUtilization yields nothing until the max IOps metric has
 * been added to the resource.
 */
package com.garterel.netapp.eseries.util

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoMetricClass
import com.garterel.exuno.common.InvalidValueException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.exuno.result.IResource
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.containers.ComputedContainer
import com.garterel.netapp.eseries.containers.DefinitionContainer
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.containers.RollupContainer
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Contains static methods used to help with adding metrics to resources.
 *
 */
class MetricHelper {
    companion object {

        /**
         * For each parent resource, sums the given metrics over its matching child resources
         */
        @Throws(InvalidValueException::class)
        fun addAggregateMetrics(childResourceKind: String,
                                childMetricToMatch: String,
                                parentMetricToMatch: String,
                                definitionList: List<RollupContainer>,
                                parentResources: List<ExUnoResource>,
                                existingResources: ExUnoCollectionResult){


            // Children are the resources of childResourceKind whose childMetricToMatch value
            // equals the parent's parentMetricToMatch value, ignoring case. The child list is
            // fetched and filtered again for every parent.
            for(parent in parentResources){
                val refId = parent.getMetricStringValue(parentMetricToMatch)

                val children = existingResources.getResourcesOfType(childResourceKind).filter {
                    it.getMetricStringValue(childMetricToMatch).equals(refId, true)
                }

                // Every rollup definition adds a metric to the parent, even when no child matches,
                // in which case the sum is 0. Children that lack the metric are skipped rather
                // than counted as zero.
                for(stat in definitionList){

                    var sum = 0.0f
                    for(child in children){
                        if(!child.hasMetric(stat.childMetricKind)) continue
                        // The sum is kept as a Float, so very large totals lose precision.
                        sum += child.getMetricNumberValue(stat.childMetricKind).toFloat()
                    }

                    parent.addMetric(ContainerHelper.buildMetricDefinition(stat).toMetric(sum))

                }

            }

        }

        /**
         * Works like addAggregateMetrics but divides by the number of children that actually have
         * the metric. For example, children with 10 and 20 plus one child without the metric give
         * 15, not 10.
         */
        @Throws(InvalidValueException::class)
        fun addAverageMetrics(childResourceKind: String,
                              childMetricToMatch: String,
                              parentMetricToMatch: String,
                              definitionList: List<RollupContainer>,
                              parentResources: List<ExUnoResource>,
                              existingResources: ExUnoCollectionResult){


            for(parent in parentResources){
                val refId = parent.getMetricStringValue(parentMetricToMatch)

                val children = existingResources.getResourcesOfType(childResourceKind).filter {
                    it.getMetricStringValue(childMetricToMatch).equals(refId, true)
                }

                for(stat in definitionList){

                    var sum = 0.0f
                    var count = 0
                    for(child in children){
                        if(!child.hasMetric(stat.childMetricKind)) continue
                        count++
                        sum += child.getMetricNumberValue(stat.childMetricKind).toFloat()
                    }

                    // Unlike the sum, which adds 0 when nothing matches, no average metric is
                    // added when no child has the metric.
                    if(count == 0){
                        ExUnoLogger.debug("No child resources of type [${stat.childResourceKind}] have the metric [${stat.childMetricKind}]. Not adding the average metric.")
                        continue
                    }

                    sum /= count

                    parent.addMetric(ContainerHelper.buildMetricDefinition(stat).toMetric(sum))

                }

            }

        }

        /**
         * Converts a raw string according to its definition. A "Timestamp" tag takes precedence
         * over the data type. Non-numeric text makes toLong, toFloat or toInt throw
         * NumberFormatException. toBoolean gives true only for "true" in any letter case.
         */
        fun addMetricToResource(resource: ExUnoResource, metricValue: String, definition: IMetricDefinitionContainer){
            if(definition.tags.contains("Timestamp")){
                // The value is read as Unix seconds and scaled to the milliseconds that Date
                // expects. For example, "0" becomes 1970-01-01T00:00:00+0000 when the JVM's
                // default zone is UTC.
                val time = Date(metricValue.toLong()*1000)//convert from Unix Time to Milliseconds
                //format desired: no milliseconds included
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

                // SimpleDateFormat uses the JVM's default time zone, and Z writes its offset, such
                // as +0000. A new formatter is built on each call, so no instance is shared.
                resource.addMetric(ContainerHelper.buildMetricDefinition(definition).toMetric(format.format(time)))
            } else if (definition.type == ExUnoDataType.FLOAT) {
                resource.addMetric(ContainerHelper.buildMetricDefinition(definition).toMetric(metricValue.toFloat()))
            } else if (definition.type == ExUnoDataType.INTEGER){
                resource.addMetric(ContainerHelper.buildMetricDefinition(definition).toMetric(metricValue.toInt()))
            } else if (definition.type == ExUnoDataType.BOOLEAN){
                resource.addMetric(ContainerHelper.buildMetricDefinition(definition).toMetric(metricValue.toBoolean()))
            } else {
                resource.addMetric(ContainerHelper.buildMetricDefinition(definition).toMetric(metricValue))
            }
        }

        /**
         * Copies a metric into a new metric of class KEY. It keeps the type, label, units and
         * timestamp, and takes the number, boolean or string value according to the source's data
         * type.
         */
        fun convertMetricToMetricKey(metric: IMetric) : ExUnoMetric{
            if(metric.dataType.isNumeric()){
                return ExUnoMetric(metric.type, metric.typeLabel, metric.numberValue, ExUnoMetricClass.KEY, metric.units, metric.timestamp)
            } else if(metric.dataType.isBoolean()){
                return ExUnoMetric(metric.type, metric.typeLabel, metric.booleanValue, ExUnoMetricClass.KEY, metric.units, metric.timestamp)
            } else {
                return ExUnoMetric(metric.type, metric.typeLabel, metric.stringValue, ExUnoMetricClass.KEY, metric.units, metric.timestamp)
            }
        }

        fun addMetricsBasedOnDefinitions(definitionList: List<DefinitionContainer>, jsonObject: JsonObject, resource: ExUnoResource){

            for(metric in definitionList){

                // A blank result is skipped, so nothing is added for that definition.
                val metricString = JSONParser.parseJSON(jsonObject, metric.jsonPath)

                if(metricString.isBlank()) continue

                MetricHelper.addMetricToResource(resource, metricString, metric)
            }
        }

        /**
         * A null list adds nothing. Every object is applied to the same resource, so a path
         * present in several objects adds one metric per object.
         */
        fun addMetricsBasedOnDefinitionsWithList(definitionList: List<DefinitionContainer>, jsonList: List<JsonObject>?, resource: ExUnoResource){

            if(jsonList == null) return

            for(jsonObject in jsonList) {
                addMetricsBasedOnDefinitions(definitionList, jsonObject, resource)
            }

        }

        /**
         * Adds the percentage of objects under reference whose pathToStatus member equals
         * "optimal", ignoring case. Objects without that member do not count toward the total.
         * pathToStatus is looked up as a direct member name, not a nested path. For example, 3
         * optimal out of 4 gives 75.0.
         */
        @Throws(InvalidValueException::class)
        fun addOptimalPercentage(metricDefinition: IMetricDefinition, pathToStatus: String, reference: String, refToObjects: Map<String, List<JsonObject>>, resource: ExUnoResource){
            if(reference.isBlank() || !refToObjects.containsKey(reference)) return

            var total = 0
            var optimal = 0

            val list = refToObjects[reference] ?: emptyList()

            for(theObject in list){
                if(!theObject.has(pathToStatus)) continue

                total++

                if(theObject.get(pathToStatus).asString.equals("optimal", true)) optimal++
            }

            // Dividing by a Double avoids integer division. When no object had the member, no
            // metric is added.
            if(total > 0) resource.addMetric(metricDefinition.toMetric(optimal/total.toDouble()*100))
        }

        /**
         * Maps an exact, case-sensitive speed string to a number in megabit steps, for example
         * "speed2pt5Gig" to 2500 and "speed10meg" to 10. Null or any unlisted string gives null.
         */
        fun getIOInterfaceSpeedFromString(value: String?): Int?{
            when (value){
                "speed1gig" -> return 1000
                "speed2gig" -> return 2000
                "speed3gig" -> return 3000
                "speed4gig" -> return 4000
                "speed5gig" -> return 5000
                "speed6gig" -> return 6000
                "speed8gig" -> return 8000
                "speed10gig" -> return 10_000
                "speed10meg" -> return 10
                "speed12gig" -> return 12_000
                "speed15gig" -> return 15_000
                "speed16gig" -> return 16_000
                "speed20gig" -> return 20_000
                "speed30gig" -> return 30_000
                "speed40gig" -> return 40_000
                "speed56gig" -> return 56_000
                "speed60gig" -> return 60_000
                "speed2pt5Gig" -> return 2500
                "speed100meg" -> return 100
                else -> return null
            }
        }

        //The max IOps of a volume group is approximated by adding together the max IOps of all drives under it.
        //The algorithm for finding the max IOps is:
        //TotalDrivesMaxIOps * (ReadIops/TotalIops + WriteIops/TotalIops/RAIDPenalty)
        fun addMaxIOps(volumeGroup: IResource, existingResources: ExUnoCollectionResult, maxIOpsComputedContainer: ComputedContainer){
            // Without all four of these volume-group metrics, no max IOps metric is added.
            if(!volumeGroup.hasMetric("total_drive_write_iops") ||
                !volumeGroup.hasMetric("total_drive_read_iops") ||
                    !volumeGroup.hasMetric("total_drive_combined_iops") ||
                        !volumeGroup.hasMetric("raid_penalty")) return

            var totalDrivesMaxIOps = 0.0f
            var totalDrives = 0

            val writeIops = volumeGroup.getMetricNumberValue("total_drive_write_iops").toFloat()
            val readIops = volumeGroup.getMetricNumberValue("total_drive_read_iops").toFloat()
            val combinedIops = volumeGroup.getMetricNumberValue("total_drive_combined_iops").toFloat()
            val raidPenalty = volumeGroup.getMetricNumberValue("raid_penalty").toInt()

            // A drive counts only if it has maximum_iops and its current_volume_group_ref exactly
            // matches the volume group's id, with case mattering here.
            for(drive in existingResources.getResourcesOfType("drive")){
                if(!drive.hasMetric("maximum_iops") || !drive.hasMetric("current_volume_group_ref")
                    || !drive.getMetricStringValue("current_volume_group_ref").equals(volumeGroup.getMetricStringValue("id"))) continue

                totalDrivesMaxIOps += drive.getMetricNumberValue("maximum_iops").toFloat()
                totalDrives++
            }

            // A volume group with no matching drives gets no metric.
            if(totalDrives == 0) return

            var maxIOps = totalDrivesMaxIOps
            // Example: drives summing to 1000, with 60 read, 40 write, 100 combined and a raid
            // penalty of 2, give 1000 * (0.4 / 2 + 0.6) = 800.
            if(combinedIops != 0.0f){//with no IO the unscaled sum is used
                //scale by the read/write mix, weighting writes by the RAID penalty
                maxIOps *= (writeIops/combinedIops/raidPenalty) + readIops/combinedIops
            }

            // The cast throws ClassCastException if the resource is another IResource type. The
            // Float is passed as a string and parsed again by the container's data type or
            // timestamp tag.
            addMetricToResource(volumeGroup as ExUnoResource, maxIOps.toString(), maxIOpsComputedContainer)
        }

        @Throws(InvalidValueException::class)
        fun addIOpsUtilization(resource: ExUnoResource,
                               maxIOpsDefinition: IMetricDefinition,
                               readIOpsDefinition: IMetricDefinition,
                               writeIOpsDefinition: IMetricDefinition,
                               iopsUtilizationDefinition: IMetricDefinition){

            // Runs only when max IOps is present. A missing read or write metric counts as 0.
            // Example: 300 read plus 100 write against a max of 800 gives 50.0.
            if(!resource.hasMetric(maxIOpsDefinition.type)) return

            var combinedIOps = 0.0f

            if(resource.hasMetric(readIOpsDefinition.type))
                combinedIOps += resource.getMetricNumberValue(readIOpsDefinition.type).toFloat()

            if(resource.hasMetric(writeIOpsDefinition.type))
                combinedIOps += resource.getMetricNumberValue(writeIOpsDefinition.type).toFloat()

            val maxIOps = resource.getMetricNumberValue(maxIOpsDefinition.type).toFloat()
            val iopsUtilization = combinedIOps / maxIOps * 100

            resource.addMetric(iopsUtilizationDefinition.toMetric(iopsUtilization))
        }
    }
}
