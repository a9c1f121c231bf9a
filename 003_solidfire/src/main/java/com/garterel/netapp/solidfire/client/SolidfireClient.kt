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

    private val SOCKET_ADDRESS : InetSocketAddress
    private val USE_SSL : Boolean
    private val USER : String
    private val PASS : String
    private val CLIENT : HttpClient
    private val AUTH_HEADER : String

    init {
        this.connectionInfo = connectionInfo

        val host = connectionInfo.get("host")
        val port = connectionInfo.get("port")
        // createUnresolved skips the DNS lookup here. A non-numeric port throws
        // NumberFormatException, and one outside 0-65535 throws IllegalArgumentException.
        SOCKET_ADDRESS = InetSocketAddress.createUnresolved(host, port.toInt())

        // Any setting but "No SSL" selects HTTPS, while ClientCreator checks certificates only for
        // "Verify".
        USE_SSL = connectionInfo.get("ssl_config") != "No SSL"

        CLIENT = client

        USER = connectionInfo.get("username")
        PASS = connectionInfo.get("password")
        AUTH_HEADER = createAuthHeader(USER, PASS)
    }

    /**
     * Yields the response body as text; JSON parsing is left to the caller.
     */
    fun request(endpoint: SolidFireEndpoint) : Future<String> {
        return CLIENT.request(
            HttpMethod.POST,
            AbsoluteUri(SOCKET_ADDRESS, "/json-rpc/10.2", null, null, USE_SSL),
            endpoint.body,
            listOf(
                Header("Authorization", AUTH_HEADER, true),
                Header("Accept", "application/json"),
                Header("Content-Type", "application/json")
            )
        )
            .map { response -> response.bodyAsString() }
    }

    private fun createAuthHeader(user: String, password: String): String {
        val authString = "$user:$password";
        // toByteArray uses UTF-8: user "admin" and password "pw" give "admin:pw", which encodes to
        // "YWRtaW46cHc=".
        return "Basic " + Base64.getEncoder().encodeToString(authString.toByteArray());
    }
}
