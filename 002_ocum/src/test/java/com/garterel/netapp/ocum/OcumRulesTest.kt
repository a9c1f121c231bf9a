/*
 * Checks two pure rules of the collector. One is how NetAppVersion parses and orders versions. The
 * other is how the event_severity setting and event severities translate to and from the device's
 * severity names and event query parameters.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.result.IResourceEvent.Severity
import com.garterel.netapp.ocum.events.netappEventToExUnoEventSeverity
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.HostRunner

class OcumRulesTest {
    @Test
    fun `versions read the leading digits of major and minor, and compare against 9_8`() {
        // Only the leading digits of major and minor count, so "9.8P1" parses as 9.8, while a
        // string without a minor part gives null.
        assertEquals(NetAppVersion(9, 8), NetAppVersion.parse("9.8P1"))
        assertTrue(NetAppVersion.parse("9.10.1")!! > NetAppVersion(9, 8))
        assertTrue(NetAppVersion.parse("9.7.0")!! < NetAppVersion(9, 8))
        assertNull(NetAppVersion.parse("9"))
        assertNull(NetAppVersion.parse("unknown"))
    }

    @Test
    fun `event_severity maps to NetApp severities for the requests, and NetApp severities map back`() {
        fun severity(value: String) = TypedConnectionInfo.parse(HostRunner.connectionInfo(NetAppOCUMDataCollector(),
            mapOf("host" to "localhost", "username" to "u", "password" to "p", "event_severity" to value))).eventSeverity
        assertEquals(Severity.SERIOUS, severity("serious"))
        assertNull(severity("Off"))
        // Severities map upward in order, and the two highest both map to critical, so the reverse
        // map sends critical to FATAL only.
        assertEquals(listOf("normal", "information", "warning", "error", "critical", "critical"), Severity.values().map { it.toNetAppSeverity() })
        assertEquals(mapOf("normal" to Severity.DEBUG, "information" to Severity.INFO, "warning" to Severity.WARNING,
            "error" to Severity.SERIOUS, "critical" to Severity.FATAL), netappEventToExUnoEventSeverity)
        // The v1 and v2 endpoints express the same minimum-severity filter and record limit with
        // different parameter names and syntax.
        assertEquals(listOf("filter" to "eventSeverity,ge,error", "event_state" to "NEW", "max_records" to "5"),
            EventEndpoint.v1(Severity.SERIOUS.toNetAppSeverity(), 5).queryParams.map { it.name to it.value })
        assertEquals(listOf("severity" to ">=error", "current_state" to "NEW", "max_records" to "5"),
            EventEndpoint.v2(Severity.SERIOUS.toNetAppSeverity(), 5).queryParams.map { it.name to it.value })
    }
}
