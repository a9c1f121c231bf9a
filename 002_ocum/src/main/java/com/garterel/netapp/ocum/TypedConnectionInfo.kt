/*
 * Turns the loosely typed ConnectionInfo into an immutable set of typed settings, and since the
 * constructor is private, parse is the only way to build one. Host, username and password are
 * required: if one is missing, the !! makes parse throw a NullPointerException.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.IResourceEvent
import com.garterel.vertxuno.TlsConfig
import java.time.Duration

class TypedConnectionInfo private constructor(
	val host: String,
	val port: Int,
	val username: String,
	val password: String,
	val sslConfig: TlsConfig,
	val requestTimeout: Duration,
	val maxResourcesPerRequest: Int,
	val maxConcurrentRequests: Int,
	val maxEvents: Int,
	val resourceTypesToCollect: Set<String>,
	val eventSeverity: IResourceEvent.Severity?
)
{
	companion object
	{
		fun parse(connectionInfo: ConnectionInfo): TypedConnectionInfo
		{
			val host = connectionInfo.get("host")!!
			val port = connectionInfo.getInteger("port")

			val username = connectionInfo.get("username")!!
			val password = connectionInfo.get("password")!!

			val config = TlsConfig.fromConnectionInfo(connectionInfo)

			// The timeout setting is read as whole seconds, so 30 becomes a 30-second Duration.
			val requestTimeout = Duration.ofSeconds(connectionInfo.getLong(REQUEST_TIMEOUT))

			val maxResourcesPerRequest = connectionInfo.getInteger(MAX_RESOURCES_PER_REQUEST)
			val maxConcurrentRequests = connectionInfo.getInteger(MAX_CONCURRENT_REQUESTS)
			val maxEvents = connectionInfo.getInteger("max_events")

			// Keeps only the optional resource types whose collect flag is true; a definition with
			// a null type makes parse throw.
			val resourceTypesToCollect = OPTIONAL_RESOURCE_DEFINITIONS
				.asSequence()
				.map { it.type!! }
				.filter { connectionInfo.getBoolean(makeCollectResourceParamName(it)) }
				.toSet()

			val exUnoSeverityString = connectionInfo.get(EVENT_SEVERITY)

			// "Off" disables events with null; any other text is matched case-insensitively
			// against the severity names, and text that matches none of them also yields null.
			val exUnoSeverity: IResourceEvent.Severity? =
				when(exUnoSeverityString)
				{
					"Off"             -> null
					else              -> IResourceEvent.Severity.values().firstOrNull { it.toString().equals(exUnoSeverityString, true) }
				}

			return TypedConnectionInfo(
                host,
                port,
                username,
                password,
                config,
                requestTimeout,
                maxResourcesPerRequest,
                maxConcurrentRequests,
                maxEvents,
                resourceTypesToCollect,
                exUnoSeverity
            )
		}
	}
}
