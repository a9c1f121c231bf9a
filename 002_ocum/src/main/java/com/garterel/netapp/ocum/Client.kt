/*
 * Fetches JSON resources over HTTP GET with Basic authentication and turns each response into
 * further requests, returning the top-level endpoints whose requests succeeded. runClient opens a
 * session, builds the web service client and hands the endpoints to sendGetRequests.
 * sendGetRequests waits on each endpoint's promise rather than on the HTTP response. resultHandler
 * settles that promise, first sending paged, detail or event requests depending on the endpoint
 * type, so a parent's future finishes only after its follow-up batch has finished. Follow-up
 * endpoints are stored on the parent endpoint itself, and returnAllSuccesses filters the top-level
 * results at the end.
 */
package com.garterel.netapp.ocum

import com.garterel.excavator.JsonException
import com.garterel.excavator.dig
import com.garterel.excavator.digList
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import io.vertx.core.AsyncResult
import io.vertx.core.Future
import io.vertx.core.buffer.Buffer
import io.vertx.core.http.HttpMethod
import io.vertx.ext.web.client.HttpResponse
import com.garterel.vertxuno.Header
import com.garterel.vertxuno.HttpClient
import com.garterel.vertxuno.QueryParam
import com.garterel.vertxuno.RequestUri
import com.garterel.vertxuno.Session
import com.garterel.vertxuno.WebServiceClient
import com.garterel.vertxuno.collectFutures
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetSocketAddress
import java.net.UnknownHostException
import java.util.Base64
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException

/**
 * Each runClient call replaces webServiceClient with a new one, and close only closes the most
 * recent one.
 */
class Client (connectionInfo: TypedConnectionInfo) : AutoCloseable {
    /**
     * Created unresolved, so building a Client does no name lookup.
     */
    private val host = InetSocketAddress.createUnresolved(connectionInfo.host, connectionInfo.port)
    private val sslConfig = connectionInfo.sslConfig
    /**
     * Assigned inside runClient; calling close before runClient throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webServiceClient: WebServiceClient
    /**
     * Built once from username:password as UTF-8 bytes, then Base64, and sent on every request;
     * for example "user:pw" gives "Basic dXNlcjpwdw==".
     */
    private val encodedAuthHeader = Header(
        "Authorization",
        "Basic ${Base64.getEncoder().encodeToString("${connectionInfo.username}:${connectionInfo.password}".toByteArray(Charsets.UTF_8))}",
        true
    )
    private val timeout = connectionInfo.requestTimeout
    /**
     * addAllPagedEndpoints converts this with toLong and catches NumberFormatException, so a
     * non-numeric value turns paging off.
     */
    private val maxResourcesPerRequest = connectionInfo.maxResourcesPerRequest
    private val maxConcurrentRequests = connectionInfo.maxConcurrentRequests

    /**
     * One parser instance is shared by every response handled through resultHandler.
     */
    private val jsonParser = JsonParser()

    override fun close() {
        webServiceClient.close()
    }

    /**
     * Makes the requests for data from the [endpoints] and returns a collection of the completed [endpoints]
     *
     * @param endpoints A list of endpoints to retrieve data from. They are processed down the chain.
     */
    @Throws(ExUnoException::class)
    fun runClient (endpoints: List<Endpoint>) : Collection<Endpoint> {
        // Session.use closes the session once run returns; results holds what run yields for the
        // future returned by sendGetRequests.
        val results = Session().use { session ->
            session.run { vertx ->
                ExUnoLogger.debug("Creating VertxUno Client")
                webServiceClient = WebServiceClient(vertx, host, timeout, maxConcurrentRequests, sslConfig)
                sendGetRequests(endpoints)
            }
        }

        // Only the endpoints passed in are judged here; follow-up requests made while handling
        // them are kept on those endpoints rather than returned separately.
        return returnAllSuccesses(results)
    }

    /**
     * Sends requests asynchronously, returning a future that completes with the results of all the endpoints' promises
     *
     * @param requests The endpoints that provide the path for each request
     */
    private fun sendGetRequests (requests: Collection<Endpoint>) : Future<List<Result<Endpoint>>> {
        ExUnoLogger.debug("Sending requests")
        // Every response, successful or not, goes to resultHandler, which settles the endpoint's
        // promise itself or leaves it to retrieveSubEndpoints.
        requests.forEach { endpoint ->
            webServiceClient.request(
                method = HttpMethod.GET,
                uri = RequestUri(
                    path = "$ENDPOINT_PREFIX${endpoint.path}",
                    queryParams = endpoint.queryParams
                ),
                headers = listOf(
                    encodedAuthHeader,
                    Header("Accept", endpoint.objectType, false)
                )
            ).onComplete { result -> resultHandler(endpoint, result) }
        }
        // The combined future follows the promises, not the HTTP calls, so it finishes only after
        // each endpoint's follow-up requests have finished.
        return requests.map { it.promise.future() }.collectFutures()
    }

    /**
     * Handles the [result]s from the requests made in [sendGetRequests]
     *
     * @param endpoint The endpoint from which the request was made. Its promise is completed or failed once handled
     * @param result The Future [AsyncResult] from the asynchronous routine in [sendGetRequests]
     */
    private fun resultHandler (
        endpoint: Endpoint,
        result: AsyncResult<HttpResponse<Buffer>>
    ) {
        val promise = endpoint.promise
        ExUnoLogger.debug("Handling result for ENDPOINT [ ${endpoint.path} ]")
        if (result.succeeded()) {
            ExUnoLogger.debug("Call to [ ${endpoint.path} ] succeeded")
            // A body that is empty, is no JSON or parses to a non-object (such as an array) fails
            // the endpoint.
            val jsonResult: JsonElement? = try {
                jsonParser.parse(result.result().bodyAsString())
            } catch (e: Exception) {
                null
            }
            if (jsonResult != null && jsonResult.isJsonObject) {
                // Stored before any follow-up requests are sent, so the endpoint keeps its body
                // even if those requests later fail.
                endpoint.result = jsonResult.asJsonObject

                when (endpoint.type) {
                    Endpoint.Type.MAIN -> {
                        // Paging is only considered when isFirstPage is set; the promise is left
                        // to retrieveSubEndpoints, which also sends the paged requests.
                        if (endpoint.isFirstPage)
                            addAllPagedEndpoints(endpoint, jsonResult.asJsonObject)

                        retrieveSubEndpoints(endpoint, jsonResult.asJsonObject)
                    }
                    Endpoint.Type.ADDITIONAL,
                    Endpoint.Type.HEALTH -> {
                        if (endpoint.isFirstPage) {
                            addAllPagedEndpoints(endpoint, jsonResult.asJsonObject)
                            // The promise completes once the paged batch finishes, whether those
                            // paged requests succeeded or failed, because onComplete runs on both
                            // outcomes.
                            sendGetRequests(endpoint.pagedEndpoints).onComplete {
                                ExUnoLogger.debug("Finished endpoint ${endpoint.path}. is first? ${endpoint.isFirstPage}")
                                promise.complete()
                            }
                        } else {
                            ExUnoLogger.debug("Finished endpoint ${endpoint.path}. is first? ${endpoint.isFirstPage}")
                            promise.complete()
                        }
                    }
                    Endpoint.Type.SYSTEM -> {
                        val jsonObject = jsonResult.asJsonObject

                        // A missing systemVersion gives a null version, which keeps every event
                        // endpoint.
                        val rawVersion = jsonObject.digStringOrNull(
                            path = listOf("systemVersion")
                        )

                        val version = rawVersion?.let { NetAppVersion.parse(it) }

                        ExUnoLogger.debug("Parsed API version [$version] from raw value [$rawVersion]")

                        // Event endpoints come from this endpoint's existing childEndpoints, not
                        // from the response body.
                        val eventEndpoints = getEventEndpointsForApiVersion(
                            version = version,
                            systemEndpoint = endpoint
                        )

                        // As with paging, the system endpoint completes even if some event
                        // requests fail.
                        sendGetRequests(requests = eventEndpoints)
                                .onComplete { endpoint.promise.complete() }
                    }
                    else -> promise.complete()
                }
            } else promise.fail(ClientException("Failed to parse Json object from endpoint ${endpoint.path}"))
        } else {
            val httpExceptionMessage = synchronized(result) {
                getHttpExceptionMessage(result, endpoint.path)
            }

            // The failure carries only the mapped message as a ClientException, not the original
            // cause.
            promise.fail(ClientException(message = httpExceptionMessage))
        }
    }

    private fun retrieveSubEndpoints (
        endpoint: Endpoint,
        result: JsonObject
    ) {
        val resources: List<JsonObject> = try {
            // The JSON path metadata is a "|"-separated key list, e.g. "data|list" becomes
            // ["data", "list"]; on JsonException the endpoint fails and neither detail nor paged
            // requests are sent.
            result.digList<JsonObject>(
                endpoint.resourceDefinition
                    .getMetadata(METADATA_JSON_PATH)
                    .split("|"),
                emptyList()
            )
        } catch (e: JsonException) {
            val message = "No resources found in ${endpoint.path}"
            ExUnoLogger.warn(message)
            ExUnoLogger.debug(e, e)
            endpoint.promise.fail(ClientException(message = message, cause = e))
            return
        }

        resources.forEach { resource ->
            // A resource without an id gets no detail request.
            val id = try {
                // The id must be numeric, and toLong drops any fraction, e.g. 12.7 becomes 12.
                resource.dig<Number>(
                    endpoint.resourceDefinition
                        .getMetricDefinition("id")
                        .getMetadata(METADATA_JSON_PATH)
                        .split("|"),
                    emptyList()
                ).toLong()
            } catch (e: JsonException) {
                return@forEach
            }

            // A resource definition without details_api_endpoint yields no detail requests, but
            // paged requests are still sent below.
            val childApiPath = endpoint
                    .resourceDefinition
                    .getMetadata(METADATA_DETAILS_API_ENDPOINT)
                    ?: return@forEach

            // Children are keyed by id, so a repeated id replaces the earlier child; "{{id}}" in
            // the template is substituted, e.g. "/items/{{id}}" with id 42 gives "/items/42".
            endpoint.childEndpoints[id] = Endpoint(
                path = childApiPath.replace("{{id}}", id.toString()),
                type = Endpoint.Type.DETAIL,
                resourceDefinition = endpoint.resourceDefinition
            )
        }

        // Details and pages go out as one batch, and the promise completes after it whatever the
        // individual outcomes.
        sendGetRequests(endpoint.childEndpoints.values.plus(endpoint.pagedEndpoints)).onComplete { endpoint.promise.complete() }
    }

    private fun addAllPagedEndpoints (endpoint: Endpoint, result: JsonObject) {
        val totalResources = try {
            // Without totalCount no paged endpoint is added, and the endpoint goes on with its
            // first-page data only.
            result.dig<Number>(listOf("totalCount"), emptyList()).toLong()
        } catch (e: JsonException) {
            ExUnoLogger.warn("Could not get the total objects for ${endpoint.path}")
            ExUnoLogger.debug(e, e)
            return
        }

        val offsetMultiplier = try {
            maxResourcesPerRequest.toLong()
        } catch (e: NumberFormatException) {
            ExUnoLogger.debug("Could not get maxResourcesPerRequest as a Long")
            return
        }

        // No offsets are used: one extra request asks for every resource at once. For example,
        // totalCount 2500 with maxResourcesPerRequest 1000 adds a single request with limit=2500,
        // while totalCount 1000 adds none.
        if (totalResources > offsetMultiplier) {
            val limitParam = QueryParam("limit", totalResources.toString())
            // The new endpoint reuses path, type and resource definition, with limit as its only
            // query parameter, so the original query parameters are not carried over.
            endpoint.pagedEndpoints.add(Endpoint(endpoint.path, endpoint.type, endpoint.resourceDefinition, listOf(limitParam), false))
        }
    }

    private fun getEventEndpointsForApiVersion(
        version: NetAppVersion?,
        systemEndpoint: Endpoint
    ): List<EventEndpoint> {
        // Only children that are EventEndpoint instances are candidates.
        val endpoints = systemEndpoint.childEndpoints.values.filterIsInstance<EventEndpoint>()

        return when {
            version == null -> endpoints

            // For example 9.7 keeps apiVersion 1 and 9.8 or later keeps apiVersion 2; endpoints
            // with any other apiVersion are sent only when version is null.
            version < NetAppVersion(9, 8) -> endpoints.filter { it.apiVersion == 1 }

            else -> endpoints.filter { it.apiVersion == 2 }
        }
    }

    /**
     * Builds a readable error message for a failed request and logs it
     */
    private fun getHttpExceptionMessage(result: AsyncResult<HttpResponse<Buffer>>, path: String): String {
        // Known status codes map to fixed texts, e.g. 401 gives "Username or Password is
        // incorrect."; other codes and other failures use the cause's message, with a fallback
        // text when it is null.
        val message = when (result.cause()) {
            is HttpClient.UnexpectedStatusCodeException ->
                when ((result.cause() as HttpClient.UnexpectedStatusCodeException).response.statusCode()) {
                    400 -> "Missing or invalid information."
                    401 -> "Username or Password is incorrect."
                    403 -> "Proper access required."
                    404 -> "Not Found."
                    405 -> "Method Not Allowed."
                    406 -> "Not Acceptable."
                    409 -> "Conflict."
                    500 -> "Internal Server Error."
                    501 -> "Not Implemented."
                    503 -> "Service Unavailable."
                    else -> result.cause()?.message ?: "UnexpectedStatusCodeException: Unknown Error Occurred."
                }
            is HttpClient.Exception -> when (result.cause()) {
                is TimeoutException -> result.cause()?.message ?: "TimeoutException had no message."
                is UnknownHostException -> result.cause()?.message ?: "UnknownHostException had no message."
                is SSLException -> result.cause()?.message ?: "SSLException had no message."
                else -> result.cause()?.message ?: "HttpClient.Exception: Unknown Error Occurred."
            }
            else -> result.cause()?.message ?: "Unknown Error Occurred."
        }
        // Every failed request is logged at error level here, before its promise fails.
        ExUnoLogger.error("Result for [ $path ] produced error $message")
        return message
    }

    /**
     * Returns all successful values, or throws the first failure if none succeeded
     */
    @Throws(ExUnoException::class)
    private fun <T> returnAllSuccesses(results: Collection<Result<T>>): Collection<T> {
        // An empty input throws rather than returning an empty collection.
        if (results.isEmpty()) {
            throw ExUnoException("Results are empty!")
        }
        val successes = mutableListOf<T>()
        val failures = mutableListOf<Throwable>()
        results.forEach { result ->
            result.fold(
                onSuccess = { successes.add(it) },
                onFailure = { failures.add(it) }
            )
        }
        // Any single success hides all failures, e.g. two successes and one failure return the two
        // endpoints; only when every result failed is the first failure thrown.
        if (successes.any()) {
            return successes
        }
        throw failures.first()
    }

    /**
     * As a subclass of HttpClient.Exception, it would match that branch in getHttpExceptionMessage
     * if it arrived as a request's cause.
     */
    class ClientException (
        message: String,
        cause: Throwable? = null
    ) : HttpClient.Exception (message, cause)
}
