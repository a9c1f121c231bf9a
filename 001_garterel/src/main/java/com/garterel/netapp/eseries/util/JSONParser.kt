/*
 * Reads values from Gson JSON trees as strings, where a key may name nested objects separated by
 * "|". parseJSON routes plain keys to parseJSONObject and nested keys to parseNestedJSON, which
 * descends one object per call until two names remain. The remaining helpers build on parseJSON's
 * string result: grouping array elements by a value, or turning the text back into a JsonArray or
 * JsonObject. A missing value generally comes back as an empty string, which callers treat as
 * blank.
 */
package com.garterel.netapp.eseries.util

import com.garterel.excavator.JsonException
import com.garterel.excavator.digElement
import com.garterel.exuno.logging.ExUnoLogger
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class JSONParser {
    companion object {


        fun parseJSON(json: JsonObject, jsonKey : String): String {

            // For example "a|b|c" takes the nested path, while "a" is read directly from this
            // object.
            if(jsonKey.contains("|")) {
                return parseNestedJSON(json,jsonKey)
            }
            else {
                return parseJSONObject(json, jsonKey)
            }



        }

        fun parseJSONObject(json: JsonObject, jsonKey: String) : String {
            // asString works for primitives; arrays and objects throw, and the lookup is then
            // repeated to return the element's JSON text.
            try {
                 return json.digElement(listOf(jsonKey)).asString
            }
            // Elements that cannot be read as a string are returned as their JSON text
            catch(e : UnsupportedOperationException)
            {
                return json.digElement(listOf(jsonKey)).toString()
            }catch (e : IllegalStateException){
                return json.digElement(listOf(jsonKey)).toString()
            } catch (e : JsonException) {
                // The empty string signals a missing value; the other helpers check isBlank to
                // detect it.
                ExUnoLogger.debug("Unable to cast metric value to string: [${e.message}]")
                return ""
            }
        }

        /***
         * For nested JSON objects, we need to first split up the names
         */
        fun parseNestedJSON(json: JsonObject, jsonKey: String): String {
            val nameArray = jsonKey.split("|")
            if (nameArray.size < 2) {
                return ""
            }
            // A missing first name yields an empty string instead of letting getAsJsonObject fail.
            if(!json.has(nameArray[0])){
                return ""
            }

            val jsonObject = json.getAsJsonObject(nameArray[0])
            if (nameArray.size == 2) {

                return parseJSONObject(jsonObject,nameArray[1])
            } else {

                // For "a|b|c" this descends into "a" and recurses with "b|c", which then reads "c"
                // from object "b".
                return parseNestedJSON(jsonObject, nameArray.subList(1, nameArray.size).joinToString(("|")))
            }
        }

        /**
         * Groups the objects in an array into a map keyed by their value at the given key; objects with a blank value are skipped.
         * This is useful to quickly find the JSONObjects that match certain parameters.
         */
        fun getMapOfValueToObjects(objects: JsonArray?, jsonKey: String): Map<String, List<JsonObject>> {
            val output = mutableMapOf<String, MutableList<JsonObject>>()
            if (objects == null) {
                return output
            }

            objects.forEach {
                // Every array element must be a JsonObject; any other element makes the cast
                // throw.
                val jsonObject = it as JsonObject
                val metricString = parseJSON(jsonObject, jsonKey)
                if (metricString.isBlank()) return@forEach
                // Objects sharing a value are grouped in array order, so "x" appearing twice gives
                // a list of two objects.
                if (!output.containsKey(metricString)) {
                    output[metricString] = mutableListOf()
                }
                output[metricString]?.add(jsonObject)
            }

            return output
        }

        fun safelyGetJSONArray(jsonObject: JsonObject, key: String) : JsonArray {
            val result = parseJSON(jsonObject, key)
            if(result.isBlank()) return JsonArray()

            // Non-array text is split on commas, so "x,y" becomes ["x","y"] and a single value "5"
            // becomes ["5"].
            if(!result.startsWith("[")) {
                val values = result.split(",")
                val valueArray = JsonArray(values.size)
                values.forEach { value ->
                    valueArray.add(value)
                }
                return valueArray
            }

            // Text starting with "[" is parsed back into a real array, keeping element types.
            return Gson().fromJson(result, JsonArray::class.java)
        }

        fun safelyGetJSONObject(jsonObject: JsonObject,key : String) : JsonObject {
            val result = parseJSON(jsonObject, key)

            // Missing values and array text both give an empty object rather than a parse failure.
            if(result.isBlank() || result.startsWith("[")) return JsonObject()

            return Gson().fromJson(result, JsonObject::class.java)
        }

    }
}
