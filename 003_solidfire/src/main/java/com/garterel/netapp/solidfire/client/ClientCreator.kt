/*
 * Builds the HTTP client for SolidFire calls, taking its timeout and certificate checking from the
 * connection settings.
 */
package com.garterel.netapp.solidfire.client

import com.garterel.exuno.request.ConnectionInfo
import com.garterel.vertxuno.HttpClient
import com.garterel.vertxuno.TlsVerificationPolicy
import io.vertx.core.Vertx
import java.time.Duration

object ClientCreator {
    fun createHttpClient(
        connectionInfo: ConnectionInfo,
        vertx: Vertx
    ): HttpClient {
        // The setting is read as seconds, so a value of 30 gives a 30-second timeout.
        val timeout =
            Duration.ofSeconds(connectionInfo.get(ConnectionInfo.CONNECTION_TIMEOUT).toLong())

        // Only the exact value "Verify" turns checking on; any other value, "No SSL" included,
        // turns it off.
        val verifyCerts = connectionInfo.get("ssl_config") == "Verify"

        val tlsVerifyPolicy =
            if (verifyCerts)
                TlsVerificationPolicy.Verify
            else
                TlsVerificationPolicy.NoVerify

        return HttpClient(vertx, timeout, tls = tlsVerifyPolicy)
    }
}
