package com.garterel.netapp.solidfire.client

import com.garterel.excavator.dig
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoTestConnectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.netapp.solidfire.NetAppSolidFireTester
import com.garterel.netapp.solidfire.utils.SolidFireEndpoint
import com.garterel.vertxuno.HttpClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.vertx.core.CompositeFuture
import io.vertx.core.Future

/**
 * Creates the [SolidfireClient] relating to a connection for making manual calls
 */
class SolidFireClientCaller(private val connectionInfo: ConnectionInfo) {

    /**
     * Executes a get cluster info request against the endpoint to validate the tests
     *
     * @param httpClient - base HTTP client
     * @return a [ITestConnectionResult] based off the ability to fetch cluster info from the endpoint
     */
    fun requestTests(httpClient: HttpClient): Future<ITestConnectionResult> {
        val netappClient = SolidfireClient(httpClient, connectionInfo)

        return makeTestRequest(netappClient, SolidFireEndpoint.GET_CLUSTER_INFO)
                .map {
                    NetAppSolidFireTester.DEFINITION.toTestResult(NetAppSolidFireTester.CONNECTION_TEST, true)
                }.otherwise {
                    NetAppSolidFireTester.DEFINITION.toTestResult(NetAppSolidFireTester.CONNECTION_TEST, false, it.message)
                }.map {
                    ExUnoTestConnectionResult().also { tests -> tests.addCriticalResult(it) }
                }
    }

    /**
     * Executes all endpoints and collects them into a map
     *
     * @param httpClient - base HTTP client
     * @return a map of keys coinciding with [SolidFireEndpoint.key] and json values
     */
    fun requestEndpoints(httpClient: HttpClient): Future<Map<String, JsonObject>> {
        val netAppClient = SolidfireClient(httpClient, connectionInfo)
        val requests = SolidFireEndpoint.values().map { endpoint ->
            makeRequest(netAppClient, endpoint)
        }

        // join waits for every endpoint to finish rather than stopping at the first failure.
        return CompositeFuture.join(requests).map {
            // Every future from makeRequest recovers to null on failure, so the join succeeds even
            // when endpoints fail; nulls are dropped, and if two endpoints share a key, toMap
            // keeps the later one.
            it.list<Pair<String, JsonObject>?>().filterNotNull().toMap()
        }
    }

    /**
     * Assumes the response is valid if no exception is thrown
     *
     * @param client - client that is going to execute the request
     * @param endpoint - endpoint being called
     * @return unit if request is valid
     */
    private fun makeTestRequest(client: SolidfireClient, endpoint: SolidFireEndpoint): Future<Unit> {
        return client.request(endpoint).map {
            // The raw body is traced before parsing, which is the trace log the validateResponse
            // errors point to.
            ExUnoLogger.trace(it)
            // A thrown ExUnoException here turns the mapped future into a failure, which
            // requestTests reports.
            validateResponse(Gson().fromJson(it, JsonObject::class.java))
        }
    }

    /**
     * Make the request for the specified endpoint and return a response object paired to the endpoint key
     *
     * @param client - client that is going to execute the request
     * @param endpoint - endpoint being called
     * @return response object paired to the endpoint key
     */
    private fun makeRequest(client: SolidfireClient, endpoint: SolidFireEndpoint): Future<Pair<String, JsonObject>?> {
        return client.request(endpoint)
                .map {
                    ExUnoLogger.trace(it)
                    Gson().fromJson(it, JsonObject::class.java).also {
                        validateResponse(it)
                    }
                }.otherwise {
                    // A failing endpoint only logs a warning and is left out of the result
                    ExUnoLogger.warn(it.message)
                    ExUnoLogger.debug(it.message, it)
                    null
                }.map {
                    // A null from a failed request stays null so it can be filtered out after the
                    // join.
                    it?.let { json -> endpoint.key to json }
                }
    }

    /**
     * If the response is invalid it will result in a failure future
     *
     * @param jsonObject - object that can possibly have an error key
     * @return if valid return unit
     * @throws ExUnoException if object has an error key
     */
    private fun validateResponse(jsonObject: JsonObject) {
        // A body with no error key counts as valid.
        if (!jsonObject.has("error")) { return }

        val errorObject = jsonObject.dig<JsonObject>("error")

        if (!errorObject.has("code")) {
            throw ExUnoException(
                    "JSON response supplied an error without a code. See trace log for further details")
        }

        val code: Number = errorObject.dig("code")

        if (!errorObject.has("message")) {
            throw ExUnoException(
                    "JSON response supplied an error with code $code without a message. " +
                    "See trace log for further details")
        }

        // The message is read only after the code, so error text always includes both.
        val message: String = errorObject.dig("message")

        throw ExUnoException("Error $code was returned with message: $message")
    }
}
