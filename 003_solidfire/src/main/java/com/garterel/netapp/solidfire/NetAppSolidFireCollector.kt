/*
 * Gathers raw JSON from the SolidFire endpoints over vert.x and turns it into one collection
 * result. Each resource definition's collection type metadata decides whether it yields a single
 * resource or many resources. Events are then added, filtered by the minimum severity chosen in
 * the connection info. Relationships and rollup metrics come last, because both read the
 * collection result that has already been filled.
 */
package com.garterel.netapp.solidfire

import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.ICollectionResult
import com.garterel.exuno.result.IResourceEvent
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.MINIMUM_EVENT_SEVERITY
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.SINGLE_SOLIDFIRE_RESOURCE_METADATA
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.SOLIDFIRE_COLLECTION_TYPE_METADATA
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.SOLIDFIRE_RESOURCE_ARRAY_METADATA
import com.garterel.netapp.solidfire.definitions.NetAppSolidFireCollectionDefinition
import com.garterel.netapp.solidfire.client.ClientCreator
import com.garterel.netapp.solidfire.client.SolidFireClientCaller
import com.garterel.netapp.solidfire.utils.EventCreator
import com.garterel.netapp.solidfire.utils.RelationshipsCreator
import com.garterel.netapp.solidfire.utils.ResourceCreator
import com.garterel.netapp.solidfire.utils.RollupMetricCreator
import com.garterel.vertxuno.Session
import com.google.gson.JsonObject
import io.vertx.core.Future
import io.vertx.core.Promise

/**
 * Holds no state; all work is in the companion's functions, so each collect call builds its own
 * result.
 */
class NetAppSolidFireCollector {
    companion object {
        /**
         * Runs the collection using the data described in the [connectionInfo].
         * Returns an [ICollectionResult] that matches the definition returned by [NetAppSolidFireDataCollector.describeCollectionResult]
         */
        fun collect(connectionInfo: ConnectionInfo): ICollectionResult {
            // Paired with the logSecondsSince call under the same label after the session block,
            // so the logged time covers the whole run.
            ExUnoTimer.captureTime("Running Collection")
            val collectionResult = ExUnoCollectionResult()

            // Session is used with use, so it is closed when the block ends, even if collection
            // throws.
            Session().use { session: Session ->
                ExUnoTimer.captureTime("Collecting using vert.x")
                // session.run hands back the finished map rather than a Future, so every later
                // step works on data that has been fully fetched.
                val rawResourceCollection: Map<String, JsonObject> = collectFromClient(session, connectionInfo)

                //Generate Resources
                val resourceDefinitions = NetAppSolidFireCollectionDefinition.DEFINITION.resourceDefinitions
                resourceDefinitions.forEach { resourceDefinition ->
                    val collectionType = resourceDefinition.getMetadata(SOLIDFIRE_COLLECTION_TYPE_METADATA)
                    // A definition whose collection type is neither constant matches no branch and
                    // adds nothing, since the when has no else.
                    when(collectionType){
                        //Just generate the single resource.
                        SINGLE_SOLIDFIRE_RESOURCE_METADATA -> collectionResult.addResource(ResourceCreator.createSingleResource(rawResourceCollection, resourceDefinition))
                        //Generate multiple resources from the specified array.
                        SOLIDFIRE_RESOURCE_ARRAY_METADATA -> collectionResult.addResources(ResourceCreator.createResources(rawResourceCollection, resourceDefinition))
                    }
                }
                // This timer spans both the HTTP requests and resource creation, not just the
                // network time.
                ExUnoTimer.logSecondsSince("Collecting using vert.x")

                //Add events
                val minimumSeverity = IResourceEvent.Severity.valueOf(connectionInfo[MINIMUM_EVENT_SEVERITY])
                EventCreator.addEvents(rawResourceCollection, collectionResult, minimumSeverity)

                //Add relationships between resources
                RelationshipsCreator.createRelationships(collectionResult)

                //Generate rollup metrics
                collectionResult.resources.forEach {
                    (it as ExUnoResource).addMetrics(RollupMetricCreator.createResourceRollupMetrics(it, collectionResult))
                }
            }
            // Runs after the session is closed, so the time includes shutdown.
            ExUnoTimer.logSecondsSince("Running Collection")

            return collectionResult
        }

        /**
         * Runs the collection using vertx. The HTTP client is closed once the requests complete.
         * The return value is the full resource map. In other words, the key is the endpoint name and the value is the raw JSON.
         */
        private fun collectFromClient(session: Session, connectionInfo: ConnectionInfo): Map<String, JsonObject> {
            // The lambda returns a Future; session.run resolves it to the plain map that collect
            // uses.
            return session.run { vertx ->
                val client = ClientCreator.createHttpClient(connectionInfo, vertx)
                val clientCaller = SolidFireClientCaller(connectionInfo)
                val future: Future<Map<String, JsonObject>> = clientCaller.requestEndpoints(client)
                // A separate promise lets the client be closed before the caller sees success or
                // failure.
                val ret = Promise.promise<Map<String, JsonObject>>()
                future.onComplete {
                    // Closes the client on both outcomes, so a failed request does not leave it
                    // open.
                    client.close()
                    if(it.succeeded()){
                        ret.complete(it.result())
                    } else {
                        // The original cause is passed on unchanged, so the error surfaces from
                        // collect instead of an empty map being returned.
                        ret.fail(it.cause())
                    }
                }
                ret.future()
            }
        }
    }
}
