/*
 * Declares every parameter the user supplies before collection: host, port, SSL mode, a credential
 * set, and an advanced group holding the connection timeout and minimum event severity. Each
 * parameter has a string id and a display label. Values are read back from ConnectionInfo by id,
 * as the collector does with MINIMUM_EVENT_SEVERITY. The severity choices are the exact
 * IResourceEvent.Severity enum names, which lets the collector turn the stored string into a
 * Severity with valueOf.
 */
package com.garterel.netapp.solidfire

import com.garterel.exuno.definition.ConnectionInfoDefinition
import com.garterel.exuno.definition.EnumParameterDefinition
import com.garterel.exuno.definition.GroupDefinition
import com.garterel.exuno.definition.HostnameParameterDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.IntegerParameterDefinition
import com.garterel.exuno.definition.ParameterDefinition
import com.garterel.exuno.definition.PortParameterDefinition
import com.garterel.exuno.result.IResourceEvent
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.MINIMUM_EVENT_SEVERITY

/**
 * Defines the connection information gathered prior to collection and passed to the collector as `ConnectionInfo`
 */
object NetAppSolidFireConnectionInfoDefinition {
    /**
     * Optional parameters fall back to their defaults: port 443, SSL "Verify", connection timeout
     * 30, and severity INFO, which lets events of every listed severity through. The host accepts
     * FQDN, short name, IPv4 or IPv6. The password is marked sensitive. Changing an id here means
     * changing every place that reads it from ConnectionInfo.
     */
    val DEFINITION: IConnectionInfoDefinition = ConnectionInfoDefinition()
            .with(HostnameParameterDefinition("host", "Host")
                    .acceptFqdn()
                    .acceptShortName()
                    .acceptIpv4()
                    .acceptIpv6())
            .with(PortParameterDefinition("port", "Port")
                    .asOptionalWithDefault(443))
            .with(EnumParameterDefinition("ssl_config", "SSL Configuration")
                    .withValidValue("No Verify", "No Verify", "Uses SSL to connect to the given target system but will not verify the server certificate against the root certificates in the active Truststore.")
                    .withValidValue("Verify", "Verify", "Uses SSL to connect to the given target system and will verify the server certificate against the root certificates in the active Truststore.")
                    .asOptionalWithDefault("Verify")
            )
            .with(GroupDefinition("credentials", "Credentials")
                    .asCredentialSet()
                    .with(ParameterDefinition("username", "Username"))
                    .with(ParameterDefinition("password", "Password")
                            .asSensitive()
                    )
            )
            .with(GroupDefinition("advanced", "Advanced")
                    .asAdvanced()
                    .with(IntegerParameterDefinition("connection_timeout", "Connection Timeout")
                            .asOptionalWithDefault(30)
                    )
                    .with(EnumParameterDefinition(MINIMUM_EVENT_SEVERITY, "Minimum Event Severity")
                            .withValidValue(IResourceEvent.Severity.INFO.name, "Info")
                            .withValidValue(IResourceEvent.Severity.WARNING.name, "Warning")
                            .withValidValue(IResourceEvent.Severity.SERIOUS.name, "Serious")
                            .withValidValue(IResourceEvent.Severity.CRITICAL.name, "Critical")
                            .asOptionalWithDefault(IResourceEvent.Severity.INFO.name)
                    )
            )
}
