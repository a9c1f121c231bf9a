/*
 * Declares the connection parameters the E-Series collector accepts, as one shared definition
 * built once at initialisation. Each parameter is created, configured inside its own apply block,
 * then registered with the outer definition through with. Optional parameters either carry a
 * default or, like the port, are left absent for the reading code to resolve. The event limit and
 * the IOPS limits take their keys and defaults from Constants, so renaming a key there also
 * renames the parameter here.
 */
package com.garterel.netapp.eseries

import com.garterel.exuno.common.ExUnoDate
import com.garterel.exuno.definition.BooleanParameterDefinition
import com.garterel.exuno.definition.BoundedIntegerParameterDefinition
import com.garterel.exuno.definition.ConnectionInfoDefinition
import com.garterel.exuno.definition.EnumParameterDefinition
import com.garterel.exuno.definition.HostnameParameterDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.ParameterDefinition
import com.garterel.exuno.definition.PortParameterDefinition
import com.garterel.exuno.definition.TimestampParameterDefinition
import com.garterel.netapp.eseries.Constants.COLLECT_DRIVE_RESOURCES
import com.garterel.netapp.eseries.Constants.EVENT_CUTOFF_TIME
import com.garterel.netapp.eseries.Constants.MAX_EVENTS
import com.garterel.netapp.eseries.Constants.MAX_IOPS_10K
import com.garterel.netapp.eseries.Constants.MAX_IOPS_10K_DEFAULT
import com.garterel.netapp.eseries.Constants.MAX_IOPS_15K
import com.garterel.netapp.eseries.Constants.MAX_IOPS_15K_DEFAULT
import com.garterel.netapp.eseries.Constants.MAX_IOPS_5400
import com.garterel.netapp.eseries.Constants.MAX_IOPS_5400_DEFAULT
import com.garterel.netapp.eseries.Constants.MAX_IOPS_7200
import com.garterel.netapp.eseries.Constants.MAX_IOPS_7200_DEFAULT
import com.garterel.netapp.eseries.Constants.MAX_IOPS_SSD
import com.garterel.netapp.eseries.Constants.MAX_IOPS_SSD_DEFAULT
import com.garterel.netapp.eseries.Constants.MAX_IOPS_UNKNOWN
import com.garterel.netapp.eseries.Constants.MAX_IOPS_UNKNOWN_DEFAULT

val CONNECTION_INFO_DEFINITION: IConnectionInfoDefinition =
    ConnectionInfoDefinition().apply {
        with(ParameterDefinition("username"))
        with(ParameterDefinition("password"))

        with(HostnameParameterDefinition("host").apply {
            acceptFqdn()
            acceptShortName()
            acceptIpv4()
        })

        with(EnumParameterDefinition("protocol").apply {
            // Both spellings of each protocol are listed rather than folding case, so code reading
            // the value has to handle "HTTP" as well as "http".
            withValidValues("http", "https", "HTTP", "HTTPS")
            // when a default value is set, it's allowed not to specify the parameter
            asOptionalWithDefault("http")
            withDescription("The protocol with which to connect to the host.")
        })

        with(
            // optional without a default, so code reading the port has to handle it being absent
            PortParameterDefinition("port").asOptional().apply {
                // The 8080/8443 fallback in this description is not set by the definition; it
                // depends on the chosen protocol, which a single fixed default cannot express.
                withDescription("The port on which to connect to the host. Defaults to '8080' for http, and '8443' for https.")
            })

        // Defaults to true when absent, so only an explicit false turns this setting off.
        with(BooleanParameterDefinition(COLLECT_DRIVE_RESOURCES).apply {
            asOptionalWithDefault(true)
            withDescription("Collect Drive Resources")
        })

        // Only a lower bound of 0 is set here, unlike the IOPS limits below, which also cap at
        // Integer.MAX_VALUE.
        with(BoundedIntegerParameterDefinition(MAX_EVENTS).apply {
            asOptionalWithDefault(1000)
            withMin(0)
            withDescription("The maximum number of events to return")
        })

        with(TimestampParameterDefinition(EVENT_CUTOFF_TIME).apply {
            asOptionalWithDefault(ExUnoDate.Time.ONE_DAY_AGO)
            withDescription("The time before which events will be ignored.")
        })

        // Each drive-class IOPS limit follows the same pattern: key and default from Constants,
        // range 0 to Integer.MAX_VALUE inclusive. For example, with no input a 5400 RPM drive gets
        // 60, and a negative value falls outside the range.
        with(BoundedIntegerParameterDefinition(MAX_IOPS_5400).apply {
            asOptionalWithDefault(MAX_IOPS_5400_DEFAULT)
            withMin(0)
            withMax(Integer.MAX_VALUE)
            withDescription("The Maximum IOPS for 5400 RPM Drives.")
        })

        with(BoundedIntegerParameterDefinition(MAX_IOPS_7200).apply {
            asOptionalWithDefault(MAX_IOPS_7200_DEFAULT)
            withMin(0)
            withMax(Integer.MAX_VALUE)
            withDescription("The Maximum IOPS for 7200 RPM Drives.")
        })

        with(BoundedIntegerParameterDefinition(MAX_IOPS_10K).apply {
            asOptionalWithDefault(MAX_IOPS_10K_DEFAULT)
            withMin(0)
            withMax(Integer.MAX_VALUE)
            withDescription("The Maximum IOPS for 10K RPM Drives.")
        })

        with(BoundedIntegerParameterDefinition(MAX_IOPS_15K).apply {
            asOptionalWithDefault(MAX_IOPS_15K_DEFAULT)
            withMin(0)
            withMax(Integer.MAX_VALUE)
            withDescription("The Maximum IOPS for 15K RPM Drives.")
        })

        with(BoundedIntegerParameterDefinition(MAX_IOPS_SSD).apply {
            asOptionalWithDefault(MAX_IOPS_SSD_DEFAULT)
            withMin(0)
            withMax(Integer.MAX_VALUE)
            withDescription("The Maximum IOPS for SSD Drives.")
        })

        // Fallback limit for drives matching none of the five classes above; its default of 60
        // equals the 5400 RPM default.
        with(BoundedIntegerParameterDefinition(MAX_IOPS_UNKNOWN).apply {
            asOptionalWithDefault(MAX_IOPS_UNKNOWN_DEFAULT)
            withMin(0)
            withMax(Integer.MAX_VALUE)
            withDescription("The Maximum IOPS for Unrecognized Drives.")
        })
    }
