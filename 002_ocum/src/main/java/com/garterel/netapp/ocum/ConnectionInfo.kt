/*
 * Declares the parameter keys, the lazily built definition that describes the probe's input, a
 * helper that builds per-resource toggle keys, and a mapping from Exuno severities to NetApp
 * severity strings. The definition is built from the top down. Each parameter or group is
 * configured inside apply and then passed to the enclosing object's with, so a group is filled in
 * before it is attached. The public key constants are the same strings used as parameter names
 * here, so changing one renames that input.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.definition.BoundedIntegerParameterDefinition
import com.garterel.exuno.definition.ConnectionInfoDefinition
import com.garterel.exuno.definition.EnumParameterDefinition
import com.garterel.exuno.definition.GroupDefinition
import com.garterel.exuno.definition.HostnameParameterDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.ParameterDefinition
import com.garterel.exuno.definition.PortParameterDefinition
import com.garterel.exuno.result.IResourceEvent.Severity
import com.garterel.vertxuno.Fips140

/**
 * Sets the maximum number of resources returned with each request.
 */
const val MAX_RESOURCES_PER_REQUEST = "max_resources_per_request"

/**
 * Sets the maximum number of requests allowed simultaneously.
 */
const val MAX_CONCURRENT_REQUESTS = "max_concurrent_requests"

/**
 * The severity of events to collect
 */
const val EVENT_SEVERITY = "event_severity"

/**
 * The number of seconds to allow for the API to return a response.
 */
const val REQUEST_TIMEOUT = "request_timeout"

/**
 * An extra choice added after the Severity values in the event severity enum; it is private to
 * this file.
 */
private const val EVENT_SEVERITY_OFF = "Off"

/**
 * The connection info definition object used to structure the input data that will be given to the
 * probe.
 */
val CONNECTION_INFO_DEFINITION : IConnectionInfoDefinition by lazy {
    // lazy builds the definition on first access and then reuses that instance, and the default
    // lazy mode synchronizes that first build. Each `.let { with(it) }` hands the configured
    // definition to the nearest receiver's with, which is either the top-level definition or the
    // enclosing group.
    ConnectionInfoDefinition().apply {
        // Accepts all four address forms: FQDN, short name, IPv4 and IPv6.
        HostnameParameterDefinition("host", "Host").apply {
            acceptFqdn()
            acceptShortName()
            acceptIpv4()
            acceptIpv6()
            withDescription("The NetApp OCUM to connect to.")
        }.let { with(it) }

        PortParameterDefinition("port", "Port").apply {
            // 443 is used when no port is given.
            asOptionalWithDefault(443)
            withDescription("The port for communication to NetApp OCUM.")
        }.let { with(it) }

        GroupDefinition("credentials", "Credentials").apply {
            // Marks the group as a credential set; only the password is flagged sensitive, not the
            // username.
            asCredentialSet()
            with(ParameterDefinition("username", "Username"))
            with(
                ParameterDefinition(
                    "password",
                    "Password"
                ).apply {
                    asSensitive()
                }
            )
        }.let { with(it) }

        GroupDefinition("connection_settings", "Connection Settings").apply {
            // All three limits in this group have a minimum of 1.
            asAdvanced()

            BoundedIntegerParameterDefinition(REQUEST_TIMEOUT, "Request Timeout").apply {
                withMin(1)

                // Defaults to 15 seconds, the unit named in the REQUEST_TIMEOUT description.
                asOptionalWithDefault(15)
                withDescription("The number of seconds to allow for the API to return a response.")
            }.let { with(it) }

            BoundedIntegerParameterDefinition(MAX_CONCURRENT_REQUESTS, "Max Concurrent Requests").apply {
                withMin(1)

                asOptionalWithDefault(20)
                withDescription("The maximum number of requests allowed simultaneously.")
            }.let { with(it) }

            BoundedIntegerParameterDefinition(MAX_RESOURCES_PER_REQUEST, "Max Resources Per Request").apply {
                withMin(1)

                asOptionalWithDefault(20)
                withDescription("The maximum number of resources that will be returned with each request.")
            }.let { with(it) }
        }.let { with(it) }

        GroupDefinition("event_configuration", "Event Configuration").apply {
            asAdvanced()

            EnumParameterDefinition(EVENT_SEVERITY, "Event Severity").apply {
                withDescription("The Maximum event severity to collect.")

                // Every Severity constant becomes a choice whose value and label are both its
                // toString, in enum declaration order, and "Off" is appended after them. The
                // default is WARNING.
                Severity.values().forEach { withValidValue(it.toString(), it.toString()) }

                withValidValue(EVENT_SEVERITY_OFF, EVENT_SEVERITY_OFF)

                asOptionalWithDefault(Severity.WARNING.toString())
            }.let { with(it) }

            BoundedIntegerParameterDefinition("max_events", "Max Events").apply {
                withDescription("The maximum number of events to collect.")
                // Unlike the connection limits, this minimum is 0. The default is 10000.
                withMin(0)

                asOptionalWithDefault(10000)
            }.let {
                with(it)
            }
        }.let { with(it) }

        GroupDefinition("resources", "Resources").apply {
            asAdvanced()

            // Adds one true/false enum per optional resource definition, keyed through
            // makeCollectResourceParamName. Each defaults to TRUE, so collection stays on unless
            // it is switched off.
            OPTIONAL_RESOURCE_DEFINITIONS.forEach {
                with(
                    EnumParameterDefinition(
                        makeCollectResourceParamName(it.type),
                        "Collect ${it.typeLabel}"
                    ).apply {
                        withValidValue(
                            CollectionOptions.TRUE.toString(),
                            CollectionOptions.TRUE.toString()
                        )

                        withValidValue(
                            CollectionOptions.FALSE.toString(),
                            CollectionOptions.FALSE.toString()
                        )

                        asOptionalWithDefault(CollectionOptions.TRUE.toString())

                        withDescription("Toggles collection of ${it.typeLabel} resources.")
                    }
                )
            }

        }.let { with(it) }

        with(
                EnumParameterDefinition("ssl_config", "SSL Configuration").apply {
                    // The third argument is the per-choice description. The two modes differ only
                    // in whether the server certificate is checked against the Truststore, and the
                    // default is "Verify".
                    withValidValue("No Verify", "No Verify", "Uses SSL to connect to the given target system but will not verify the server certificate against the root certificates in the active Truststore.")
                    withValidValue("Verify", "Verify", "Uses SSL to connect to the given target system and will verify the server certificate against the root certificates in the active Truststore.")

                    asOptionalWithDefault("Verify")
                    withDescription("The SSL mode to use when connecting to the target. Can be configured to use SSL but do not verify the target's certificate (No Verify) or use SSL and verify the target's certificate (Verify).")
                }
        )

        // Appends the shared FIPS 140 group as the last entry of the definition.
        with(Fips140.CONNECTION_INFO_GROUP_DEFINITION)
    }
}

/**
 * Builds the per-resource toggle key; for example, type "volume" gives "collect_volume".
 */
fun makeCollectResourceParamName(resourceType: String) = "collect_$resourceType"

/**
 * Translates an Exuno [Severity] to a NetApp one.
 */
fun Severity.toNetAppSeverity(): String = when(this) {
    Severity.DEBUG -> "normal"
    Severity.INFO -> "information"
    Severity.WARNING -> "warning"
    Severity.SERIOUS -> "error"
    Severity.CRITICAL -> "critical"
    Severity.FATAL -> "critical"
}
