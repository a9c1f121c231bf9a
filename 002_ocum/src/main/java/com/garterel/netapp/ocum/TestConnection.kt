/*
 * Probes the connection by running one client pass against the clusters endpoint and recording a
 * single critical result. The result is a success when the pass finishes without throwing. An SSL,
 * client or unexpected-status exception instead becomes a failed result, whose message
 * getExceptionMessage turns into user-facing advice, and any other exception propagates out of
 * testConnection.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.result.ExUnoTestConnectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.exuno.result.ITestResult
import com.garterel.netapp.ocum.definitions.NetAppOCUMTestConnectionResultDefinition
import com.garterel.netapp.ocum.definitions.resources.ClusterDefinition
import com.garterel.vertxuno.HttpClient
import javax.net.ssl.SSLException

private val DEFINITION = NetAppOCUMTestConnectionResultDefinition.definition

fun testConnection(connectionInfo: TypedConnectionInfo): ITestConnectionResult =
	ExUnoTestConnectionResult().apply {
		addCriticalResult(
			try
			{
				// use closes the client even when runClient throws, so the client is already
				// closed when the catches below run.
				Client(connectionInfo).use { client ->
					client.runClient(
						listOf(
							Endpoint(
								path = "/v1/ontap/clusters",
								type = Endpoint.Type.MAIN,
								resourceDefinition = ClusterDefinition.resourceDefinition
							)
						)
					)
				}
				// Reached only when runClient returned normally.
				DEFINITION.toTestResult(COLLECTION_TEST_TYPE, true)
			}
			catch(e: SSLException)
			{
				makeFailedResult(e)
			}
			catch(e: Client.ClientException)
			{
				makeFailedResult(e)
			}
			catch(e: HttpClient.UnexpectedStatusCodeException)
			{
				makeFailedResult(e)
			}
		)
	}

private fun makeFailedResult(e: Exception): ITestResult =
	DEFINITION.toTestResult(COLLECTION_TEST_TYPE, getExceptionMessage(e), e)

private fun getExceptionMessage(e: Exception): String
{
	// A null message yields a fixed generic text.
	val exceptionMessage = e.message ?: return "Unknown error occurred."
	// Branches are tried in order and the first match wins; "refused" and the SSL phrase are
	// matched case-sensitively, so "Connection refused" maps to the Host and Port advice, and an
	// unmatched message is returned unchanged.
	return when
	{
		exceptionMessage.contains("username or password", true)-> "Please verify the Username and Password are correct."
		exceptionMessage.contains("refused")                -> "Connection Refused. Please verify the Host and Port are correct."
		exceptionMessage.contains("not found", true)        -> "404 not found. Check that the Host and/or API version are correct."
		exceptionMessage.contains("proper access required", true) -> "Please verify user permissions."
        exceptionMessage.contains("Failed to establish an SSL connection") ->
            "Failed to establish an SSL connection. Please verify the SSL Configuration is correct."
		else                                                -> exceptionMessage
	}
}
