/*
 * Fetches and holds, keyed by storage-system id, the raw JSON that a collection run reads.
 * retrieve lists the storage systems, then fetches each system's graph, and only if that graph has
 * keys, its pools, statistics, mappings, drives, thin volumes and events. Per-system fetches fall
 * back to an empty value with a warning, while a failure fetching the storage-system list itself
 * propagates out of retrieve. Collectors read the public maps after retrieve returns.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.netapp.eseries.Constants.MAX_EVENTS_DEFAULT_VALUE
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.restclient.Client

class ResultSet(private val client: Client) {

    var storageSystems: JsonArray = JsonArray()
        private set
    /**
     * Gets an entry for every storage system with a non-empty id, including systems whose graph
     * came back empty. The other maps get entries only for systems with a non-empty graph, so
     * lookups there can return null.
     */
    val graph: MutableMap<String, JsonObject> = mutableMapOf()
    val dynamicDiskPools: MutableMap<String, JsonArray> = mutableMapOf()
    val volumeStatistics: MutableMap<String, JsonArray> = mutableMapOf()
    val volumeMappings: MutableMap<String, JsonArray> = mutableMapOf()
    val driveStatistics: MutableMap<String, JsonArray> = mutableMapOf()
    val drives: MutableMap<String, JsonArray> = mutableMapOf()
    val thinVolumes: MutableMap<String, JsonArray> = mutableMapOf()
    val events: MutableMap<String, JsonArray> = mutableMapOf()

    /**
     * A negative maxEvents falls back to the default, and zero is passed through as count=0. The
     * maps are never cleared, so a second call overwrites entries for ids it sees again and keeps
     * ids it no longer sees.
     */
    fun retrieve(maxEvents: Long) {
        val numberOfEvents =
        if (maxEvents < 0) {
            ExUnoLogger.debug("max_events value of [$maxEvents] is invalid. Setting to default value [10000]")
            MAX_EVENTS_DEFAULT_VALUE
        } else {
            maxEvents
        }

        storageSystems = client.getJSONArray("devmgr/v2/storage-systems")
        for (storageSystem in storageSystems) {
            // An entry that is not a JSON object makes this cast throw out of retrieve.
            storageSystem as JsonObject
            if (!(storageSystem.has("id") && storageSystem["id"].asString.isNotEmpty())) {
                ExUnoLogger.debug("Entry in storage-system result was missing the critical field, 'id'.")
                continue
            }
            val id = storageSystem["id"].asString

            graph[id] = getJsonObjectOrEmpty("devmgr/v2/storage-systems/$id/graph")
            if (graph[id]?.keySet()?.isEmpty() == true) {
                continue
            }

            dynamicDiskPools[id] = getJsonArrayOrEmpty("devmgr/v2/storage-systems/$id/ssc/pools")
            volumeStatistics[id] = getJsonArrayOrEmpty("devmgr/v2/storage-systems/$id/analysed-volume-statistics")
            volumeMappings[id] = getJsonArrayOrEmpty("devmgr/v2/storage-systems/$id/volume-mappings")
            driveStatistics[id] = getJsonArrayOrEmpty("devmgr/v2/storage-systems/$id/analysed-drive-statistics")
            drives[id] = getJsonArrayOrEmpty("devmgr/v2/storage-systems/$id/drives")
            thinVolumes[id] = getJsonArrayOrEmpty("devmgr/v2/storage-systems/$id/thin-volumes")

            events[id] = getJsonArrayOrEmpty("devmgr/v2/storage-systems/$id/mel-events?startSequenceNumber=-1&count=$numberOfEvents&cacheOnly=false&critical=false")
        }
    }

    /**
     * Any exception yields an empty object, and that empty result is what makes retrieve skip the
     * system's other endpoints.
     */
    private fun getJsonObjectOrEmpty(endpoint: String): JsonObject {
        var output = JsonObject()
        try {
            output = client.getJSONObject(endpoint)
        } catch (e: Exception) {
            ExUnoLogger.warn("Encountered an exception when attempting to retrieve result from endpoint: <$endpoint> with message: ${e.message}")
        }
        return output
    }

    private fun getJsonArrayOrEmpty(endpoint: String): JsonArray {
        var output = JsonArray()
        try {
            output = client.getJSONArray(endpoint)
        } catch (e: Exception) {
            ExUnoLogger.warn("Encountered an exception when attempting to retrieve result from endpoint: <$endpoint> with message: ${e.message}")
        }
        return output
    }
}
