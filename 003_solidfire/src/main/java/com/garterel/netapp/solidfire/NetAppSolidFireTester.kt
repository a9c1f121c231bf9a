/*
 * Runs one connection test against a SolidFire cluster. A Vert.x session supplies the event loop,
 * ClientCreator builds an HTTP client from the connection settings, and SolidFireClientCaller
 * makes the test requests. The outcome is passed through a promise so the client is closed first,
 * and whatever session.run makes of that future is what testConnection returns.
 */
package com.garterel.netapp.solidfire

import com.garterel.exuno.definition.TestConnectionResultDefinition
import com.garterel.exuno.definition.TestResultDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.netapp.solidfire.client.ClientCreator
import com.garterel.netapp.solidfire.client.SolidFireClientCaller
import com.garterel.vertxuno.Session
import io.vertx.core.Promise

class NetAppSolidFireTester {
    companion object {
        const val CONNECTION_TEST = "can_connect"

        /**
         * Describes the single test this tester reports, keyed "can_connect" with the label "Can
         * Connect".
         */
        val DEFINITION = TestConnectionResultDefinition()
            .withTestResult(TestResultDefinition(CONNECTION_TEST, "Can Connect"))

        fun testConnection(connectionInfo: ConnectionInfo): ITestConnectionResult {
            return Session().use { session ->
                session.run { vertx ->
                    val client = ClientCreator.createHttpClient(connectionInfo, vertx)

                    // The client is closed before the returned future completes
                    val promise = Promise.promise<ITestConnectionResult>()
                    SolidFireClientCaller(connectionInfo)
                        .requestTests(client)
                        .onComplete { asyncResult ->
                            client.close()
                            // Both outcomes are passed on as they are, so a failure keeps its
                            // original cause.
                            if (asyncResult.succeeded())
                                promise.complete(asyncResult.result())
                            else
                                promise.fail(asyncResult.cause())
                        }
                    promise.future()
                }
            }
        }
    }
}
