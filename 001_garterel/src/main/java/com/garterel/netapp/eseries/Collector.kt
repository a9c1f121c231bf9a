/*
 * Runs one collection pass against a storage endpoint and returns its resources, events and
 * relationships in one result. collect reads connection and option values from
 * SharedConnectionInfo, logs in, fills a ResultSet, logs out, and then passes that ResultSet to
 * each per-type collection in turn. Later types also take the drive, volume, group and pool maps
 * built earlier. Every per-type map is keyed by storage system ID, and that key ties events,
 * controller availability and relationships back to one array. When every controller of an array
 * is judged unavailable, that array's resources are replaced by metric-free copies before they are
 * added.
 */
package com.garterel.netapp.eseries

import com.garterel.exuno.common.ExUnoDate
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.ICollectionResult
import com.garterel.netapp.eseries.Constants.ACCEPT_CACHE_DATA
import com.garterel.netapp.eseries.Constants.COLLECT_DRIVE_RESOURCES
import com.garterel.netapp.eseries.Constants.EVENT_CUTOFF_TIME
import com.garterel.netapp.eseries.Constants.MAX_EVENTS
import com.garterel.netapp.eseries.Constants.SUCCESS
import com.garterel.netapp.eseries.collection.ArrayCollection
import com.garterel.netapp.eseries.collection.ControllerCollection
import com.garterel.netapp.eseries.collection.DriveCollection
import com.garterel.netapp.eseries.collection.DynamicDiskPoolCollection
import com.garterel.netapp.eseries.collection.HostInterfaceCollection
import com.garterel.netapp.eseries.collection.LUNCollection
import com.garterel.netapp.eseries.collection.NetworkInterfaceCollection
import com.garterel.netapp.eseries.collection.ResultSet
import com.garterel.netapp.eseries.collection.TrayCollection
import com.garterel.netapp.eseries.collection.VolumeCollection
import com.garterel.netapp.eseries.collection.VolumeGroupCollection
import com.garterel.netapp.eseries.collection.addEvents
import com.garterel.netapp.eseries.restclient.Client
import com.garterel.netapp.eseries.util.MetricHelper
import com.garterel.netapp.eseries.util.RelationshipHelper

class Collector {

    /**
     * All members live in the companion object, so callers use Collector.collect() without
     * creating an instance.
     */
    companion object {

        /**
         * Timer strings
         */
        val CONTROLLER_COLLECTION_TIMER_STRING = "Collecting metrics for Controller resources"
        val VOLUME_COLLECTION_TIMER_STRING = "Collecting metrics for Volume resources"
        val NETWORK_INTERFACE_COLLECTION_TIMER_STRING = "Collecting metrics for Network Interface resources"
        val LUN_COLLECTION_TIMER_STRING = "Collecting metrics for LUN resources"
        val TRAY_COLLECTION_TIMER_STRING = "Collecting metrics for Tray resources"
        val DRIVE_COLLECTION_TIMER_STRING = "Collecting metrics for Drive resources"
        val HOST_INTERFACE_COLLECTION_TIMER_STRING = "Collecting metrics for Host Interface resources"
        val VOLUME_GROUP_COLLECTION_TIMER_STRING = "Collecting metrics for Volume Group resources"
        val DYNAMIC_DISK_POOL_COLLECTION_TIMER_STRING = "Collecting metrics for Dynamic Disk Pool resources"
        val STORAGE_ARRAY_COLLECTION_TIMER_STRING = "Collecting metrics for Storage Array resources"
        val RELATIONSHIP_CREATION_TIMER_STRING = "Creating relationships between resources"
        val EVENT_COLLECTION_TIMER_STRING = "Collecting events"

        /**
         * Throws ExUnoException when login does not return SUCCESS or when no storage systems come
         * back. Each timed step pairs captureTime and logSecondsSince on the same string constant,
         * so a new step needs its own distinct string or its timings will overlap another step's.
         */
        @Throws(ExUnoException::class)
        fun collect(): ICollectionResult {
            // Initialize a CollectionResult object to hold resources, metrics, events, and relationships
            val collectionResult = ExUnoCollectionResult()

            // Initialize a CollectionResult object to hold Volume and Drive resources
            val volAndDriveCollection = ExUnoCollectionResult()

            // The shared parameters are positional: host, port, protocol, username, password.
            val clientParams = SharedConnectionInfo.getClientParams()
            val host = clientParams[0]
            val port = clientParams[1]
            val protocol = clientParams[2]
            val username = clientParams[3]
            val password = clientParams[4]
            // A missing COLLECT_DRIVE_RESOURCES or MAX_EVENTS value fails here on the !! operator.
            // toBoolean gives true only for "true" in any letter case, so a value such as "yes" or
            // "1" turns drive output off.
            val collectDrives = SharedConnectionInfo.getValue(COLLECT_DRIVE_RESOURCES)!!.toBoolean()
            val maxEvents = SharedConnectionInfo.getValue(MAX_EVENTS)!!.toLong()
            // The cutoff date is reduced to its numeric time value, and only that number is handed
            // to addEvents further down.
            val eventCutoffTime = ExUnoDate.toDate(SharedConnectionInfo.getValue(EVENT_CUTOFF_TIME)).time
            // Unlike the other options this one may be absent, and it then defaults to false,
            // which means controller availability is checked.
            val acceptCacheData: Boolean = if (SharedConnectionInfo.has(ACCEPT_CACHE_DATA)) {
                SharedConnectionInfo.getValue(ACCEPT_CACHE_DATA)!!.toBoolean()
            } else {
                false
            }

            // open a Client connection for client session
            Client(host, port, protocol, username, password).use { client ->
                val results = try {
                    // login
                    val loginResult: String = client.login()
                    if(loginResult != SUCCESS) {
                        throw ExUnoException("Unable to login to host '[$host]'. " + loginResult)
                    }
                    ResultSet(client).apply {
                        // maxEvents is the only option handed to retrieval; the rest are applied
                        // after the data is fetched.
                        retrieve(maxEvents)
                    }
                }
                finally {
                    // logout
                    client.logout()
                }

                // verify that we have an endpoint on which to base all metrics
                if(results.storageSystems.size() == 0) {
                    throw ExUnoException("The response from the required endpoint, 'storage-systems', was unsuccessful.")
                }
                ExUnoTimer.captureTime(CONTROLLER_COLLECTION_TIMER_STRING)
                // Each getResources call returns resource lists keyed by storage system ID; these
                // maps feed both the output and RelationshipHelper.
                val systemIdToControllers: Map<String, List<ExUnoResource>> = ControllerCollection.getResources(results)
                ExUnoTimer.logSecondsSince(CONTROLLER_COLLECTION_TIMER_STRING)

                ExUnoTimer.captureTime(VOLUME_COLLECTION_TIMER_STRING)
                val systemIDToVolumes: Map<String, List<ExUnoResource>> = VolumeCollection.getResources(results)
                ExUnoTimer.logSecondsSince(VOLUME_COLLECTION_TIMER_STRING)

                ExUnoTimer.captureTime(NETWORK_INTERFACE_COLLECTION_TIMER_STRING)
                val systemIdToNetworkInterfaces: Map<String, List<ExUnoResource>> = NetworkInterfaceCollection.getResources(results)
                ExUnoTimer.logSecondsSince(NETWORK_INTERFACE_COLLECTION_TIMER_STRING)

                ExUnoTimer.captureTime(LUN_COLLECTION_TIMER_STRING)
                val systemIdToLUNs: Map<String, List<ExUnoResource>> = LUNCollection.getResources(results)
                ExUnoTimer.logSecondsSince(LUN_COLLECTION_TIMER_STRING)

                ExUnoTimer.captureTime(TRAY_COLLECTION_TIMER_STRING)
                val systemIdToTrays: Map<String, List<ExUnoResource>> = TrayCollection.getResources(results)
                ExUnoTimer.logSecondsSince(TRAY_COLLECTION_TIMER_STRING)

                ExUnoTimer.captureTime(DRIVE_COLLECTION_TIMER_STRING)
                val systemIdToDrives: Map<String, List<ExUnoResource>> = DriveCollection.getResources(results)
                ExUnoTimer.logSecondsSince(DRIVE_COLLECTION_TIMER_STRING)

                systemIDToVolumes.values.forEach {
                    volAndDriveCollection.addResources(it)
                }
                systemIdToDrives.values.forEach {
                    volAndDriveCollection.addResources(it)
                }

                ExUnoTimer.captureTime(HOST_INTERFACE_COLLECTION_TIMER_STRING)
                val systemIdToHostInterfaces = HostInterfaceCollection.getResources(results)
                ExUnoTimer.logSecondsSince(HOST_INTERFACE_COLLECTION_TIMER_STRING)

                ExUnoTimer.captureTime(VOLUME_GROUP_COLLECTION_TIMER_STRING)
                // Volume groups, dynamic disk pools and arrays take the drive and volume maps, so
                // the drive and volume steps must run before them.
                val systemIdToVolumeGroups: Map<String, List<ExUnoResource>> = VolumeGroupCollection.getResources(results, systemIdToDrives, systemIDToVolumes)
                ExUnoTimer.logSecondsSince(VOLUME_GROUP_COLLECTION_TIMER_STRING)

                ExUnoTimer.captureTime(DYNAMIC_DISK_POOL_COLLECTION_TIMER_STRING)
                val systemIdToDynamicDiskPools = DynamicDiskPoolCollection.getResources(results, systemIdToDrives, systemIDToVolumes)
                ExUnoTimer.logSecondsSince(DYNAMIC_DISK_POOL_COLLECTION_TIMER_STRING)

                ExUnoTimer.captureTime(STORAGE_ARRAY_COLLECTION_TIMER_STRING)
                // Arrays also take the volume group and pool maps, which makes this the last
                // resource step and fixes the order of the steps above.
                val systemIdToArrays = ArrayCollection.getResources(results, systemIdToDrives, systemIDToVolumes,
                        systemIdToVolumeGroups, systemIdToDynamicDiskPools)
                ExUnoTimer.logSecondsSince(STORAGE_ARRAY_COLLECTION_TIMER_STRING)

                // Create a Map of resources on each storage array for the purpose of adding events that occurred recently
                val collectionMap = buildCollectionMap(systemIdToArrays, systemIdToTrays, systemIdToControllers, systemIdToDrives, systemIDToVolumes, systemIdToDynamicDiskPools)

                ExUnoTimer.captureTime(EVENT_COLLECTION_TIMER_STRING)
                addEvents(results, collectionMap, eventCutoffTime)
                ExUnoTimer.logSecondsSince(EVENT_COLLECTION_TIMER_STRING)

                // Holds one flag per storage ID, but only for IDs that have an entry in the
                // controller map. An ID missing here counts as available, because the checks below
                // need an entry equal to true.
                val controllersOnArrayAreUnavailable: LinkedHashMap<String, Boolean> = LinkedHashMap()
                systemIdToControllers.forEach { (storageId, controllersOnArray) ->
                    if(acceptCacheData) {
                        // With acceptCacheData every flag is false, so no list is ever replaced by
                        // copies and the controller check is skipped.
                        controllersOnArrayAreUnavailable[storageId] = false
                    }
                    else {
                        controllersOnArrayAreUnavailable[storageId] = allControllersAreUnavailable(controllersOnArray, storageId)
                    }
                }

                // Check each of the other resource types for controllers that are unavailable.
                // If all the controllers for a particular storage array are unavailable, do not add any metrics to the resources for that storage array.
                // Instead we will copy the resources on the array and set key metrics with those copies only.
                systemIdToArrays.forEach { (storageId, arrays) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(arrays))
                    }
                    else {
                        collectionResult.addResources(arrays)
                    }
                }
                systemIdToTrays.forEach { (storageId, trays) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(trays))
                    }
                    else {
                        collectionResult.addResources(trays)
                    }
                }
                systemIdToDynamicDiskPools.forEach { (storageId, dynamicDiskPools) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(dynamicDiskPools))
                    }
                    else {
                        collectionResult.addResources(dynamicDiskPools)
                    }
                }
                systemIdToVolumeGroups.forEach { (storageId, volumeGroups) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(volumeGroups))
                    }
                    else {
                        collectionResult.addResources(volumeGroups)
                    }
                }
                systemIdToControllers.forEach { (storageId, controllerList) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(controllerList))
                    }
                    else {
                        collectionResult.addResources(controllerList)
                    }
                }
                systemIDToVolumes.forEach { (storageId, volumes) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(volumes))
                    }
                    else {
                        collectionResult.addResources(volumes)
                    }
                }
                systemIdToNetworkInterfaces.forEach { (storageId, networkInterfaceList) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(networkInterfaceList))
                    }
                    else {
                        collectionResult.addResources(networkInterfaceList)
                    }
                }
                systemIdToLUNs.forEach { (storageId, lunList) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(lunList))
                    }
                    else {
                        collectionResult.addResources(lunList)
                    }
                }
                systemIdToDrives.forEach { (storageId, drivesList) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(drivesList))
                    }
                    else {
                        collectionResult.addResources(drivesList)
                    }
                }
                systemIdToHostInterfaces.forEach { (storageId, hostInterfacesList) ->
                    if(controllersOnArrayAreUnavailable.containsKey(storageId) && controllersOnArrayAreUnavailable[storageId] == true) {
                        collectionResult.addResources(copyResourcesWithoutMetrics(hostInterfacesList))
                    }
                    else {
                        collectionResult.addResources(hostInterfacesList)
                    }
                }

                // calculate group IOps utilization for volumes
                collectionResult.getResourcesOfType("volume").forEach {
                    VolumeCollection.getGroupIOpsUtilization(it, listOf(collectionResult.getResourcesOfType("volume_group"), collectionResult.getResourcesOfType("dynamic_disk_pool")).flatten())
                }

                // drives retrieval is optional
                if(!collectDrives) {
                    ExUnoLogger.debug("Drive collection is disabled. Not returning drive resources.")
                    collectionResult.removeResources("drive")
                }

                ExUnoTimer.captureTime(RELATIONSHIP_CREATION_TIMER_STRING)
                // Built from the per-type maps, not from collectionResult, so it receives the
                // original resources even for arrays whose output was replaced by copies.
                val relationships = RelationshipHelper.addRelationships(systemIdToControllers, systemIDToVolumes, systemIdToNetworkInterfaces,
                        systemIdToLUNs, systemIdToTrays, systemIdToDrives, systemIdToHostInterfaces, systemIdToVolumeGroups,
                        systemIdToDynamicDiskPools, systemIdToArrays)
                ExUnoTimer.logSecondsSince(RELATIONSHIP_CREATION_TIMER_STRING)
                collectionResult.addRelationships(relationships)
            }
            // Reached only when the use block finishes without an exception; any exception inside
            // it leaves this method with nothing returned.
            return collectionResult
        }

        /**
         * Builds a new resource with the same type, label, name and events, whose metric list
         * holds only the entries marked isKey, each converted by
         * MetricHelper.convertMetricToMetricKey. Non-key metrics are dropped, an empty input gives
         * an empty list, and the input resources themselves are not changed.
         */
        private fun copyResourcesWithoutMetrics(originalResources: List<ExUnoResource>): List<ExUnoResource>
        {
            val copiedResources = ArrayList<ExUnoResource>()
            for(originalResource in originalResources) {
                // Both the metrics and the keys lists are searched, so a key entry is kept
                // whichever of the two it sits in.
                val originalKeyMetrics = listOf(originalResource.metrics, originalResource.keys).flatten().filter { it.isKey }
                val copyKeyMetricsList = originalKeyMetrics.map { MetricHelper.convertMetricToMetricKey(it) }
                val copy = ExUnoResource(originalResource.type, originalResource.typeLabel, originalResource.name, copyKeyMetricsList, originalResource.events)
                copiedResources.add(copy)
            }
            return copiedResources
        }

        /**
         * Returns false at the first controller whose "active" metric is true. Controllers without
         * that metric are skipped, so two controllers, one with active=false and one with no
         * active metric, give true, and so does an empty list. A true result is logged at error
         * level once per storage ID.
         */
        private fun allControllersAreUnavailable(controllersOnArray: List<ExUnoResource>, storageId: String): Boolean
        {
            for(controllerResource in controllersOnArray) {
                if(controllerResource.hasMetric("active")) {
                    val metricBooleanValue: Boolean = controllerResource.getMetricBooleanValue("active")
                    if(metricBooleanValue) {
                        return false
                    }
                }
            }
            ExUnoLogger.error("Warning: All controllers on storage array [$storageId] are unavailable. Metrics will not be returned for resources on that storage array.")
            return true
        }

        private fun controllerStatusMeansAvailable(status: String): Boolean {
            return status.equals("optimal", true) || status.equals("degraded", true)
        }

        // System ID is the unique identifier of a storage array
        // and each type of resource knows the id of its associated storage array
        fun buildCollectionMap(systemIdToArrays: Map<String, List<ExUnoResource>>,
                               systemIdToTrays: Map<String, List<ExUnoResource>>,
                               systemIdToControllers: Map<String, List<ExUnoResource>>,
                               systemIdToDrives: Map<String, List<ExUnoResource>>,
                               systemIdToVolumes: Map<String, List<ExUnoResource>>,
                               systemIdToDynamicDiskPools: Map<String, List<ExUnoResource>>
        ): Map<String, List<ExUnoResource>>
        {
            // Maps each storage ID to one flat list of its resources, which addEvents uses to
            // match events to resources.
            val collectionMap: MutableMap<String, List<ExUnoResource>> = mutableMapOf()
            // IDs come only from the array, tray and controller maps, so drives, volumes and pools
            // under any other ID are left out. An ID found in two key sets appears twice, and the
            // second pass just rebuilds the same entry.
            val systemIds: List<String> = setOf(
                systemIdToArrays.keys,
                systemIdToTrays.keys,
                systemIdToControllers.keys
            ).flatten()

            for (systemId: String in systemIds) {
                val arrays: List<ExUnoResource> = systemIdToArrays[systemId] ?: emptyList()
                val controllers: List<ExUnoResource> = systemIdToControllers[systemId] ?: emptyList()
                val trays: List<ExUnoResource> = systemIdToTrays[systemId] ?: emptyList()
                val drives: List<ExUnoResource> = systemIdToDrives[systemId] ?: emptyList()
                val volumes: List<ExUnoResource> = systemIdToVolumes[systemId] ?: emptyList()
                val dynamicDiskPools: List<ExUnoResource> = systemIdToDynamicDiskPools[systemId] ?: emptyList()
                // Each list is ordered arrays, controllers, trays, drives, volumes, dynamic disk pools.
                // A resource type missing for an ID contributes nothing.
                collectionMap[systemId] = mutableListOf(arrays, controllers, trays, drives, volumes, dynamicDiskPools).flatten()
            }

            return collectionMap
        }
    }
}
