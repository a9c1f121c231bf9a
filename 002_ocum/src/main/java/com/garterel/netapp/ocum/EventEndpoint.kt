/*
 * Describes the request for events in state NEW at or above a given severity, for either of two
 * API versions. Each instance pairs the base endpoint data (path, type, resource definition, query
 * parameters, first-page flag) with a version number, the processor for that version's responses
 * and a JSON path for those responses.
 */
package com.garterel.netapp.ocum

import com.garterel.netapp.ocum.definitions.resources.ClusterDefinition
import com.garterel.netapp.ocum.definitions.resources.NetAppResourceDefinition
import com.garterel.netapp.ocum.events.EventProcessor
import com.garterel.netapp.ocum.events.EventProcessorV1
import com.garterel.netapp.ocum.events.EventProcessorV2
import com.garterel.vertxuno.QueryParam

class EventEndpoint(
    val apiVersion: Int,
    val processor: EventProcessor,
    val jsonPath: List<String>,
    path: String,
    type: Endpoint.Type,
    resourceDefinition: NetAppResourceDefinition,
    queryParams: Iterable<QueryParam> = emptyList(),
    isFirstPage: Boolean = true
) : Endpoint(path, type, resourceDefinition, queryParams, isFirstPage) {
    companion object {
        /**
         * Builds the version 1 request, which puts the severity into a filter of the form
         * eventSeverity,ge,<severity> and sends the row limit as max_records.
         */
        fun v1(severity: String, maxRecords: Int) =
            EventEndpoint(
                1,
                EventProcessorV1,
                EVENT_V1_JSON_PATH,
                EVENT_V1_API_PATH,
                Endpoint.Type.EVENT_V1,
                ClusterDefinition.resourceDefinition,
                listOf(
                    QueryParam("filter", "eventSeverity,ge,$severity"),
                    QueryParam("event_state", "NEW"),
                    QueryParam("max_records", maxRecords.toString())
                )
            )

        /**
         * Works like v1 but uses version 2 parameter names, so severity WARNING is sent as
         * severity=>=WARNING.
         */
        fun v2(severity: String, maxRecords: Int) =
            EventEndpoint(
                2,
                EventProcessorV2,
                EVENT_V2_JSON_PATH,
                EVENT_V2_API_PATH,
                Endpoint.Type.EVENT_V2,
                ClusterDefinition.resourceDefinition,
                listOf(
                    QueryParam("severity", ">=$severity"),
                    QueryParam("current_state", "NEW"),
                    QueryParam("max_records", maxRecords.toString())
                )
            )
    }
}
