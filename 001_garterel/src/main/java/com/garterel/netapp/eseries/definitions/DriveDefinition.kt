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
 * Holds no instance state. The whole drive definition lives in the companion object, and
 * DEFINITION is the value meant to be used from outside.
 */
class DriveDefinition {

    /**
     * Every value here is built once, in declaration order, when the companion is first touched.
     * The named containers in the BESPOKE region must come before METRIC_MAP, and METRIC_MAP
     * before DEFINITION. Each one is read by a later initialiser, and a reference to one not yet
     * set would put null into the list or the map.
     */
    companion object {

        //region BESPOKE
        val CURRENT_VOLUME_GROUP_REF = DefinitionContainer(
            key = "current_volume_group_ref",
            label = "Current Volume Group",
            unit = ExUnoUnit.UNITLESS,
            dataType = ExUnoDataType.STRING,
            propertyGroups = arrayListOf("Configuration"),
            originalKeys = "currentVolumeGroupRef",
            originalDescription = "The reference value of the volume group, disk pool, or flash cache to which this drive is currently assigned. If a hot spare drive is actively sparing for a failed drive, this field will identify the volume group, disk pool, or flash cache that is using the hot spare drive. If the drive is not currently assigned, or is an idle hot spare, the reference value will be null. This field is valid for missing drives."
        )
        /**
         * Shared instance, also placed in the "properties" list of METRIC_MAP, so any change here
         * alters the registered metric as well. Its originalKeys starts with the same
         * "physicalLocation" segment as SLOT, joined by "|" to the field name.
         */
        val TRAY_REF = DefinitionContainer(
            key = "tray_reference",
            label = "Tray Reference",
            unit = ExUnoUnit.UNITLESS,
            dataType = ExUnoDataType.STRING,
            propertyGroups = arrayListOf("Configuration"),
            originalKeys = "physicalLocation|trayRef",
            originalDescription = "The TrayRef reference value of the tray object in which the component resides."
        )
        /**
         * Shared with the "properties" list of METRIC_MAP. Declared FLOAT with unit BYTES, so a
         * value read through this container is handled as a floating-point byte count rather than
         * an integer.
         */
        val USABLE_CAPACITY = DefinitionContainer(
            key = "usable_capacity",
            label = "Usable Capacity",
            unit = ExUnoUnit.BYTES,
            dataType = ExUnoDataType.FLOAT,
            propertyGroups = arrayListOf("Configuration"),
            originalKeys = "usableCapacity",
            originalDescription = "The usable capacity of the drive, in bytes, after accounting for any space that is reserved for use by the array controller for overhead information. This field is valid for missing drives."
        )
        /**
         * Shared with the "properties" list of METRIC_MAP. It uses the same "physicalLocation|"
         * prefix in originalKeys as TRAY_REF. Declared as INTEGER, unlike the string references
         * around it.
         */
        val SLOT = DefinitionContainer(
            key = "slot",
            label = "Slot",
            unit = ExUnoUnit.UNITLESS,
            dataType = ExUnoDataType.INTEGER,
            propertyGroups = arrayListOf("Configuration"),
            originalKeys = "physicalLocation|slot",
            originalDescription = "The slot identifier, or ordinal identifier, of the component within its physical tray."
        )
        /**
         * Shared with the "properties" list of METRIC_MAP. It is one of several string properties
         * in the "Configuration" group; changing key here also changes the key of the registered
         * metric.
         */
        val SERIAL_NUMBER = DefinitionContainer(
            key = "serial_number",
            label = "Serial Number",
            unit = ExUnoUnit.UNITLESS,
            dataType = ExUnoDataType.STRING,
            propertyGroups = arrayListOf("Configuration"),
            originalKeys = "serialNumber",
            originalDescription = "The variable-length ASCII text string for the serial number of the drive."
        )
        /**
         * Placed under "analyzed_drive_statistics" together with WRITE_PHYSICAL_IOPS, after the
         * other thirteen entries in that group, so these two are the last metrics of that group in
         * the built list.
         */
        val READ_PHYSICAL_IOPS = DefinitionContainer(
            key = "read_physical_iops",
            label = "Read Physical IOPS",
            unit = ExUnoUnit.OPS_PER_SECOND,
            dataType = ExUnoDataType.FLOAT,
            propertyGroups = arrayListOf("Metrics"),
            originalKeys = "readPhysicalIOps",
            originalDescription = "Read physical IOPS of this drive."
        )
        /**
         * Counterpart of READ_PHYSICAL_IOPS, with the same unit, type and "Metrics" group. It is
         * registered through METRIC_MAP rather than on its own, so removing it from that list
         * drops it from DEFINITION even though this val would remain.
         */
        val WRITE_PHYSICAL_IOPS = DefinitionContainer(
            key = "write_physical_iops",
            label = "Write Physical IOPS",
            unit = ExUnoUnit.OPS_PER_SECOND,
            dataType = ExUnoDataType.FLOAT,
            propertyGroups = arrayListOf("Metrics"),
            originalKeys = "writePhysicalIOps",
            originalDescription = "Write physical IOPS of this drive."
        )
        //endregion

        // Definition Metric Mappings
        val METRIC_MAP: Map<String, List<IMetricDefinitionContainer>> = mapOf(
            "keys" to listOf(
                DefinitionContainer(
                    key = "id",
                    label = "ID",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "id",
                    originalDescription = "The unique identifier of the Drive."
                ),
                DefinitionContainer(
                    key = "array_id",
                    label = "Array ID",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf(),
                    originalKeys = "",
                    originalDescription = "The unique identifier of the associated Storage Array resource."
                )
            ),
            "properties" to listOf(
                DefinitionContainer(
                    key = "block_size",
                    label = "Block Size",
                    unit = ExUnoUnit.BYTES,
                    dataType = ExUnoDataType.INTEGER,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "blkSize",
                    originalDescription = "The block (i.e. sector) size used by the drive, represented in bytes. This field is valid for missing drives."
                ),
                DefinitionContainer(
                    key = "block_size_physical",
                    label = "Physical Block Size",
                    unit = ExUnoUnit.BYTES,
                    dataType = ExUnoDataType.INTEGER,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "blkSizePhysical",
                    originalDescription = "The physical block (i.e., sector) size for the drive, represented in bytes. This field is valid for missing drives."
                ),
                CURRENT_VOLUME_GROUP_REF,
                DefinitionContainer(
                    key = "drive_media_type",
                    label = "Drive Media Type",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "driveMediaType",
                    originalDescription = "This field is set to the drive media type of the drive."
                ),
                DefinitionContainer(
                    key = "manufacturer_date",
                    label = "Manufacturer Date",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Timestamp"),
                    originalKeys = "manufacturerDate",
                    originalDescription = "The date of manufacture of the drive, represented in seconds since midnight GMT on January 1, 1970. Note that this information is not returned for most Serial ATA (SATA) drives."
                ),
                DefinitionContainer(
                    key = "physical_drive_type",
                    label = "Physical Drive Type",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "phyDriveType",
                    originalDescription = "The physical drive type."
                ),
                DefinitionContainer(
                    key = "product_id",
                    label = "Product ID",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "productID",
                    originalDescription = "The variable-length ASCII text string that identifies the product by name, as assigned by the manufacturer."
                ),
                SERIAL_NUMBER,
                DefinitionContainer(
                    key = "software_version",
                    label = "Software Version",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "softwareVersion",
                    originalDescription = "This data is a variable-length ASCII text string. If an interposer is present in front of SATA drives, the string identifies the version of the interposer package. In this case, the SATA drive firmware version can be found in the physicalDriveTypeData field. If an interposer is not present (always the case for Fibre Channel drives) this field describes the drive firmware version."
                ),
                DefinitionContainer(
                    key = "spindle_speed",
                    label = "Spindle Speed",
                    unit = ExUnoUnit.ROTATIONS_PER_MINUTE,
                    dataType = ExUnoDataType.INTEGER,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "spindleSpeed",
                    originalDescription = "The drive reported spindle speed. Solid State Disk (SSD) drives report zero."
                ),
                SLOT,
                DefinitionContainer(
                    key = "firmware_version",
                    label = "Firmware Version",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "firmwareVersion",
                    originalDescription = "The version of firmware on the Drive."
                ),
                DefinitionContainer(
                    key = "interface_type",
                    label = "Interface Type",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "interfaceType|driveType",
                    originalDescription = "The interface type of the Drive."
                ),
                TRAY_REF,
                USABLE_CAPACITY
            ),
            "analyzed_drive_statistics" to listOf(
                DefinitionContainer(
                    key = "average_read_op_size",
                    label = "Average Read Op Size",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "averageReadOpSize",
                    originalDescription = "Average read operation size of this drive."
                ),
                DefinitionContainer(
                    key = "average_write_op_size",
                    label = "Average Write Op Size",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "averageWriteOpSize",
                    originalDescription = "Average write operation size of this drive."
                ),
                DefinitionContainer(
                    key = "combined_iops",
                    label = "Combined IOPS",
                    unit = ExUnoUnit.OPS_PER_SECOND,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "combinedIOps",
                    originalDescription = "Combined IOPS of this drive."
                ),
                DefinitionContainer(
                    key = "combined_response_time",
                    label = "Combined Latency",
                    unit = ExUnoUnit.MILLISECONDS,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "combinedResponseTime",
                    originalDescription = "Combined response time of this drive."
                ),
                DefinitionContainer(
                    key = "combined_throughput",
                    label = "Combined Throughput",
                    unit = ExUnoUnit.KBS_PER_SECOND,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "combinedThroughput",
                    originalDescription = "Combined throughput of this drive."
                ),
                DefinitionContainer(
                    key = "observed_time_in_ms",
                    label = "Observed Time",
                    unit = ExUnoUnit.MILLISECONDS,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "observedTimeInMS",
                    originalDescription = "The time in milliseconds when this observation was made."
                ),
                DefinitionContainer(
                    key = "other_iops",
                    label = "Other IOPS",
                    unit = ExUnoUnit.OPS_PER_SECOND,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "otherIOps",
                    originalDescription = "Other IOPS of this drive."
                ),
                DefinitionContainer(
                    key = "read_iops",
                    label = "Read IOPS",
                    unit = ExUnoUnit.OPS_PER_SECOND,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "readIOps",
                    originalDescription = "Read IOPS of this drive."
                ),
                DefinitionContainer(
                    key = "read_response_time",
                    label = "Read Latency",
                    unit = ExUnoUnit.MILLISECONDS,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "readResponseTime",
                    originalDescription = "Read response time of this drive."
                ),
                DefinitionContainer(
                    key = "read_throughput",
                    label = "Read Throughput",
                    unit = ExUnoUnit.KBS_PER_SECOND,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "readThroughput",
                    originalDescription = "Read throughput of this drive."
                ),
                DefinitionContainer(
                    key = "write_iops",
                    label = "Write IOPS",
                    unit = ExUnoUnit.OPS_PER_SECOND,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "writeIOps",
                    originalDescription = "Write IOPS of this drive."
                ),
                DefinitionContainer(
                    key = "write_response_time",
                    label = "Write Latency",
                    unit = ExUnoUnit.MILLISECONDS,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "writeResponseTime",
                    originalDescription = "Write response time of this drive."
                ),
                DefinitionContainer(
                    key = "write_throughput",
                    label = "Write Throughput",
                    unit = ExUnoUnit.KBS_PER_SECOND,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "writeThroughput",
                    originalDescription = "Write throughput of this drive."
                ),
                READ_PHYSICAL_IOPS,
                WRITE_PHYSICAL_IOPS
            ),
            "drives" to listOf(
                DefinitionContainer(
                    key = "available",
                    label = "Available",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.BOOLEAN,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "available",
                    originalDescription = "True if the drive is available for use in creating a new volume group; false otherwise. This field is valid for missing drives."
                ),
                DefinitionContainer(
                    key = "average_erase_count_percent",
                    label = "Average Erase Count Percent",
                    unit = ExUnoUnit.PERCENT,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "ssdWearLife|averageEraseCountPercent",
                    originalDescription = "The percentage of average erase count."
                ),
                DefinitionContainer(
                    key = "cause",
                    label = "Cause of Status",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Configuration"),
                    originalKeys = "cause",
                    originalDescription = "An indication of the reason for the current status of the drive. This field is most useful when the current status is something other than optimal; it identifies the event that caused the status to change to its current value. This field is valid for missing drives."
                ),
                DefinitionContainer(
                    key = "current_temp",
                    label = "Current Temp",
                    unit = ExUnoUnit.CELSIUS,
                    dataType = ExUnoDataType.INTEGER,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "driveTemperature|currentTemp",
                    originalDescription = "The current drive temperature (in degrees Celsius)."
                ),
                DefinitionContainer(
                    key = "offline",
                    label = "Offline",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.BOOLEAN,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "offline",
                    originalDescription = "True if the drive is in the offline state, false otherwise. This field is valid for missing drives."
                ),
                DefinitionContainer(
                    key = "ref_temp",
                    label = "Reference Temp",
                    unit = ExUnoUnit.CELSIUS,
                    dataType = ExUnoDataType.INTEGER,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "driveTemperature|refTemp",
                    originalDescription = "Reference temperature (maximum safe operating temperature in degrees Celsius)."
                   ),
                DefinitionContainer(
                    key = "spare_blocks_remaining_percent",
                    label = "Spare Blocks Remaining Percent",
                    unit = ExUnoUnit.PERCENT,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "ssdWearLife|spareBlocksRemainingPercent",
                    originalDescription = "The percentage of spare blocks remaining in the solid state drive. Controller firmware checks and updates this percentage approximately once per hour."
                ),
                DefinitionContainer(
                    key = "status",
                    label = "Status",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Metrics"),
                    originalKeys = "status",
                    originalDescription = "An indication of the current status of the drive. This field is valid for missing drives."
                )
            ),
            "computed_metrics" to listOf(
                // Formulas are left empty for these computed metrics
                ComputedContainer(
                    key = "maximum_iops",
                    label = "Maximum IOPS",
                    unit = ExUnoUnit.OPS_PER_SECOND,
                    dataType = ExUnoDataType.INTEGER,
                    propertyGroups = arrayListOf("Calculated"),
                    description = "The maximum number of input/output operations per second.",
                    formula = ""
                ),
                ComputedContainer(
                    key = "iops_utilization",
                    label = "IOPS Utilization",
                    unit = ExUnoUnit.PERCENT,
                    dataType = ExUnoDataType.FLOAT,
                    propertyGroups = arrayListOf("Calculated"),
                    description = "The quotient of combined IOPS / maximum IOPS.",
                    formula = ""
                ),
                ComputedContainer(
                    key = "maximum_speed",
                    label = "Maximum Speed (Throughput)",
                    unit = ExUnoUnit.MEGABITS_PER_SECOND,
                    dataType = ExUnoDataType.INTEGER,
                    propertyGroups = arrayListOf("Configuration"),
                    description = "The maximum speed of the drive. Currently not used.",
                    formula = ""
                ),
                ComputedContainer(
                    key = "label",
                    label = "Label",
                    unit = ExUnoUnit.UNITLESS,
                    dataType = ExUnoDataType.STRING,
                    propertyGroups = arrayListOf("Configuration"),
                    description = "The label created to identify this resource.",
                    formula = ""
                )
            )
        )

        /**
         * Must stay below METRIC_MAP. Companion properties are initialised top to bottom, and
         * createResourceDefinition reads METRIC_MAP, so moving this line above it would hand the
         * builder an uninitialised map and fail during class initialisation. The five events map
         * info, warning and critical to their namesakes, alert to asSerious and emergency to
         * asFatal, so their keys are not one-to-one with the builder calls.
         */
        val DEFINITION = createResourceDefinition().withEventDefinitions(
            EventDefinition(key = "severity_info_event", label = "Severity Info Event").asInfo(),
            EventDefinition(key = "severity_warning_event", label = "Severity Warning Event").asWarning(),
            EventDefinition(key = "severity_critical_event", label = "Severity Critical Event").asCritical(),
            EventDefinition(key = "severity_alert_event", label = "Severity Alert Event").asSerious(),
            EventDefinition(key = "severity_emergency_event", label = "Severity Emergency Event").asFatal()
        )

        /**
         * Builds the "drive" resource from METRIC_MAP. getValue throws NoSuchElementException if
         * any of the five group names is missing, so renaming a map key means changing it here
         * too. The entries under "keys" are built with isKey = true. The other four groups are
         * built as regular metrics and flattened in a fixed order: properties, then
         * analyzed_drive_statistics, then drives, then computed_metrics. Each group keeps its own
         * list order, so the final list has 16 + 15 + 8 + 4 = 39 regular metrics after the 2 key
         * metrics.
         */
        private fun createResourceDefinition() : ResourceDefinition {

            // The key "drive" names this resource type; the label is only the display text.
            val result = ResourceDefinition(
                key = "drive",
                label = "Drive"
            )

            // "keys" entries are built as key metrics; all other groups are flattened into one list of regular metrics
            return result.withMetricDefinitions(METRIC_MAP.getValue("keys").map{container ->
                ContainerHelper.buildMetricDefinition(definitionContainer = container, isKey = true)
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
