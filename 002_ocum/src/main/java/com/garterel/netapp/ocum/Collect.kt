package com.garterel.netapp.ocum

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.ICollectionResult
import com.garterel.netapp.ocum.definitions.resources.ClusterDefinition
import com.garterel.vertxuno.QueryParam

/**
 * Collects data from the NetApp OCUM server configured in the Exuno connection and parses it into Exuno resources
 */
fun collect(connectionInfo: TypedConnectionInfo): ICollectionResult {
    // max records we want per request
    val queryParams = listOf(
        QueryParam("limit", connectionInfo.maxResourcesPerRequest.toString(), false)
    )

    // Each resource definition gives up to three endpoints. Any metadata key that is absent is
    // simply dropped.
    val endpoints = resourcesToCollect(connectionInfo)
        .flatMap {
            listOfNotNull(
                it.getMetadata(METADATA_ADDITIONAL_METRICS_ENDPOINT)?.let { ep -> Endpoint(ep, Endpoint.Type.ADDITIONAL, it, queryParams) }, // additional metrics
                it.getMetadata(METADATA_HEALTH_METRICS_ENDPOINT)?.let { ep -> Endpoint(ep, Endpoint.Type.HEALTH, it, queryParams) }, // health metrics
                it.getMetadata(METADATA_API_ENDPOINT)?.let { ep -> Endpoint(ep, Endpoint.Type.MAIN, it, queryParams) }  // main metrics
            )
        }.toTypedArray()

    val systemEndpoint = getSystemEndpoint(connectionInfo)

    val allEndpoints = listOfNotNull(
        *endpoints,
        systemEndpoint
    )

    // The client is closed once all endpoints, including child endpoints, have run. Parsing below
    // reads the results already stored on the endpoints.
    Client(connectionInfo).use {
        it.runClient(allEndpoints)
    }

    val resources = time("Processing Resources") {
        PostProcessor.addCalculatedMetrics(ResourceProcessor.parseResources(allEndpoints))
    }

    // With no severity set, the system endpoint has no event children and event processing is
    // skipped.
    connectionInfo.eventSeverity?.let {
        // only event endpoints that returned a result are processed
        processEvents(
            systemEndpoint.childEndpoints.values
                .filterIsInstance<EventEndpoint>()
                .filter { endpoint -> endpoint.result != null },
            resources
        )
    }

    val relationships = time("Creating relationships") {
        RelationshipProcessor.createRelationships(
            resources
        )
    }

    val result = ExUnoCollectionResult(resources, relationships)

    // This runs after relationships are created, because it works on the finished result that
    // holds them.
    time("Post Processing") {
        PostProcessor.addCalculatedMetricFromParents(result)

    }

    return result
}

/**
 * Returns a list of `Endpoint` objects that can be used for collecting events from a NetApp OCUM server
 */
private fun getEventsEndpoints(connectionInfo: TypedConnectionInfo): List<Endpoint> {
    val eventSeverity = connectionInfo.eventSeverity

    if (eventSeverity == null) {
        ExUnoLogger.info("Event severity is set to Off. Not collecting events.")
        return emptyList()
    }

    val netAppEventSeverity = eventSeverity.toNetAppSeverity()

    val maxEvents = connectionInfo.maxEvents

    return listOf(
        EventEndpoint.v1(netAppEventSeverity, maxEvents),
        EventEndpoint.v2(netAppEventSeverity, maxEvents)
    )

}

/**
 * Returns a Endpoint for requesting resource information from NetApps OCUM
 */
private fun getSystemEndpoint(connectionInfo: TypedConnectionInfo) =
    Endpoint(SYSTEM_API_PATH, Endpoint.Type.SYSTEM, ClusterDefinition.resourceDefinition).apply {
        // Event endpoints become children of the system endpoint, with v1 at key 0 and v2 at key
        // 1, so they are fetched only as part of the system request.
        getEventsEndpoints(connectionInfo).forEachIndexed { index, eventEndpoint ->
            childEndpoints[index.toLong()] = eventEndpoint
        }
    }

/**
 * Loops through event endpoints and attempts to add them to the resources
 * Breaks the first time resources are detected
 */
private fun processEvents(eventEndpoints: List<EventEndpoint>, resources: Collection<ExUnoResource>) {
    // Only the first endpoint that yields events is applied. Later ones are skipped so events are
    // not added to resources twice. An endpoint with an empty result falls through to the next.
    for (endpoint in eventEndpoints) {
        ExUnoLogger.debug("Attempting to create events for endpoint ${endpoint.path}")

        val events = endpoint.processor.createEvents(endpoint)

        if (events.isNotEmpty()) {
            ExUnoLogger.debug("Collected ${events.size} events from endpoint ${endpoint.path}")
            endpoint.processor.addEventsToResources(resources, events)

            // Break only after an events endpoint returns events
            break
        }
    }
}
