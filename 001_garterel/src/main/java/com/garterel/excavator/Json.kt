package com.garterel.excavator

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.reflect.KClass

open class JsonException(message: String) : RuntimeException(message)

class MissingKeyException(path: List<String>) : JsonException("Missing key at JSON Pointer ${toJsonPointer(path)}")

class UnsupportedTypeException(typeName: String) : JsonException("Type $typeName has no JSON type")

/** The Kotlin classes a value can be requested as, to their JSON type names. */
val JSON_TYPES: Map<KClass<*>, String> = mapOf(
    JsonObject::class to "object",
    JsonArray::class to "array",
    String::class to "string",
    Number::class to "number",
    Boolean::class to "boolean"
)

internal fun jsonType(element: JsonElement): String = when {
    element.isJsonObject -> "object"
    element.isJsonArray -> "array"
    element.isJsonNull -> "null"
    element.asJsonPrimitive.isString -> "string"
    element.asJsonPrimitive.isNumber -> "number"
    else -> "boolean"
}

/** RFC 6901 JSON Pointer of a path of keys. */
internal fun toJsonPointer(path: List<String>): String =
    path.joinToString("") { "/" + it.replace("~", "~0").replace("/", "~1") }

/**
 * Walks [path] through object keys and returns the element found, a JSON null included.
 * [pathToThis] is where this object stands in the outer document, for error messages.
 */
fun JsonObject.digElement(path: List<String>, pathToThis: List<String> = emptyList()): JsonElement {
    var element: JsonElement = this
    path.forEachIndexed { index, key ->
        if (!element.isJsonObject) throw UnexpectedTypeException(element, "object", pathToThis + path.take(index))
        element = element.asJsonObject.get(key) ?: throw MissingKeyException(pathToThis + path.take(index + 1))
    }
    return element
}

inline fun <reified T : Any> JsonObject.dig(path: List<String>, pathToThis: List<String> = emptyList()): T =
    valueAs(digElement(path, pathToThis), T::class, pathToThis + path)

inline fun <reified T : Any> JsonObject.dig(vararg path: String): T = dig(path.asList())

inline fun <reified T : Any> JsonObject.digOrThrow(path: List<String>): T = dig(path)

inline fun <reified T : Any> JsonObject.digList(path: List<String>, pathToThis: List<String> = emptyList()): List<T> =
    dig<JsonArray>(path, pathToThis).mapIndexed { index, element ->
        valueAs(element, T::class, pathToThis + path + index.toString())
    }

/** [element] as [type], if its JSON type is the one [JSON_TYPES] gives for [type]. */
@PublishedApi
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> valueAs(element: JsonElement, type: KClass<T>, path: List<String>): T {
    val expected = JSON_TYPES[type] ?: throw UnsupportedTypeException(type.toString())
    if (jsonType(element) != expected) throw UnexpectedTypeException(element, expected, path)
    return when (type) {
        String::class -> element.asString
        Number::class -> element.asNumber
        Boolean::class -> element.asBoolean
        else -> element
    } as T
}
