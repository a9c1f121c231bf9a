/*
 * Runs the collector's describe, validate, test-connection and collect jobs as the host would,
 * against DeviceServer instances that serve the files under stubs/data/eseries over plain HTTP and
 * HTTPS. With the PER_CLASS lifecycle, one instance serves all tests. Both servers start when that
 * instance is built and stop once in stop(), and the lazily built collected result is fetched once
 * and reused. Tests that need other settings call collect themselves. Tests that alter the data
 * copy it to a temporary directory and start their own server.
 */
package com.garterel.netapp.eseries

import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ICollectionResult
import com.garterel.exuno.result.IResource
import com.google.gson.Gson
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.io.TempDir
import com.garterel.netapp.eseries.restclient.Client
import standin.DeviceServer
import standin.HostRunner
import java.io.File

// The jobs as the host calls them, against the device stand-in serving stubs/data/eseries: system 1 is healthy,
// the only controller of system 2 is offline. The MEL events date from December 2025 (one from 2023).
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class DataCollectorTest {
    /**
     * One DataCollector serves every test. The port test below relies on testConnection writing
     * the chosen default port back into the ConnectionInfo it was given.
     */
    private val collector = DataCollector()
    private val data = File("stubs/data/eseries")
    /**
     * Both servers take the credentials that info() sends by default, so only tests that override
     * the password expect a failed login.
     */
    private val http = DeviceServer(data, "admin", "secret", https = false)
    private val https = DeviceServer(data, "admin", "secret", https = true)
    /**
     * start() returns the bound port. The servers start here, while the instance is built, and
     * PER_CLASS keeps that to one pair per class.
     */
    private val httpPort = http.start()
    private val httpsPort = https.start()

    @AfterAll
    fun stop() {
        http.stop()
        https.stop()
    }

    /**
     * Builds settings through HostRunner from the plain-HTTP port and the matching credentials.
     * Pairs passed in replace these defaults, because Map.plus keeps the right-hand value for a
     * duplicate key.
     */
    private fun info(vararg settings: Pair<String, String>): ConnectionInfo = HostRunner.connectionInfo(collector,
        mapOf("host" to "localhost", "port" to "$httpPort", "username" to "admin", "password" to "secret") + settings)

    private fun collect(vararg settings: Pair<String, String>) = collector.collect(info(*settings))

    /**
     * Lazy, so the first test that reads it pays for the collection and the rest reuse it. The
     * fixed cutoff keeps the kept events independent of the current clock, unlike the one-day-ago
     * default.
     */
    private val collected by lazy { collect("event_cutoff_time" to "2025-01-01T00:00:00Z") }

    /**
     * single fails the test if the name is missing or appears more than once.
     */
    private fun ICollectionResult.named(name: String) = resources.single { it.name == name }
    /**
     * Keeps the resources of one system with at least one event, and maps each name to its events
     * as "typeLabel: message" strings in event order.
     */
    private fun ICollectionResult.events(system: Int) = resources.filter { it.uniqueId.endsWith(":$system") && it.events.isNotEmpty() }
        .associate { r -> r.name to r.events.map { "${it.typeLabel}: ${it.message}" } }
    private fun IResource.number(key: String) = getMetricNumberValue(key).toDouble()

    @Test
    fun `describe declares the settings, ten resource kinds, their relationships and events`() {
        // Defaults keyed by setting name; a null means the setting has no default value.
        val defaults = collector.describeConnectionInfo().parameters.associate { it.key to it.defaultValue }
        assertEquals(mapOf("username" to null, "password" to null, "host" to null, "protocol" to "http", "port" to null,
            "collect_drive_resources" to "true", "max_events" to "1000", "event_cutoff_time" to "ONE_DAY_AGO",
            "IOPS.5400.default" to "60", "IOPS.7200.default" to "80", "IOPS.10k.default" to "140",
            "IOPS.15k.default" to "180", "IOPS.SSD.default" to "60000", "IOPS.Unknown.default" to "60"), defaults)
        val result = collector.describeCollectionResult()
        // Event definition counts per resource type: four types declare none and the other six
        // declare five each.
        assertEquals(mapOf("array" to 5, "controller" to 5, "drive" to 5, "dynamic_disk_pool" to 5, "host_interface" to 0,
            "lun" to 0, "network_interface" to 0, "tray" to 5, "volume" to 5, "volume_group" to 5),
            result.resourceDefinitions.associate { it.type to it.eventDefinitions.size })
        assertEquals(13, result.relationshipDefinitions.size)
        // The volume group declares its keys from its own definitions, not the controller's.
        val vgId = Gson().toJsonTree(result.getResourceDefinition("volume_group")).asJsonObject
            .getAsJsonObject("metricDefinitionMap").getAsJsonObject("id")
        assertEquals("The volume group ID.", vgId["description"].asString)
    }

    @Test
    fun `validate passes good settings and names each bad value`() {
        // Port 1 passes although no server in this test listens on it.
        assertTrue(collector.validateConnectionInfo(info("port" to "1")).passed())
        val bad = collector.validateConnectionInfo(info("protocol" to "ftp", "max_events" to "-1"))
        // Only failed results are kept, in the order validation reports them, so both bad values
        // and nothing else must be named.
        assertEquals(listOf("protocol", "max_events"), bad.testResults.filter { !it.passed() }.map { it.testName })
    }

    @Test
    fun `test connection over https passes both tests, a wrong password fails the session test only`() {
        // Each result is reduced to "name: passed", so the order and number of tests are compared
        // as well as their outcomes.
        fun test(password: String) = collector.testConnection(info("protocol" to "https", "port" to "$httpsPort",
            "password" to password)).testResults.map { "${it.testName}: ${it.passed()}" }
        assertEquals(listOf("Session Creation Test: true", "Data Retrieval Test: true"), test("secret"))
        // With a wrong password the run ends after the session test, so the data retrieval test is
        // absent rather than failed.
        assertEquals(listOf("Session Creation Test: false"), test("wrong"))
    }

    @Test
    fun `collect returns every kind with computed metrics, relationships and events`() {
        // Counts per type are sorted by key for a stable comparison and cover both systems in the
        // data.
        assertEquals(mapOf("array" to 2, "controller" to 3, "drive" to 11, "dynamic_disk_pool" to 1, "host_interface" to 4,
            "lun" to 3, "network_interface" to 3, "tray" to 2, "volume" to 4, "volume_group" to 1),
            collected.resources.groupingBy { it.type }.eachCount().toSortedMap())
        val array = collected.named("ESeries-Lab-01")
        // Values that come from division are compared with a tolerance, while the summed
        // array_max_iops is compared exactly.
        assertEquals(60920.0, array.number("array_max_iops"))
        assertEquals(7.5016, array.number("iops_utilization"), 1e-3)
        assertEquals(7.0618, array.number("used_space_utilization"), 1e-3)
        assertEquals(526.525, collected.named("VG_1").number("group_max_iops"), 1e-2)
        assertEquals(6.0, collected.named("VG_1").number("raid_penalty"))
        assertEquals(0.51, collected.named("Pool_1").number("allocated_to_provisioned_space_ratio"), 1e-6)
        val volume = collected.named("DataVol_1")
        assertEquals(75.0, volume.number("read_percentage"))
        assertEquals(75.970, volume.number("group_iops_utilization"), 1e-2)
        assertEquals("2000000000000001", collected.named("Slot 1 - Channel 2 - fc").getMetricStringValue("port"))
        assertEquals(56000.0, collected.named("Slot 2 - Channel 3 - ib").number("maximum_interface_speed"))
        // The 20 controller>drive relationships exceed the 11 drives collected, so drives appear
        // in more than one such relationship.
        assertEquals(mapOf("array>dynamic_disk_pool" to 1, "array>tray" to 2, "array>volume_group" to 1,
            "controller>drive" to 20, "controller>host_interface" to 4, "controller>network_interface" to 3,
            "dynamic_disk_pool>drive" to 4, "dynamic_disk_pool>volume" to 2, "tray>controller" to 3, "tray>drive" to 11,
            "volume>lun" to 3, "volume_group>drive" to 4, "volume_group>volume" to 2),
            collected.relationships.groupingBy { "${it.resourceOneType}>${it.resourceTwoType}" }.eachCount().toSortedMap())
        // The 2023 drive event lies before the cutoff; the disk pool event finds its pool by location.
        assertEquals(mapOf(
            "ESeries-Lab-01" to listOf("Storage Array Notification: Severity Info Event - Tray 99: Fan speed changed"),
            "Slot 1 - 021711001234" to listOf("Controller Error: Severity Alert Event - Controller reboot"),
            "Slot 2 - 021711001235" to listOf(
                "Controller Notification: Severity Warning Event - Tray 99, Slot 2: Controller cache battery low",
                "Storage Array Command: Severity Warning Storage Array Event - VG 1: Volume group expansion started"),
            "Slot 3 - Z1XA0003" to listOf("Drive Failure: Severity Critical Event - Drive failed"),
            "DataVol_1" to listOf("Volume State: Severity Info Event - Volume initialization completed"),
            "Pool_1" to listOf("Dynamic Disk Pool Failure: Severity Emergency Event - Disk pool capacity depleted")),
            collected.events(system = 1))
    }

    @Test
    fun `an array without an active controller gets offline events and only key metrics`() {
        // System 2 yields only offline events: two on the array and one on its single controller.
        assertEquals(mapOf("ESeries-Lab-02" to listOf(
            "Storage Array Failure: Severity Critical Event - Enclosure: Lost communication with the controllers",
            "Storage Array Error: Storage Array Controllers Unavailable"),
            "Slot 1 - 021711005678" to listOf("Controller Error: The controller is not active.")), collected.events(system = 2))
        // No resource of system 2 carries metrics.
        assertEquals(listOf<IResource>(), collected.resources.filter { it.uniqueId.endsWith(":2") && it.metrics.isNotEmpty() })
        // A controller of system 1 still does, so metrics were not dropped for every system.
        assertTrue(collected.named("Slot 1 - 021711001234").metrics.isNotEmpty())
    }

    @Test
    fun `the port defaults to 8080 for http and 8443 for https`() {
        // "HTTP" in capitals checks that the protocol is matched regardless of case, and an empty
        // port asks for the default.
        for ((protocol, port) in listOf("HTTP" to "8080", "https" to "8443")) {
            val info = info("protocol" to protocol, "port" to "")
            // The connection result is ignored; only the port written back into info is checked.
            collector.testConnection(info)
            assertEquals(port, info.get("port"))
        }
    }

    @Test
    fun `each drive takes the IOPS of its product if set as a number, else of its spindle speed`() {
        // Each IOPS default gets a distinct small number, so every drive's maximum_iops shows
        // which setting it took. "fast" is no number, so those drives must fall through to their
        // speed default.
        val result = collect("IOPS.5400.default" to "1", "IOPS.7200.default" to "2", "IOPS.10k.default" to "3",
            "IOPS.15k.default" to "4", "IOPS.SSD.default" to "5", "IOPS.Unknown.default" to "6",
            "IOPS.X425_HCBEP1T2A10" to "7", "IOPS.X423_HCOBE900A15" to "fast")
        // Slots 1-2 take their product's value; 3-4 the 15k one (their product's is no number); 5-6 7200; 7 5400; 8 SSD;
        // 9 (10020 rpm) Unknown.
        assertEquals(listOf(7, 7, 4, 4, 2, 2, 1, 5, 6), result.resources.filter { it.uniqueId.endsWith(":1") && it.type == "drive" }
            .sortedBy { it.number("slot") }.map { it.getMetricNumberValue("maximum_iops") })
    }

    @Test
    fun `events before the cutoff are dropped and one at the cutoff is kept, by default one day ago`() {
        // Collects with the given settings and gathers every event message of every resource into
        // a set, so order and duplicates do not matter.
        fun messages(vararg settings: Pair<String, String>) = collect(*settings).resources.flatMap { it.events }.map { it.message }.toSet()
        // These offline messages appear in both runs below, so the cutoff does not filter them.
        val offline = setOf("The controller is not active.", "Storage Array Controllers Unavailable")
        // With this epoch-millisecond cutoff only two device events remain. By the test name, one
        // of them lies exactly at the cutoff and is kept.
        assertEquals(offline + setOf("Severity Info Event - Tray 99: Fan speed changed",
            "Severity Critical Event - Enclosure: Lost communication with the controllers"), messages("event_cutoff_time" to "1765000700000"))
        // Without the setting the one-day-ago default applies, and every device event in the data
        // falls before it.
        assertEquals(offline, messages())
    }

    @Test
    fun `collect_drive_resources=false leaves the drives out but counts them in the array`() {
        val result = collect("collect_drive_resources" to "false")
        assertFalse(result.resources.any { it.type == "drive" })
        // The array's maximum IOPS matches the run that collects drives, so the drives still feed
        // the array totals.
        assertEquals(60920.0, result.named("ESeries-Lab-01").number("array_max_iops"))
    }

    @Test
    fun `a system whose graph lacks its array leaves the others whole, and a pool of thick volumes only gets its space`(@TempDir dir: File) {
        // The data is copied so the edits below stay in the temporary directory and the shared
        // servers keep the original files.
        data.copyRecursively(dir)
        val systems = File(dir, "devmgr/v2/storage-systems.json")
        // Puts a system with id 0 ahead of the others in the systems list; its graph holds only an
        // empty controller list.
        systems.writeText(systems.readText().replaceFirst("[", """[{"id": "0", "name": "Broken", "status": "optimal"},"""))
        File(dir, "devmgr/v2/storage-systems/0").mkdirs()
        File(dir, "devmgr/v2/storage-systems/0/graph.json").writeText("""{"controller": []}""")
        // An empty thin-volume list for system 1 leaves its pool with thick volumes only.
        File(dir, "devmgr/v2/storage-systems/1/thin-volumes.json").writeText("[]")
        val server = DeviceServer(dir, "admin", "secret", https = false)
        // The server is stopped in finally, so a failing collect does not leave it running.
        val result = try { collector.collect(info("port" to "${server.start()}")) } finally { server.stop() }
        assertEquals(60920.0, result.named("ESeries-Lab-01").number("array_max_iops"))
        val pool = result.named("Pool_1")
        // With no thin volumes, the pool's provisioned and allocated space come out equal.
        assertEquals(listOf(214748364800.0, 214748364800.0), listOf(pool.number("provisioned_space"), pool.number("allocated_space")))
    }

    @Test
    fun `logout sends the session cookie, so the device ends the session`() {
        // A Client built straight from the same settings. login returns the text "Success", and
        // logout returns true once the device ends the session named by the cookie.
        val client = Client("localhost", "$httpPort", "http", "admin", "secret")
        assertEquals("Success", client.login())
        assertTrue(client.logout())
    }
}
