/*
 * Builds a message for a null or wrongly typed JSON value; the JSON Pointer location and expected
 * type are appended only when a path is given.
 */
package com.garterel.excavator

import com.google.gson.JsonElement

internal class UnexpectedTypeException(
    val element: JsonElement,
    val expectedJsonType: String,
    val path: List<String>?
) : JsonException(
    "Unexpected " +
            (if (element.isJsonNull)
                "null value"
            else
                "type ${jsonType(element)} for JSON value $element")

        + (if (path == null)
            ""
        else
            " at JSON Pointer ${toJsonPointer(path)}; expected $expectedJsonType")
)
