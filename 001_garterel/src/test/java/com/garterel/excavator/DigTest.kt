/*
 * Tests the JSON digging helpers on one parsed document. dig and digElement walk object keys, and
 * digList converts each array element. Failures come out as MissingKeyException or
 * UnexpectedTypeException. Every test reads the shared json field, and none of them changes it.
 */
package com.garterel.excavator

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class DigTest {
    private val json: JsonObject = JsonParser.parseString(
        """{"a": {"b": {"c": 7}, "s": "x", "n": null}, "list": [{"id": 1}, {"id": 2}]}"""
    ).asJsonObject

    @Test
    fun `finds a nested value and returns a null element as found`() {
        assertEquals(7, json.dig<Number>("a", "b", "c").toInt())
        // digElement returns the JSON null at /a/n as an element instead of throwing, so callers
        // must check isJsonNull themselves.
        assertEquals(true, json.digElement(listOf("a", "n")).isJsonNull)
    }

    @Test
    fun `a missing key throws MissingKeyException`() {
        assertThrows<MissingKeyException> { json.dig<Number>(listOf("a", "x", "c")) }
    }

    @Test
    fun `a wrong type throws UnexpectedTypeException with the JSON Pointer of where it stood`() {
        // The walk starts below "a" with pathToThis ["a"]. That makes the pointer in the message
        // /a/s, which is where the string that could not be walked into stands in the outer
        // document.
        val midPath = assertThrows<UnexpectedTypeException> { json.getAsJsonObject("a").digElement(listOf("s", "c"), listOf("a")) }
        assertEquals(
            "Unexpected type string for JSON value \"x\" at JSON Pointer /a/s; expected object",
            midPath.message
        )
        assertThrows<UnexpectedTypeException> { json.dig<String>("a", "b", "c") }
    }

    @Test
    fun `digList gives each array element as the requested type`() {
        assertEquals(listOf(1, 2), json.digList<JsonObject>(listOf("list")).map { it.dig<Number>("id").toInt() })
    }
}
