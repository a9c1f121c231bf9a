package com.garterel.netapp.solidfire.utils

import com.garterel.excavator.JSON_TYPES
import com.garterel.excavator.JsonException
import com.garterel.excavator.UnexpectedTypeException
import com.garterel.excavator.UnsupportedTypeException
import com.garterel.excavator.digElement
import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.InvalidValueException
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.IMetric
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.JSON_FIELD_METADATA
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Helper class to create Metrics for a Resource
 */
object MetricsCreator {

    /**
     * Loops over metric definitions and creates metrics
     */
    fun createMetricsFromEndpointObject(
        record: JsonObject,
        endpoint: SolidFireEndpoint,
        resourceDefinition: IResourceDefinition
    ): List<IMetric> {

        // no metrics are defined for this endpoint so no metrics
        val metricDefinitions = EndpointUtils.getMetricDefinitionsByEndpoint(resourceDefinition, endpoint)
        if (metricDefinitions.isEmpty()) return listOf()

        // Getting to here implies that we have at least one metric definition so now we need to create the metrics
        val metrics = mutableListOf<ExUnoMetric>()
        for (metricDefinition in metricDefinitions) {

            // get the json data field
            val jsonFields = metricDefinition.getMetadata(JSON_FIELD_METADATA).toString().split("/")

            // Attempt to extract the data
            val metric = try {
                when(metricDefinition.dataType) {
                    ExUnoDataType.STRING -> {
                        val result = getFromJson<String>(record, jsonFields)
                        metricDefinition.toMetric(result)
                    }
                    ExUnoDataType.INTEGER, ExUnoDataType.COUNTER -> {
                        val result = getFromJson<Number>(record, jsonFields)
                        // Converting to Long drops any fractional part, so 3.7 becomes 3.
                        metricDefinition.toMetric(result.toLong())
                    }
                    ExUnoDataType.FLOAT -> {
                        val result = getFromJson<Number>(record, jsonFields)
                        metricDefinition.toMetric(result.toDouble())
                    }
                    ExUnoDataType.BOOLEAN -> {
                        val result = getFromJson<Boolean>(record, jsonFields)
                        metricDefinition.toMetric(result)
                    }
                    else -> {
                        // Any other data type is read as a JSON string, so a number or boolean at
                        // that key fails the type check.
                        val result = getFromJson<String>(record, jsonFields)
                        metricDefinition.toMetric(result)
                    }
                }
            }
            // the json does not have the key for this metric, it just won't be collected
            catch (e: JsonException) {
                ExUnoLogger.info("Metric '${metricDefinition.type}' cannot "
                        + "be created for resource type '${resourceDefinition.type}' "
                        + "as there is no defined key '$jsonFields' in the JSON object."
                )
                ExUnoLogger.debug(e.message, e) // Gets the JsonException message
                null
            }
            // the value at the key could not be turned into the metric's data type
            catch (e: InvalidValueException) {
                ExUnoLogger.info("Metric '${metricDefinition.type}' cannot "
                        + "be created for resource type '${resourceDefinition.type}' "
                        + "because data type ${metricDefinition.dataType.name} was not found "
                        + "in the response JSON object at key '$jsonFields'."
                )
                ExUnoLogger.debug(e.message, e)
                null
            }

            // if we didn't create a metric, don't add it to the list
            if(metric == null) continue
            metrics.add(metric)
        }

        return metrics
    }

    /**
     * Digs the element at the given path out of the record and returns it as the requested type
     */
    private inline fun <reified T : Any> getFromJson(record: JsonObject, path: List<String>): T {
        val pathToThis = emptyList<String>()
        // An unsupported T is rejected before the record is dug into.
        if (!JSON_TYPES.containsKey(T::class)) throw UnsupportedTypeException(T::class.toString())

        val element = record.digElement(path, pathToThis)
        // pathToThis is empty, so fullPath is the same as path.
        val fullPath = pathToThis + path

        // Gson's asJsonObject, asJsonArray and asJsonPrimitive throw IllegalStateException when
        // the element is a different kind. That is rethrown as UnexpectedTypeException carrying
        // the full path.
        val primitive = try {
            when (T::class) {
                // Object and array types return here and skip the primitive checks below.
                JsonObject::class -> return element.asJsonObject as T
                JsonArray::class -> return element.asJsonArray as T
                else -> element.asJsonPrimitive
            }
        } catch (e: IllegalStateException) {
            val expectedJsonType = JSON_TYPES[T::class] ?: throw UnsupportedTypeException(T::class.toString())
            throw UnexpectedTypeException(element, expectedJsonType, fullPath)
        }

        // The primitive's kind is checked before converting because Gson's getters coerce:
        // asString would accept a JSON number and asBoolean would parse any string. Without this
        // check a mismatched value would become a metric instead of an error.
        val isExpectedType = when (T::class) {
            String::class -> primitive.isString
            Number::class -> primitive.isNumber
            Boolean::class -> primitive.isBoolean
            else -> throw UnsupportedTypeException(T::class.toString())
        }
        if (!isExpectedType) {
            val expectedJsonType = JSON_TYPES[T::class] ?: throw UnsupportedTypeException(T::class.toString())
            throw UnexpectedTypeException(element, expectedJsonType, fullPath)
        }

        return when (T::class) {
            String::class -> primitive.asString as T
            Number::class -> primitive.asNumber as T
            Boolean::class -> primitive.asBoolean as T
            else -> throw UnsupportedTypeException(T::class.toString())
        }
    }

}
