/*
 * Helpers that read values from Gson objects by key path, plus a wrapper that times a block of
 * code.
 */
package com.garterel.netapp.ocum

import com.garterel.excavator.JsonException
import com.garterel.excavator.digElement
import com.garterel.excavator.digOrThrow
import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.logging.ExUnoLogger
import com.google.gson.JsonObject

/**
 * Joins an array's elements with the separator, so [a, b] gives "a, b", and returns a primitive as
 * its string; an object or null throws JsonException.
 */
fun JsonObject.digListString(path: List<String>, separator: String = ", "): String {
    val element = digElement(path)
    return when {
        element.isJsonArray -> element.asJsonArray.joinToString(separator) { it.asString }
        element.isJsonPrimitive -> element.asString
        element.isJsonObject -> throw JsonException("Expecting a primitive or array on path /${path.joinToString("/")}, found Object.")
        element.isJsonNull -> throw JsonException("Expecting a primitive or array on path /${path.joinToString("/")}, found null.")
        else -> throw JsonException("Expecting a primitive or array on path /${path.joinToString("/")}, found unexpected type.")
    }
}

/**
 * Returns null instead of propagating JsonException, and logs the path at debug level.
 */
fun JsonObject.digStringOrNull(path: List<String>): String? {
    try {
        return digOrThrow<String>(path)
    } catch (e: JsonException) {
        ExUnoLogger.debug("Could not get string at path $path")
    }
    return null
}

/**
 * Logs the elapsed seconds only after body returns normally; if body throws, nothing is logged.
 */
fun <T> time(id: String, body: () -> T): T {
    val time = ExUnoTimer.captureTimePoint(id)
    return body().also{ ExUnoTimer.logSecondsSince(time) }
}
