package com.garterel.netapp.solidfire.utils

import com.garterel.excavator.JSON_TYPES
import com.garterel.excavator.JsonException
import com.garterel.excavator.MissingKeyException
import com.garterel.excavator.UnexpectedTypeException
import com.garterel.excavator.UnsupportedTypeException
import com.garterel.excavator.digElement
import com.garterel.exuno.common.KeyNotSpecifiedException
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlin.reflect.KClass

object JsonUtils {
    /**
     * SAFE Gson string element extraction
     * allow the API data retrieval to continue when there is missing data
     * @param record - json node to extract the JsonPrimitive
     * @param path - listOf("key1", "key2") for json walker
     * @return String value, or null when missing, blank or of another type
     */
    fun safeDigForStringElement(record: JsonObject, path: List<String>): String? {
        return try {
            val result = digTyped(record, path, String::class)
            // Empty and whitespace-only strings are reported as absent, like a missing key.
            if (result.isNullOrBlank()) null else result
        } catch (e: KeyNotSpecifiedException) {
            // A key that is not specified is only traced. Other JSON errors are logged at warn
            // level by logException.
            ExUnoLogger.trace(e.message, e)
            null
        } catch (e: JsonException) {
            logException(e)
            null
        }
    }

    /**
     * SAFE Gson number element extraction
     * allow the API data retrieval to continue when there is missing data
     * @param record - json node to extract the JsonPrimitive
     * @param path - listOf("key1", "key2") for json walker
     * @return Number value, or null when missing or of another type
     */
    fun safeDigForNumberElement(
        record: JsonObject,
        path: List<String>
    ): Number? {
        return try {
            digTyped(record, path, Number::class)
        } catch (e: KeyNotSpecifiedException) {
            ExUnoLogger.trace(e.message, e)
            null
        } catch (e: JsonException) {
            logException(e)
            null
        }
    }

    /**
     * SAFE Gson boolean element extraction
     * allow the API data retrieval to continue when there is missing data
     * @param record - json node to extract the JsonPrimitive
     * @param path - listOf("key1", "key2") for json walker
     * @return Boolean value, or null when missing or of another type
     *
     */
    fun safeDigForBooleanElement(record: JsonObject, path: List<String>): Boolean? {
        return try {
            digTyped(record, path, Boolean::class)
        } catch (e: KeyNotSpecifiedException) {
            ExUnoLogger.trace(e.message, e)
            null
        } catch (e: JsonException) {
            logException(e)
            null
        }
    }

    /**
     * Use the definition arrayKeyMap to get the JsonArray of records for the associated resource
     */
    fun getJsonArrayFromDefinition(
        clientCollection: Map<String, JsonObject>,
        resourceDefinition: IResourceDefinition,
        endpoint: SolidFireEndpoint
    ): JsonArray? {
        // Resource types with no array path for this endpoint give null.
        val pathToResource = endpoint.arrayKeyMap[resourceDefinition.type] ?: return null
        return getJsonArray(clientCollection, endpoint, pathToResource)
    }

    fun getJsonArray(
        clientCollection: Map<String, JsonObject>,
        endpoint: SolidFireEndpoint,
        path: List<String>
    ): JsonArray? {
        return try {
            // An endpoint with no collected response gives null without logging anything.
            val response = clientCollection[endpoint.key] ?: return null
            digTyped(response, path, JsonArray::class)
        } catch (e: KeyNotSpecifiedException) {
            ExUnoLogger.trace(e.message, e)
            null
        } catch (e: JsonException) {
            logException(e)
            null
        }
    }

    /**
     * Utility method for checking the "dependsOn".
     *
     * The "key" string should split by '/' to find the nested node
     *  for example: "featureInfo/state"
     *
     * @param record json object with a missing or null value
     * @param dependencyKey string with subsequent nested json
     * @return Boolean
     */
    fun checkElementIsNull(record: JsonObject, dependencyKey: String): Boolean {
        val element: JsonElement
        try {
            element = record.digElement(dependencyKey.split("/"))
        } catch (e: MissingKeyException) {
            // A missing key is treated the same as a null value.
            return true
        }
        // Besides a JSON null, the string "null" in any case also counts as null.
        return (element.isJsonNull || element.asString.equals("null", ignoreCase = true))
    }

    /**
     * Follow the path inside a JsonObject and extract a specific type of element
     * @param T Need to statically type the type you want to dig for
     * @param type A KClass representation of T
     * @return Value of Type T
     */
    private fun <T : Any> digTyped(
        record: JsonObject,
        path: List<String>,
        type: KClass<T>
    ): T? {
        // Reject types with no JSON_TYPES entry before walking the path, so an unsupported request
        // fails the same way whether or not the path exists.
        if (!JSON_TYPES.containsKey(type)) {
            throw UnsupportedTypeException(type.toString())
        }

        val element = record.digElement(path, emptyList())
        val fullPath = mutableListOf<String>().apply { addAll(path) }

        val result = try {
            // Gson's asJsonObject, asJsonArray and asJsonPrimitive throw IllegalStateException on
            // the wrong kind of element. That is turned into UnexpectedTypeException so the safe
            // callers can catch it as a JsonException.
            when (type) {
                JsonObject::class -> element.asJsonObject
                JsonArray::class -> element.asJsonArray
                else -> element.asJsonPrimitive
            }
        } catch (e: IllegalStateException) {
            val expected = JSON_TYPES[type]
            if (expected != null) {
                throw UnexpectedTypeException(element, expected, fullPath)
            } else {
                throw UnsupportedTypeException(type.toString())
            }
        }

        // Objects and arrays are already the requested kind here. Only primitives need the finer
        // check below.
        if (result !is JsonPrimitive) {
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        // check that the primitive holds the requested type
        val isExpectedType =
            when (type) {
                // Gson's asString also converts numbers and booleans to text, so without this
                // check a numeric 5 would come back as "5".
                String::class -> result.isString
                Number::class -> result.isNumber
                Boolean::class -> result.isBoolean
                else -> throw UnsupportedTypeException(type.toString())
            }

        if (!isExpectedType) {
            val expected = JSON_TYPES[type]
            if (expected != null) {
                throw UnexpectedTypeException(element, expected, fullPath)
            } else {
                throw UnsupportedTypeException(type.toString())
            }
        }

        @Suppress("UNCHECKED_CAST")
        return when (type) {
            // The kind was checked above, so these conversions are not expected to throw.
            String::class -> result.asString
            Number::class -> result.asNumber
            else -> result.asBoolean
        } as T?
    }

    // notify the user of the exception but keep retrieving data
    private fun logException(e: Throwable) {
        // Only the message goes to warn. The stack trace is logged at debug level.
        ExUnoLogger.warn(e.message)
        ExUnoLogger.debug(e.message, e)
    }
}
