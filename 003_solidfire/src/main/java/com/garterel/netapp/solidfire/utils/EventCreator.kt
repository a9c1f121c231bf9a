/*
 * Turns the fault records in the LIST_FAULTS response into events on collected resources. Each
 * unresolved fault goes to the storage node whose node_id metric matches the fault's nodeID, or
 * else to the cluster. Its severity text is then mapped to a framework severity, and faults below
 * the minimum are dropped. The event comes from the first event definition on that resource's
 * definition with the same severity. captureTime and logSecondsSince share one label, so the timer
 * must start before the loop and be logged after it.
 */
package com.garterel.netapp.solidfire.utils

import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.IResourceEvent
import com.garterel.netapp.solidfire.definitions.NetAppSolidFireCollectionDefinition
import com.garterel.netapp.solidfire.definitions.resources.StorageNodeDefinition
import com.google.gson.JsonObject

object EventCreator {
    fun addEvents(
        clientCollection: Map<String, JsonObject>,
        collectionResult: ExUnoCollectionResult,
        minimumSeverity: IResourceEvent.Severity
    ) {
        ExUnoTimer.captureTime("Creating Events")
        val cluster = CommonUtils.getClusterResourceFromCollectionResult(collectionResult)
        val nodesById = CommonUtils.mapResourceTypeByStringMetric(collectionResult, StorageNodeDefinition.TYPE, "node_id")
        // Reads result.faults from that response, and a null result skips the whole loop through
        // the safe call.
        val events = JsonUtils.getJsonArray(clientCollection, SolidFireEndpoint.LIST_FAULTS, listOf("result", "faults"))
        events?.forEach {
            // Entries of the array that are not JSON objects are ignored.
            if(it !is JsonObject) return@forEach
            if(JsonUtils.safeDigForBooleanElement(it, listOf("resolved")) == true) return@forEach
            // A missing nodeID becomes -1, which is then looked up as the key "-1" and so normally
            // falls back to the cluster.
            val nodeId = JsonUtils.safeDigForNumberElement(it, listOf("nodeID")) ?: -1

            // Faults not tied to a known node are attached to the cluster
            val resource = nodesById[nodeId.toString()] ?: cluster
            val resourceDefinition = NetAppSolidFireCollectionDefinition.DEFINITION.getResourceDefinition(resource.type)

            val severity = getFaultSeverity(it)

            // Severities are compared by their toInt values, and a fault ranking below
            // minimumSeverity is skipped before any event definition lookup.
            if(severity.toInt() < minimumSeverity.toInt()) return@forEach

            // When the resource definition has no event definition for this severity, the fault is
            // dropped without an event.
            val definition = resourceDefinition.eventDefinitions.firstOrNull { it.severity == severity}

            if(definition != null) {
                val eventCode = JsonUtils.safeDigForStringElement(it, listOf("code")) ?: "Uncategorized Event"
                // Newlines and runs of whitespace become single spaces, so "Disk\n   failed"
                // becomes "Disk failed".
                val message = JsonUtils.safeDigForStringElement(it, listOf("details"))?.replace("\n", " ")?.replace("\\s+".toRegex(), " ") ?: "Event Detected"
                resource.addEvent(definition.toEvent("$eventCode: $message"))
            }
        }
        ExUnoTimer.logSecondsSince("Creating Events")
    }



    /**
     * Matching is case-insensitive, and "bestpractice", unknown text and a missing severity all
     * map to INFO.
     */
    private fun getFaultSeverity(record: JsonObject): IResourceEvent.Severity {
        return when(JsonUtils.safeDigForStringElement(record, listOf("severity"))?.toLowerCase()) {
            "critical" -> IResourceEvent.Severity.CRITICAL
            "warning" -> IResourceEvent.Severity.WARNING
            "error" -> IResourceEvent.Severity.SERIOUS
            "bestpractice" -> IResourceEvent.Severity.INFO
            else -> IResourceEvent.Severity.INFO
        }
    }
}
