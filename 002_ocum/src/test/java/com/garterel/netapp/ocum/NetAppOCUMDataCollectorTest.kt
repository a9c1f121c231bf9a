/*
 * Drives the collector's describe, validate, test-connection and collect jobs against a
 * DeviceServer serving stubs/data/ocum over HTTPS. info() turns certificate checks off by default
 * with the ssl_config "No Verify". The shared server lives in the companion object: it starts once
 * before all tests and stops after them. Tests that need changed answers copy the data into a
 * temporary directory, edit files and start their own server, which they stop in finally. The get
 * and events helpers reduce a collection result to single resources and to comparable event
 * strings.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.definition.TestConnectionResultDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ICollectionResult
import com.garterel.exuno.result.ITestConnectionResult
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTimeoutPreemptively
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.DeviceServer
import standin.HostRunner
import com.google.gson.Gson
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/** The four jobs as the host calls them, against the device stand-in serving stubs/data/ocum over HTTPS ("No Verify"). */
class NetAppOCUMDataCollectorTest {
    companion object {
        val DATA = File("stubs/data/ocum")
        /**
         * OPTIONAL lists the kinds that each have a collect_<kind> switch. KINDS adds cluster,
         * which every collection in these tests returns.
         */
        val OPTIONAL = listOf("aggregate", "lif", "lun", "namespace", "nfs_export", "node", "port", "qos_policy_group", "qtree", "svm", "volume")
        val KINDS = OPTIONAL.toSet() + "cluster"
        private val server = DeviceServer(DATA, "admin", "secret", true)
        /**
         * start() sets this port, and info() reads it as its default, so start() must run before
         * any test builds settings.
         */
        private var port = 0

        @BeforeAll @JvmStatic fun start() { port = server.start() }
        @AfterAll @JvmStatic fun stop() = server.stop()
    }

    private val collector = NetAppOCUMDataCollector()

    /**
     * The port parameter lets tests aim at another server or a closed port. Other pairs override
     * the defaults because Map.plus keeps the right-hand value.
     */
    private fun info(vararg settings: Pair<String, String>, port: Int = Companion.port): ConnectionInfo =
        HostRunner.connectionInfo(collector, mapOf("host" to "localhost", "port" to "$port", "username" to "admin", "password" to "secret",
            "ssl_config" to "No Verify") + settings)

    /**
     * The cast gives tests the get helper, which is defined on ExUnoCollectionResult.
     */
    private fun collect(vararg settings: Pair<String, String>, port: Int = Companion.port) = collector.collect(info(*settings, port = port)) as ExUnoCollectionResult

    /**
     * single fails the test when the type and name match no resource or several.
     */
    private fun ExUnoCollectionResult.get(type: String, name: String) = resources.single { it.type == type && it.name == name }

    /** "type:name" of each resource with events, to "SEVERITY epoch-ms message" of each. */
    private fun events(result: ICollectionResult) = result.resources.filter { it.events.isNotEmpty() }
        .associate { r -> "${r.type}:${r.name}" to r.events.map { "${it.severity} ${it.timestamp.time} ${it.message}" } }

    @Test
    fun `describe declares the settings, the twelve kinds with their events, the relationships and the tests`() {
        assertEquals("netapp_ocum", collector.getCollectorType())
        val keys = collector.describeConnectionInfo().parameters.map { it.key }
        // containsAll lets further parameters exist. The actual keys serve as the failure message.
        assertTrue(keys.containsAll(listOf("host", "port", "username", "password", "request_timeout", "max_concurrent_requests",
            "max_resources_per_request", "event_severity", "max_events", "ssl_config") + OPTIONAL.map { "collect_$it" }), "$keys")
        val definition = collector.describeCollectionResult()
        assertEquals(KINDS, definition.resourceDefinitions.map { it.type }.toSet())
        definition.resourceDefinitions.forEach {
            assertTrue(it.metricDefinitions.isNotEmpty(), it.type)
            // Every kind declares six event definitions except qos_policy_group, which declares
            // none.
            assertEquals(if (it.type == "qos_policy_group") 0 else 6, it.eventDefinitions.size, it.type)
        }
        assertEquals(21, definition.relationshipDefinitions.size)
        // Each metric threshold of a health indicator names a metric of the same kind by its key.
        definition.resourceDefinitions.forEach { r -> r.metricDefinitions.forEach { m ->
            listOf("above", "below", "equals").mapNotNull { m.getMetadata("health_indicator_${it}_metric_threshold") }
                .forEach { assertTrue(r.metricDefinitions.any { d -> d.type == it }, "${r.type}.${m.type}: $it") }
        } }
        // Reads units from the definition serialized by Gson, where metrics sit under
        // metricDefinitionMap.
        val qtree = Gson().toJsonTree(definition.getResourceDefinition("qtree")).asJsonObject.getAsJsonObject("metricDefinitionMap")
        assertEquals(listOf("UNITLESS", "UNITLESS"), listOf("files_hard_limit", "files_soft_limit").map { qtree.getAsJsonObject(it)["units"].asString })
        (collector.describeTestConnectionResult() as TestConnectionResultDefinition).toTestResult("collection_test", true)
    }

    @Test
    fun `validate passes good settings with the FIPS result and fails bad values`() {
        val good = collector.validateConnectionInfo(info())
        assertTrue(good.passed())
        // A passing validation ends with a fips_140 result after the value checks.
        assertEquals("fips_140", good.testResults.last().testName)
        // Zero resources per request fails validation, as does a severity name outside the
        // accepted set.
        assertFalse(collector.validateConnectionInfo(info("max_resources_per_request" to "0")).passed())
        assertFalse(collector.validateConnectionInfo(info("event_severity" to "LOUD")).passed())
    }

    @Test
    fun `test connection passes with the FIPS result, and tells a wrong password, an unverified certificate, a refused connection and a missing API apart`(@TempDir empty: File) {
        val passed = collector.testConnection(info())
        assertTrue(passed.passed())
        // Exactly two results, in this order: the connection test, then fips_140.
        assertEquals(listOf("collection_test", "fips_140"), passed.testResults.map { it.testName })
        // Local check: the run fails and its first result's message begins with the expected text.
        // The full message is shown otherwise.
        fun fails(message: String, connectionInfo: ConnectionInfo) = collector.testConnection(connectionInfo).let {
            assertFalse(it.passed())
            assertTrue(it.testResults.first().message.startsWith(message), it.testResults.first().message)
        }
        fails("Please verify the Username and Password are correct.", info("password" to "wrong"))
        // By default the certificate is verified, and the stand-in's self-signed one is not trusted.
        fails("Failed to establish an SSL connection.", HostRunner.connectionInfo(collector,
            mapOf("host" to "localhost", "port" to "$port", "username" to "admin", "password" to "secret")))
        // ServerSocket(0) takes a free port and use closes it at once, so nothing is listening
        // there when the collector connects.
        fails("Connection Refused. Please verify the Host and Port are correct.", info(port = ServerSocket(0).use { it.localPort }))
        val nothing = DeviceServer(empty, "admin", "secret", true)
        try {
            // The test expects the 404 message from a server that has no data files.
            fails("404 not found. Check that the Host and/or API version are correct.", info(port = nothing.start()))
        } finally {
            nothing.stop()
        }
    }

    @Test
    fun `collect merges every kind's answers, adds calculated metrics, full paths, relationships and v2 events`() {
        val result = collect()
        // Seventeen resources spread over all twelve kinds.
        assertEquals(17, result.resources.size)
        assertEquals(KINDS, result.resources.map { it.type }.toSet())
        result.get("cluster", "cluster1").run {
            assertEquals(120.5, getMetric("throughput").doubleValue)  // performance answer
            assertEquals("AFF-A250", getMetricStringValue("model"))  // capacity answer
            assertEquals(75.0, getMetric("capacity_utilization").doubleValue)
        }
        result.get("volume", "vol1").run {
            assertEquals(25.0, getMetric("available_data").doubleValue)
            assertEquals(50.0, getMetric("available_data_capacity").doubleValue)
            // full_paths joins, with ", ", the volume path as reached through two addresses and
            // through the svm name.
            assertEquals("10.0.1.5:/vol1, 10.0.1.6:/vol1, svm1:/vol1", getMetricStringValue("full_paths"))
        }
        result.get("volume", "vol2").run {
            assertEquals(360.0, getMetric("used_data_capacity").doubleValue)
            assertEquals(90.0, getMetric("used_data").doubleValue)
        }
        result.get("lun", "/vol/vol1/lun1").run {
            assertEquals("600a0980383041334a3f4b5a6c6d6e6f", getMetricStringValue("wwn"))  // detail answer
            assertEquals("10.0.1.5:/vol/vol1/lun1, 10.0.1.6:/vol/vol1/lun1, svm1:/vol/vol1/lun1", getMetricStringValue("full_paths"))
        }
        assertEquals(48.0, result.get("namespace", "/vol/vol2/ns1").getMetric("used_capacity").doubleValue)
        assertEquals("OK", result.get("nfs_export", "/vol1 - cluster1.example.com - 0.0.0.0/0").getMetricStringValue("status"))
        assertEquals(28, result.relationships.size)
        // The 28 relationships fall into 21 distinct type pairs, the same number describe
        // declares.
        assertEquals(21, result.relationships.map { it.resourceOneType to it.resourceTwoType }.toSet().size)
        // Each string is severity, epoch milliseconds, then message. With v2 events each affected
        // resource carries one event here.
        assertEquals(mapOf(
            "volume:vol2" to listOf("SERIOUS 1714557600000 Volume Space Full: Volume vol2 is 99% full."),
            "cluster:cluster1" to listOf("FATAL 1714557660000 Cluster Not Reachable: Cluster cluster1 is not reachable."),
            "lun:/vol/vol1/lun1" to listOf("WARNING 1714557720000 LUN Offline: LUN lun1 is offline."),
            "node:cluster1-01" to listOf("INFO 1714557780000 Node Fan Notice: A fan of cluster1-01 is slow.")
        ), events(result))
        // event_severity "Off" stops event collection entirely.
        assertEquals(emptyMap<String, List<String>>(), events(collect("event_severity" to "Off")))
    }

    @Test
    fun `a system version below 9_8, or one that cannot be read, takes the v1 events`(@TempDir dir: File) {
        DATA.copyRecursively(dir)
        val v1 = DeviceServer(dir, "admin", "secret", true)
        try {
            val port = v1.start()
            // Both a version below 9.8 and one that cannot be parsed must fall back to v1 events.
            // The version string is the assertion message, so a failure shows which case broke.
            for (version in listOf("9.7.0", "unknown")) {
                // The server is already running, so this rewrite only counts because the test
                // relies on the server reading the file per request.
                File(dir, "api/v1/management-server/system.json").writeText("""{"systemVersion": "$version"}""")
                // In v1 messages the svm and node events lead with the resource name, while the
                // volume and cluster events do not.
                assertEquals(mapOf(
                    "volume:vol1" to listOf("WARNING 1714557600000 Volume Space Nearly Full: Volume vol1 is 86% full."),
                    "svm:svm2" to listOf("FATAL 1714557660000 svm2: SVM Stopped: SVM svm2 is stopped."),
                    "node:cluster1-02" to listOf("INFO 1714557720000 cluster1-02: Node Reboot: Node cluster1-02 rebooted."),
                    "cluster:cluster1" to listOf("DEBUG 1714557780000 Cluster Notice: Cluster cluster1 is healthy.")
                ), events(collect(port = port)), version)
            }
        } finally {
            v1.stop()
        }
    }

    @Test
    fun `a totalCount above max_resources_per_request fetches the rest, with their details`() {
        // With one resource per request, paging must still reach every record, so the count
        // matches the unpaged run.
        val result = collect("max_resources_per_request" to "1")
        assertEquals(17, result.resources.size)
        // Values from records beyond the first page, details included, prove the follow-up
        // requests were made.
        assertEquals("10.0.2.5", result.get("svm", "svm2").getMetricStringValue("ip_addresses"))
        assertEquals(2000.0, result.get("aggregate", "aggr1_n2").getMetric("total_data_capacity").doubleValue)
    }

    @Test
    fun `each collect switch set to False leaves its kind out`() {
        for (type in OPTIONAL) {
            // Each switch is turned off alone, and the result must lack exactly that kind.
            assertEquals(KINDS - type, collect("collect_$type" to "False").resources.map { it.type }.toSet(), type)
        }
    }

    @Test
    fun `a body that is no JSON fails the test, and a resource without id or an event without a new state is skipped`(@TempDir dir: File) {
        DATA.copyRecursively(dir)
        val faulty = DeviceServer(dir, "admin", "secret", true)
        try {
            val port = faulty.start()
            val events = File(dir, "api/v2/management-server/events.json")
            // The first event in state new becomes obsolete, so the volume vol2 event drops out
            // below.
            events.writeText(events.readText().replaceFirst("\"state\": \"new\"", "\"state\": \"obsolete\""))
            val ports = File(dir, "api/v1/ontap/ports.performance.json")
            // Renaming the first id key leaves one port without an id. That port is skipped, and
            // one port remains.
            ports.writeText(ports.readText().replaceFirst("\"id\":", "\"no_id\":"))
            // assertTimeoutPreemptively runs the collect in another thread and fails after 60
            // seconds, so a hang on faulty data fails the test instead of blocking the run.
            val result = assertTimeoutPreemptively<ExUnoCollectionResult>(Duration.ofSeconds(60)) { collect(port = port) }
            assertEquals(listOf("cluster:cluster1", "lun:/vol/vol1/lun1", "node:cluster1-01"), events(result).keys.sorted())
            assertEquals(1, result.resources.count { it.type == "port" })
            // Truncating the clusters performance answer leaves a body that is not valid JSON.
            File(dir, "api/v1/ontap/clusters.performance.json").writeText("{\"totalCount\": 1,")
            val test = assertTimeoutPreemptively<ITestConnectionResult>(Duration.ofSeconds(60)) { collector.testConnection(info(port = port)) }
            // The message names the endpoint path /v1/ontap/clusters, not the file it was served
            // from.
            assertEquals("Failed to parse Json object from endpoint /v1/ontap/clusters", test.testResults.first().message)
        } finally {
            faulty.stop()
        }
    }
}
