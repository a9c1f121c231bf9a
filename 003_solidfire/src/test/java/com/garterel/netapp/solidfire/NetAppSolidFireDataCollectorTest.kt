/*
 * Runs the collector's jobs against DeviceServer instances serving stubs/data/solidfire over
 * HTTPS. The companion object holds one collector, a lazily started default server and a lazily
 * collected result that most tests share. Every server started through serve is recorded in
 * servers, so stop() closes them all after the class. settings() turns certificate checks off with
 * "No Verify", and the tests that leave it out get the verifying default.
 */
package com.garterel.netapp.solidfire

import com.garterel.exuno.definition.TestConnectionResultDefinition
import com.garterel.exuno.result.ICollectionResult
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.DeviceServer
import standin.HostRunner
import java.io.File

/** The collector's jobs as the host calls them, against the device stand-in serving stubs/data/solidfire over HTTPS. */
class NetAppSolidFireDataCollectorTest {
    companion object {
        private val data = File("stubs/data/solidfire")
        private val collector = NetAppSolidFireDataCollector()
        private val servers = mutableListOf<DeviceServer>()
        /**
         * Lazy, so the default server starts only when a test first needs its port. Reading
         * collected triggers it too.
         */
        private val port by lazy { serve(data) }
        private val collected by lazy { collect(port) }

        /**
         * start() returns the bound port, which becomes the value of serve.
         */
        private fun serve(dir: File) = DeviceServer(dir, "admin", "pw", true).also { servers += it }.start()

        /**
         * Pairs in more override these defaults, because Map.plus keeps the right-hand value.
         */
        private fun settings(port: Int, vararg more: Pair<String, String>) = HostRunner.connectionInfo(collector,
            mapOf("host" to "localhost", "port" to "$port", "username" to "admin", "password" to "pw", "ssl_config" to "No Verify") + more)

        private fun collect(port: Int, vararg more: Pair<String, String>) = collector.collect(settings(port, *more))

        @AfterAll @JvmStatic fun stop() = servers.forEach { it.stop() }
    }

    private fun ICollectionResult.named(name: String) = resources.single { it.name == name }
    private fun ICollectionResult.metric(name: String, type: String) = named(name).getMetric(type)

    @Test fun describe() {
        val parameters = collector.describeConnectionInfo().parameters
        // Keys and defaults are compared in declared order; a null default means none is given.
        assertEquals(listOf("host", "port", "ssl_config", "username", "password", "connection_timeout", "minimum_event_severity"), parameters.map { it.key })
        assertEquals(listOf(null, "443", "Verify", null, null, "30", "INFO"), parameters.map { it.defaultValue })
        val definition = collector.describeCollectionResult()
        // Metric definition counts per kind, which the collected resources are compared against
        // below.
        assertEquals(mapOf("cluster" to 55, "storage_node" to 33, "volume" to 33, "vvol" to 47, "storage_container" to 10),
            definition.resourceDefinitions.associate { it.type to it.metricDefinitions.size })
        assertEquals(listOf("cluster>storage_node", "cluster>volume", "cluster>storage_container", "storage_container>vvol"),
            definition.relationshipDefinitions.map { "${it.resourceOneType}>${it.resourceTwoType}" })
        // Only the first two declared kinds, cluster and storage_node, have event definitions.
        assertEquals(listOf(4, 4, 0, 0, 0), definition.resourceDefinitions.map { it.eventDefinitions.size })
        assertTrue((collector.describeTestConnectionResult() as TestConnectionResultDefinition).toTestResult("can_connect", true).passed())
    }

    @Test fun validate() {
        assertTrue(collector.validateConnectionInfo(settings(443)).passed())
        assertFalse(collector.validateConnectionInfo(settings(443, "ssl_config" to "Sometimes")).passed())
        // 70000 lies outside the TCP port range of 0 to 65535, so validation fails.
        assertFalse(collector.validateConnectionInfo(settings(70000)).passed())
    }

    @Test fun `test connection passes, and fails on a wrong password or, by default, an unverified certificate`() {
        assertTrue(collector.testConnection(settings(port)).passed())
        // single also asserts that a failed connection reports exactly one result.
        val failed = collector.testConnection(settings(port, "password" to "wrong")).testResults.single()
        assertEquals("can_connect" to false, failed.testName to failed.passed())
        // The message carries the HTTP 401 status of the rejected login.
        assertTrue("401" in failed.message, failed.message)
        // The stand-in's self-signed certificate is not trusted, so the default "Verify" refuses it.
        val unverified = collector.testConnection(HostRunner.connectionInfo(collector,
            mapOf("host" to "localhost", "port" to "$port", "username" to "admin", "password" to "pw"))).testResults.single()
        assertFalse(unverified.passed(), unverified.message)
    }

    @Test fun collect() {
        // Keys plus metrics per resource. Each node gives 32, one fewer than the 33 metric
        // definitions of its kind.
        assertEquals(mapOf("sf-lab-01" to 55, "sf-node-01" to 32, "sf-node-02" to 32, "sf-node-03" to 32, "vol-01" to 33, "vol-02" to 33,
            "vvol-data-3" to 47, "vvol-data-4" to 47, "vvol-ds-01" to 10), collected.resources.associate { it.name to it.keys.size + it.metrics.size })
        // Maps uniqueId to name, so relationships can be compared by name.
        val names = collected.resources.associate { it.uniqueId to it.name }
        // The cluster links to every node, every volume and the storage container, and the
        // container links to both vvols.
        assertEquals(setOf("sf-node-01", "sf-node-02", "sf-node-03", "vol-01", "vol-02", "vvol-ds-01").map { "sf-lab-01>$it" }.toSet()
            + setOf("vvol-ds-01>vvol-data-3", "vvol-ds-01>vvol-data-4"),
            collected.relationships.map { "${names[it.resourceOneId]}>${names[it.resourceTwoId]}" }.toSet())
        // Events per resource, as severity then message; the cluster carries two.
        assertEquals(mapOf(
            "sf-node-02" to listOf("WARNING driveFailed: Node ID 2 has 1 failed drive(s). Replace the drive."),
            "sf-lab-01" to listOf("CRITICAL clusterFull: Cluster fullness is at stage 3.", "INFO minimumVolumeCount: Best practice: more volumes recommended."),
            "sf-node-03" to listOf("SERIOUS ensembleDegraded: Ensemble degraded on node 3.")),
            collected.resources.filter { it.events.isNotEmpty() }.associate { r -> r.name to r.events.map { "${it.severity} ${it.message}" } })
    }

    @Test fun `events below the minimum severity are left out`() {
        val result = collect(port, "minimum_event_severity" to "SERIOUS")
        // With the minimum at SERIOUS only the CRITICAL and SERIOUS events remain.
        assertEquals(listOf("CRITICAL", "SERIOUS"), result.resources.flatMap { r -> r.events.map { it.severity.name } })
    }

    @Test fun `efficiency factors, and block counts each read their own field`() {
        assertEquals(1000000L, collected.metric("sf-lab-01", "non_zero_blocks").longValue)
        assertEquals(200000L, collected.metric("sf-lab-01", "snapshot_non_zero_blocks").longValue)
        // Factors are rounded to three decimals. The overall factor, 16, equals 4 × 2 × 2, the
        // product of the other three.
        assertEquals(listOf(4.0, 2.0, 2.0, 16.0), listOf("thin_provisioning_factor", "deduplication_factor", "compression_factor", "overall_efficiency_factor")
            .map { Math.round(collected.metric("sf-lab-01", it).doubleValue * 1000) / 1000.0 })
    }

    @Test fun rollups() {
        // The host ids are joined with a comma and no space.
        assertEquals("564d1b2e-7a10-4c1a-9e77-3f0a11a2b301,564d1b2e-7a10-4c1a-9e77-3f0a11a2b302", collected.metric("sf-lab-01", "esxi_host_ids").stringValue)
        // Averages and total over the container's two vvols: the total size is twice the average
        // size.
        assertEquals(listOf(10737418240.0, 21474836480.0, 303.5, 203.5, 503.5),
            listOf("avg_vvol_size", "total_vvol_size", "avg_vvol_latency", "avg_vvol_read_latency", "avg_vvol_write_latency")
                .map { collected.metric("vvol-ds-01", it).doubleValue })
    }

    @Test fun `a failing method is left out and the rest is collected`(@TempDir dir: File) {
        // Copies every answer file except ListVolumeStats.json, so that method fails against the
        // new server.
        data.listFiles()!!.filter { it.name != "ListVolumeStats.json" }.forEach { it.copyTo(File(dir, it.name)) }
        val result = collect(serve(dir))
        assertEquals(collected.resources.map { it.name }, result.resources.map { it.name })
        // latency is absent on the volume, while iqn, read by another method, is unchanged.
        assertNull(result.metric("vol-01", "latency"))
        assertEquals(collected.metric("vol-01", "iqn").stringValue, result.metric("vol-01", "iqn").stringValue)
        // Relationships do not depend on the failed method.
        assertEquals(collected.relationships.size, result.relationships.size)
    }
}
