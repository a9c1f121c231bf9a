/*
 * Sends JSON-RPC POST requests to a SolidFire cluster and returns each response body as text.
 * Host, port, SSL use and credentials are read from the connection settings once, at construction,
 * and reused by every request. The HTTP client is supplied by the caller, who stays responsible
 * for closing it.
 */
package com.garterel.netapp.solidfire.client

import com.garterel.exuno.request.ConnectionInfo
import com.garterel.netapp.solidfire.utils.SolidFireEndpoint
import com.garterel.vertxuno.AbsoluteUri
import com.garterel.vertxuno.Header
import com.garterel.vertxuno.HttpClient
import io.vertx.core.Future
import io.vertx.core.http.HttpMethod
import java.net.InetSocketAddress
import java.util.Base64

class SolidfireClient(client: HttpClient, connectionInfo: ConnectionInfo) {
    private val connectionInfo: ConnectionInfo

    private val socketAddress : InetSocketAddress
    private val useSsl : Boolean
    private val user : String
    private val password : String
    private val httpClient : HttpClient
    private val authHeader : String

    init {
        this.connectionInfo = connectionInfo

        val host = connectionInfo.get("host")
        val port = connectionInfo.get("port")
        // createUnresolved does no DNS lookup here, and a port that can't be parsed or is out of
        // range makes construction fail.
        socketAddress = InetSocketAddress.createUnresolved(host, port.toInt())

        // Any setting except the exact "No SSL" enables SSL, so "Verify" and other values both
        // select it.
        useSsl = connectionInfo.get("ssl_config") != "No SSL"

        httpClient = client

        user = connectionInfo.get("username")
        password = connectionInfo.get("password")
        authHeader = createAuthHeader(user, password)
    }

    fun request(endpoint: SolidFireEndpoint) : Future<String> {
        // Every endpoint is sent to the same path with POST, and only the body differs.
        return httpClient.request(
            HttpMethod.POST,
            AbsoluteUri(socketAddress, "/json-rpc/10.2", null, null, useSsl),
            endpoint.body,
            listOf(
                Header("Authorization", authHeader, true),
                Header("Accept", "application/json"),
                Header("Content-Type", "application/json")
            )
        )
            .map { response -> response.bodyAsString() }
    }

    private fun createAuthHeader(user: String, password: String): String {
        val authString = "$user:$password"
        // For example, user "admin" and password "pw" give "admin:pw", encoded as "Basic
        // YWRtaW46cHc=".
        return "Basic " + Base64.getEncoder().encodeToString(authString.toByteArray())
    }
}
