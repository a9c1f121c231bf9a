/*
 * Declares the drive resource's metric catalogue and the resource definition built from it, all as
 * fixed data in one companion object. Named DefinitionContainer fields, a METRIC_MAP grouping
 * containers under five string keys, and DEFINITION built from that map work as one chain. Each
 * DefinitionContainer pairs a metric name, label, unit, data type, tags and description with a
 * jsonPath, while the ComputedContainer entries are built with a functionToCall and no jsonPath
 * argument. createResourceDefinition passes every container through
 * ContainerHelper.buildMetricDefinition, marking only the "keys" group as keys, and DEFINITION
 * then attaches five severity events to that result. Each of the seven named containers is also an
 * entry of the map, so one object serves both uses.
 */
package com.garterel.netapp.eseries.definitions

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.IEventDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.eseries.containers.ComputedContainer
import com.garterel.netapp.eseries.containers.DefinitionContainer
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.util.ContainerHelper

/**
 * Has no constructor parameters or instance members, so callers reach everything through the
 * companion, for example DriveDefinition.DEFINITION, DriveDefinition.METRIC_MAP or
 * DriveDefinition.SLOT, and never need an instance. The named containers are public so other code
 * can refer to one specific metric without searching the map by name.
 */
class DriveDefinition {

    /**
     * Every value here is built once, in declaration order, when the companion is first touched.
     * The named containers must come before METRIC_MAP, and METRIC_MAP
     * before DEFINITION. Each one is read by a later initialiser, and a reference to one not yet
     * set would put null into the list or the map.
     */
    companion object {

        /**
         * Kept as a named field and also listed by reference in the "properties" group, so the
         * same object is reachable on its own and is registered as a drive metric through
         * createResourceDefinition. Its jsonPath is a single segment with no "|", unlike the
         * physicalLocation paths of TRAY_REF and SLOT. Typed STRING with the "Configuration" tag,
         * as are the other reference values in that group.
         */
        val CURRENT_VOLUME_GROUP_REF = DefinitionContainer(
            name = "current_volume_group_ref",
            label = "Current Volume Group",
            units = ExUnoUnit.UNITLESS,
            type = ExUnoDataType.STRING,
            tags = arrayListOf("Configuration"),
            jsonPath = "currentVolumeGroupRef",
            description = "The reference value of the volume group, disk pool, or flash cache to which this drive is currently assigned. If a hot spare drive is actively sparing for a failed drive, this field will identify the volume group, disk pool, or flash cache that is using the hot spare drive. If the drive is not currently assigned, or is an idle hot spare, the reference value will be null. This field is valid for missing drives."
        )
        /**
         * Shared instance, also placed in the "properties" list of METRIC_MAP, so any change here
         * alters the registered metric as well. Its jsonPath starts with the same
         * "physicalLocation" segment as SLOT, joined by "|" to the field name.
         */
        val TRAY_REF = DefinitionContainer(
            name = "tray_reference",
            label = "Tray Reference",
            units = ExUnoUnit.UNITLESS,
            type = ExUnoDataType.STRING,
            tags = arrayListOf("Configuration"),
            jsonPath = "physicalLocation|trayRef",
            description = "The TrayRef reference value of the tray object in which the component resides."
        )
        /**
         * The last entry of the "properties" list, so it becomes the last property metric in the
         * order createResourceDefinition registers them. Units are BYTES and the data type is
         * FLOAT, whereas block_size and block_size_physical in the same group use BYTES with
         * INTEGER. The list holds this same object, not a copy, so changing its name, unit or
         * jsonPath here changes the registered metric too.
         */
        val USABLE_CAPACITY = DefinitionContainer(
            name = "usable_capacity",
            label = "Usable Capacity",
            units = ExUnoUnit.BYTES,
            type = ExUnoDataType.FLOAT,
            tags = arrayListOf("Configuration"),
            jsonPath = "usableCapacity",
            description = "The usable capacity of the drive, in bytes, after accounting for any space that is reserved for use by the array controller for overhead information. This field is valid for missing drives."
        )
        /**
         * Shared with the "properties" list of METRIC_MAP. It uses the same "physicalLocation|"
         * prefix in jsonPath as TRAY_REF. Declared as INTEGER, unlike the string references
         * around it.
         */
        val SLOT = DefinitionContainer(
            name = "slot",
            label = "Slot",
            units = ExUnoUnit.UNITLESS,
            type = ExUnoDataType.INTEGER,
            tags = arrayListOf("Configuration"),
            jsonPath = "physicalLocation|slot",
            description = "The slot identifier, or ordinal identifier, of the component within its physical tray."
        )
        /**
         * Listed by reference in "properties", between product_id and software_version, so it
         * keeps that position among the property metrics. Each of the seven named containers is
         * also a map entry: CURRENT_VOLUME_GROUP_REF, TRAY_REF, USABLE_CAPACITY, SLOT and
         * SERIAL_NUMBER go to "properties", and the two physical IOPS fields go to
         * "analyzed_drive_statistics". Removing one of them from the map would leave the field in
         * place but drop the metric from DEFINITION.
         */
        val SERIAL_NUMBER = DefinitionContainer(
            name = "serial_number",
            label = "Serial Number",
            units = ExUnoUnit.UNITLESS,
            type = ExUnoDataType.STRING,
            tags = arrayListOf("Configuration"),
            jsonPath = "serialNumber",
            description = "The variable-length ASCII text string for the serial number of the drive."
        )
        /**
         * With WRITE_PHYSICAL_IOPS, appended at the end of "analyzed_drive_statistics" after the
         * thirteen inline entries, so both follow write_throughput in registration order. Tagged
         * "Metrics", with OPS_PER_SECOND units and FLOAT type, the same shape as read_iops in that
         * group. Only the name, label, jsonPath and description set the two apart.
         */
        val READ_PHYSICAL_IOPS = DefinitionContainer(
            name = "read_physical_iops",
            label = "Read Physical IOPS",
            units = ExUnoUnit.OPS_PER_SECOND,
            type = ExUnoDataType.FLOAT,
            tags = arrayListOf("Metrics"),
            jsonPath = "readPhysicalIOps",
            description = "Read physical IOPS of this drive."
        )
        /**
         * Counterpart of READ_PHYSICAL_IOPS for writes, with the single-segment jsonPath
         * "writePhysicalIOps". It matches write_iops in units, type and tag, and differs from it
         * only in name, label, jsonPath and description, so the name is what tells the two
         * registered metrics apart.
         */
        val WRITE_PHYSICAL_IOPS = DefinitionContainer(
            name = "write_physical_iops",
            label = "Write Physical IOPS",
            units = ExUnoUnit.OPS_PER_SECOND,
            type = ExUnoDataType.FLOAT,
            tags = arrayListOf("Metrics"),
            jsonPath = "writePhysicalIOps",
            description = "Write physical IOPS of this drive."
        )

        // Definition Metric Mappings
        val METRIC_MAP: Map<String, List<IMetricDefinitionContainer>> = mapOf(
            "keys" to listOf(
                DefinitionContainer(
                    name = "id",
                    label = "ID",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "id",
                    description = "The unique identifier of the Drive."
                ),
                DefinitionContainer(
                    name = "array_id",
                    label = "Array ID",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf(),
                    jsonPath = "",
                    description = "The unique identifier of the associated Storage Array resource."
                )
            ),
            "properties" to listOf(
                DefinitionContainer(
                    name = "block_size",
                    label = "Block Size",
                    units = ExUnoUnit.BYTES,
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "blkSize",
                    description = "The block (i.e. sector) size used by the drive, represented in bytes. This field is valid for missing drives."
                ),
                DefinitionContainer(
                    name = "block_size_physical",
                    label = "Physical Block Size",
                    units = ExUnoUnit.BYTES,
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "blkSizePhysical",
                    description = "The physical block (i.e., sector) size for the drive, represented in bytes. This field is valid for missing drives."
                ),
                CURRENT_VOLUME_GROUP_REF,
                DefinitionContainer(
                    name = "drive_media_type",
                    label = "Drive Media Type",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "driveMediaType",
                    description = "This field is set to the drive media type of the drive."
                ),
                DefinitionContainer(
                    name = "manufacturer_date",
                    label = "Manufacturer Date",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Timestamp"),
                    jsonPath = "manufacturerDate",
                    description = "The date of manufacture of the drive, represented in seconds since midnight GMT on January 1, 1970. Note that this information is not returned for most Serial ATA (SATA) drives."
                ),
                DefinitionContainer(
                    name = "physical_drive_type",
                    label = "Physical Drive Type",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "phyDriveType",
                    description = "The physical drive type."
                ),
                DefinitionContainer(
                    name = "product_id",
                    label = "Product ID",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "productID",
                    description = "The variable-length ASCII text string that identifies the product by name, as assigned by the manufacturer."
                ),
                SERIAL_NUMBER,
                DefinitionContainer(
                    name = "software_version",
                    label = "Software Version",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "softwareVersion",
                    description = "This data is a variable-length ASCII text string. If an interposer is present in front of SATA drives, the string identifies the version of the interposer package. In this case, the SATA drive firmware version can be found in the physicalDriveTypeData field. If an interposer is not present (always the case for Fibre Channel drives) this field describes the drive firmware version."
                ),
                DefinitionContainer(
                    name = "spindle_speed",
                    label = "Spindle Speed",
                    units = ExUnoUnit.ROTATIONS_PER_MINUTE,
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "spindleSpeed",
                    description = "The drive reported spindle speed. Solid State Disk (SSD) drives report zero."
                ),
                SLOT,
                DefinitionContainer(
                    name = "firmware_version",
                    label = "Firmware Version",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "firmwareVersion",
                    description = "The version of firmware on the Drive."
                ),
                DefinitionContainer(
                    name = "interface_type",
                    label = "Interface Type",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "interfaceType|driveType",
                    description = "The interface type of the Drive."
                ),
                TRAY_REF,
                USABLE_CAPACITY
            ),
            "analyzed_drive_statistics" to listOf(
                DefinitionContainer(
                    name = "average_read_op_size",
                    label = "Average Read Op Size",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "averageReadOpSize",
                    description = "Average read operation size of this drive."
                ),
                DefinitionContainer(
                    name = "average_write_op_size",
                    label = "Average Write Op Size",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "averageWriteOpSize",
                    description = "Average write operation size of this drive."
                ),
                DefinitionContainer(
                    name = "combined_iops",
                    label = "Combined IOPS",
                    units = ExUnoUnit.OPS_PER_SECOND,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "combinedIOps",
                    description = "Combined IOPS of this drive."
                ),
                DefinitionContainer(
                    name = "combined_response_time",
                    label = "Combined Latency",
                    units = ExUnoUnit.MILLISECONDS,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "combinedResponseTime",
                    description = "Combined response time of this drive."
                ),
                DefinitionContainer(
                    name = "combined_throughput",
                    label = "Combined Throughput",
                    units = ExUnoUnit.KBS_PER_SECOND,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "combinedThroughput",
                    description = "Combined throughput of this drive."
                ),
                DefinitionContainer(
                    name = "observed_time_in_ms",
                    label = "Observed Time",
                    units = ExUnoUnit.MILLISECONDS,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "observedTimeInMS",
                    description = "The time in milliseconds when this observation was made."
                ),
                DefinitionContainer(
                    name = "other_iops",
                    label = "Other IOPS",
                    units = ExUnoUnit.OPS_PER_SECOND,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "otherIOps",
                    description = "Other IOPS of this drive."
                ),
                DefinitionContainer(
                    name = "read_iops",
                    label = "Read IOPS",
                    units = ExUnoUnit.OPS_PER_SECOND,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "readIOps",
                    description = "Read IOPS of this drive."
                ),
                DefinitionContainer(
                    name = "read_response_time",
                    label = "Read Latency",
                    units = ExUnoUnit.MILLISECONDS,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "readResponseTime",
                    description = "Read response time of this drive."
                ),
                DefinitionContainer(
                    name = "read_throughput",
                    label = "Read Throughput",
                    units = ExUnoUnit.KBS_PER_SECOND,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "readThroughput",
                    description = "Read throughput of this drive."
                ),
                DefinitionContainer(
                    name = "write_iops",
                    label = "Write IOPS",
                    units = ExUnoUnit.OPS_PER_SECOND,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "writeIOps",
                    description = "Write IOPS of this drive."
                ),
                DefinitionContainer(
                    name = "write_response_time",
                    label = "Write Latency",
                    units = ExUnoUnit.MILLISECONDS,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "writeResponseTime",
                    description = "Write response time of this drive."
                ),
                DefinitionContainer(
                    name = "write_throughput",
                    label = "Write Throughput",
                    units = ExUnoUnit.KBS_PER_SECOND,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "writeThroughput",
                    description = "Write throughput of this drive."
                ),
                READ_PHYSICAL_IOPS,
                WRITE_PHYSICAL_IOPS
            ),
            "drives" to listOf(
                DefinitionContainer(
                    name = "available",
                    label = "Available",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.BOOLEAN,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "available",
                    description = "True if the drive is available for use in creating a new volume group; false otherwise. This field is valid for missing drives."
                ),
                DefinitionContainer(
                    name = "average_erase_count_percent",
                    label = "Average Erase Count Percent",
                    units = ExUnoUnit.PERCENT,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "ssdWearLife|averageEraseCountPercent",
                    description = "The percentage of average erase count."
                ),
                DefinitionContainer(
                    name = "cause",
                    label = "Cause of Status",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    jsonPath = "cause",
                    description = "An indication of the reason for the current status of the drive. This field is most useful when the current status is something other than optimal; it identifies the event that caused the status to change to its current value. This field is valid for missing drives."
                ),
                DefinitionContainer(
                    name = "current_temp",
                    label = "Current Temp",
                    units = ExUnoUnit.CELSIUS,
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "driveTemperature|currentTemp",
                    description = "The current drive temperature (in degrees Celsius)."
                ),
                DefinitionContainer(
                    name = "offline",
                    label = "Offline",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.BOOLEAN,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "offline",
                    description = "True if the drive is in the offline state, false otherwise. This field is valid for missing drives."
                ),
                DefinitionContainer(
                    name = "ref_temp",
                    label = "Reference Temp",
                    units = ExUnoUnit.CELSIUS,
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "driveTemperature|refTemp",
                    description = "Reference temperature (maximum safe operating temperature in degrees Celsius)."
                   ),
                DefinitionContainer(
                    name = "spare_blocks_remaining_percent",
                    label = "Spare Blocks Remaining Percent",
                    units = ExUnoUnit.PERCENT,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "ssdWearLife|spareBlocksRemainingPercent",
                    description = "The percentage of spare blocks remaining in the solid state drive. Controller firmware checks and updates this percentage approximately once per hour."
                ),
                DefinitionContainer(
                    name = "status",
                    label = "Status",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Metrics"),
                    jsonPath = "status",
                    description = "An indication of the current status of the drive. This field is valid for missing drives."
                )
            ),
            "computed_metrics" to listOf(
                // Formulas are left empty for these computed metrics
                ComputedContainer(
                    name = "maximum_iops",
                    label = "Maximum IOPS",
                    units = ExUnoUnit.OPS_PER_SECOND,
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Calculated"),
                    description = "The maximum number of input/output operations per second.",
                    functionToCall = ""
                ),
                ComputedContainer(
                    name = "iops_utilization",
                    label = "IOPS Utilization",
                    units = ExUnoUnit.PERCENT,
                    type = ExUnoDataType.FLOAT,
                    tags = arrayListOf("Calculated"),
                    description = "The quotient of combined IOPS / maximum IOPS.",
                    functionToCall = ""
                ),
                ComputedContainer(
                    name = "maximum_speed",
                    label = "Maximum Speed (Throughput)",
                    units = ExUnoUnit.MEGABITS_PER_SECOND,
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    description = "The maximum speed of the drive. Currently not used.",
                    functionToCall = ""
                ),
                ComputedContainer(
                    name = "label",
                    label = "Label",
                    units = ExUnoUnit.UNITLESS,
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    description = "The label created to identify this resource.",
                    functionToCall = ""
                )
            )
        )

        /**
         * Takes the resource returned by createResourceDefinition and attaches five events in one
         * call, in the order info, warning, critical, alert, emergency. Each key follows the
         * pattern "severity_<level>_event" and is paired with a severity method: info with asInfo,
         * warning with asWarning, critical with asCritical, alert with asSerious and emergency
         * with asFatal. So the alert and emergency keys name a level different from the method
         * that sets their severity. Code that matches events by key must use these strings, not
         * the method names.
         */
        val DEFINITION = createResourceDefinition().withEventDefinitions(
            EventDefinition(key = "severity_info_event", label = "Severity Info Event").asInfo(),
            EventDefinition(key = "severity_warning_event", label = "Severity Warning Event").asWarning(),
            EventDefinition(key = "severity_critical_event", label = "Severity Critical Event").asCritical(),
            EventDefinition(key = "severity_alert_event", label = "Severity Alert Event").asSerious(),
            EventDefinition(key = "severity_emergency_event", label = "Severity Emergency Event").asFatal()
        )

        /**
         * Private to the class, so it runs only from the DEFINITION initialiser. Two
         * withMetricDefinitions calls are chained, the second applied to the result of the first.
         * The first gets the two "keys" entries, id and array_id, with isKey = true. The second
         * gets the other four groups in a fixed order: properties, analyzed_drive_statistics,
         * drives, computed_metrics. listOf of four mapped lists followed by flatten gives one list
         * of 15 + 15 + 8 + 4 = 42 definitions, in group order and then in each list's own order.
         * getValue throws NoSuchElementException if a group name is missing from METRIC_MAP. A
         * group added to the map but not named here is never registered.
         */
        private fun createResourceDefinition() : ResourceDefinition {

            // Starts from the key "drive" and the label "Drive". Metric definitions are added by
            // the chained calls below, and event definitions later by the DEFINITION initialiser.
            val result = ResourceDefinition(
                key = "drive",
                label = "Drive"
            )

            // "keys" entries are built as key metrics; all other groups are flattened into one list of regular metrics
            return result.withMetricDefinitions(METRIC_MAP.getValue("keys").map{container ->
                ContainerHelper.buildMetricDefinition(container = container, isKey = true)
            }).withMetricDefinitions(listOf(
                METRIC_MAP.getValue("properties").map{container ->
                    ContainerHelper.buildMetricDefinition(container)
                },
                METRIC_MAP.getValue("analyzed_drive_statistics").map { container ->
                    ContainerHelper.buildMetricDefinition(container)
                },
                METRIC_MAP.getValue("drives").map { container ->
                    ContainerHelper.buildMetricDefinition(container)
                },
                METRIC_MAP.getValue("computed_metrics").map { container ->
                    ContainerHelper.buildMetricDefinition(container)
                }
            ).flatten())
        }
    }
}
