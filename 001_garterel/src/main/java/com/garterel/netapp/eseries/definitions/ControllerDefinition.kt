/*
 * Declares the fixed metric and event catalog for a storage controller resource and assembles it
 * into one ResourceDefinition. Each metric is described by a container: DefinitionContainer
 * entries carry a jsonPath naming the field they read, while ComputedContainer entries carry a
 * functionToCall in place of a path. METRIC_MAP groups the containers under section keys.
 * DEFINITION pulls each section back out by key, turns every container into a metric definition
 * through ContainerHelper.buildMetricDefinition, and appends five severity events. Everything is
 * built once, when the companion object is first initialized, and nothing here reassigns it
 * afterwards.
 */
package com.garterel.netapp.eseries.definitions

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.eseries.containers.ComputedContainer
import com.garterel.netapp.eseries.containers.DefinitionContainer
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.util.ContainerHelper

/**
 * Holds no instance state, because every member sits in the companion object. Callers therefore
 * reach the catalog as ControllerDefinition.DEFINITION or ControllerDefinition.METRIC_MAP without
 * creating an object, and an instance would carry nothing of its own. The named containers ID,
 * TRAY_REF, SLOT and SERIAL_NUMBER are public vals as well, so they are visible from outside
 * alongside the assembled definition.
 */
class ControllerDefinition {
    /**
     * Companion properties are initialized top to bottom on first access. ID, TRAY_REF, SLOT and
     * SERIAL_NUMBER must stay above METRIC_MAP, which embeds them, and METRIC_MAP must stay above
     * DEFINITION, which reads it; reordering them breaks that dependency chain. On the JVM, an
     * exception thrown while these initializers run, such as one from a missing METRIC_MAP key,
     * surfaces as an ExceptionInInitializerError the first time the class is touched.
     */
    companion object {
        /**
         * A named value, so the same instance can be placed in METRIC_MAP's keys section and also
         * referred to as ControllerDefinition.ID. Because it sits in that section, DEFINITION
         * builds it with the key flag set to true, and it comes first among the resource's
         * metrics. Its jsonPath is the single top-level name id, unlike TRAY_REF and SLOT, whose
         * paths have two parts.
         */
        val ID = DefinitionContainer(
            name = "id",
            label = "ID",
            description = "The unique identifier for the Controller.",
            type = ExUnoDataType.STRING,
            tags = arrayListOf("Configuration"),
            units = ExUnoUnit.UNITLESS,
            jsonPath = "id"
        )

        /**
         * Its jsonPath joins physicalLocation and trayRef with |, the same two-part form that SLOT
         * and cache_backup_device_slot use, whereas most other paths in this catalog are a single
         * name. It is the last entry of the controllers_in_graph list, so it is also the last
         * metric that section contributes to DEFINITION.
         */
        val TRAY_REF = DefinitionContainer(
            name = "tray_reference",
            label = "Tray Reference",
            description = "The TrayRef reference value of the tray object in which the component resides.",
            type = ExUnoDataType.STRING,
            tags = arrayListOf("Configuration"),
            units = ExUnoUnit.UNITLESS,
            jsonPath = "physicalLocation|trayRef"
        )

        /**
         * Typed INTEGER, unlike the string identifiers around it. Its jsonPath,
         * physicalLocation|slot, is identical to that of cache_backup_device_slot in the
         * cache_backup_device section, so the path alone does not tell the two apart. They differ
         * only by metric name and by the section list each is placed in, and editing one path does
         * not carry over to the other.
         */
        val SLOT = DefinitionContainer(
            name = "slot",
            label = "Slot",
            description =  "The physical location of the controller. The parent reference in Location identifies the tray that physically houses the controller, and the position field is the parent-relative/like-component relative slot number of the controller, starting at one.",
            type = ExUnoDataType.INTEGER,
            tags = arrayListOf("Configuration"),
            units = ExUnoUnit.UNITLESS,
            jsonPath = "physicalLocation|slot"
        )

        /**
         * Placed by reference into the controllers_in_graph list, between product_rev_level and
         * active. Because that list holds this very instance and no copy, an edit here changes the
         * section's entry too.
         */
        val SERIAL_NUMBER = DefinitionContainer(
            name = "serial_number",
            label = "Serial Number",
            description = "The variable-length ASCII text string for the serial number of the controller.",
            type = ExUnoDataType.STRING,
            tags = arrayListOf("Configuration"),
            units = ExUnoUnit.UNITLESS,
            jsonPath = "serialNumber"
        )

        /**
         * Maps section keys to ordered lists typed by the IMetricDefinitionContainer interface,
         * which lets DefinitionContainer and ComputedContainer entries share one list. The seven
         * keys hold 2, 18, 3, 3, 1, 3 and 1 containers, 31 in total. DEFINITION fetches each key
         * with !!, so renaming or deleting a key here without changing DEFINITION throws a
         * NullPointerException during class initialization. Adding a key that DEFINITION does not
         * request leaves its metrics out of the resource without any error. Only
         * cache_backup_device_capacity (MBS) and the three optimal percentages (PERCENT) carry a
         * unit other than UNITLESS.
         */
        val METRIC_MAP: Map<String, List<IMetricDefinitionContainer>> = mapOf(
            "keys" to listOf(
                ID,
                DefinitionContainer(
                    name = "array_id",
                    label = "Array ID",
                    description = "The unique identifier of the associated Storage Array resource.",
                    type = ExUnoDataType.STRING,
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "",
                    tags = arrayListOf()
                )
            ),
            "controllers_in_graph" to listOf(
                DefinitionContainer(
                    name = "app_version",
                    label = "Application Version",
                    description =  "The version identification string for the application code that is running on the controller.",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "appVersion"
                ),
                DefinitionContainer(
                    name = "board_id",
                    label = "Board ID",
                    description = "The variable-length ASCII text string that represents the board identifier (i.e. board type) of the controller.",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "boardID"
                ),
                DefinitionContainer(
                    name = "boot_version",
                    label = "Boot Version",
                    description = "The version identification string for the boot code that is running on the controller.",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "bootVersion"
                ),
                DefinitionContainer(
                    name = "cache_memory_size",
                    label = "Cache Memory",
                    description = "The memory size, in MB, that will be used by the controller as cache memory.",
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "cacheMemorySize"
                ),
                DefinitionContainer(
                    name = "flash_cache_memory_size",
                    label = "Flash Cache Memory",
                    description = "The total flash cache memory size (in GB) currently in use on the controller.",
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "flashCacheMemorySize"
                ),
                DefinitionContainer(
                    name = "manufacturer_date",
                    label = "Manufacture Date",
                    description = "The date of manufacture of the controller, represented in seconds since midnight GMT on January 1, 1970.",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Timestamp"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "manufacturerDate"
                ),
                DefinitionContainer(
                    name = "model_name",
                    label = "Model Name",
                    description = "The model name associated with the controller. A model name is an identifier that is associated with each unique combination of base controller board and host interface card(s).",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "modelName"
                ),
                DefinitionContainer(
                    name = "physical_cache_memory_size",
                    label = "Physical Cache Memory",
                    description = "The physical cache memory size in MB",
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "physicalCacheMemorySize"
                ),
                DefinitionContainer(
                    name = "processor_memory_size",
                    label = "Processor Memory",
                    description = "The size of the controller's CPU memory, in MB.",
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "processorMemorySize"
                ),
                DefinitionContainer(
                    name = "product_id",
                    label = "Product ID",
                    description = "The variable-length ASCII text string that identifies the product by name, as assigned by the manufacturer.",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "productID"
                ),
                DefinitionContainer(
                    name = "product_rev_level",
                    label = "Product Revision Level",
                    description = "The product revision level.",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "productRevLevel"
                ),
                SERIAL_NUMBER,
                DefinitionContainer(
                    name = "active",
                    label = "Active",
                    description = "True if the controller is in active mode; false otherwise.",
                    type = ExUnoDataType.BOOLEAN,
                    tags = arrayListOf("Metrics"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "active"
                ),
                DefinitionContainer(
                    name = "boot_time",
                    label = "Last Boot Time",
                    description = "The timestamp value for the time at which the controller last booted. Note that this value may be different for the other controller in the storage array. This value is defined as the number of seconds since midnight GMT on January 1, 1970.",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Timestamp"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "bootTime"
                ),
                DefinitionContainer(
                    name = "status",
                    label = "Status",
                    description = "An indication of the current status of the controller.",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Metrics"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "status"
                ),
                DefinitionContainer(
                    name = "manufacturer",
                    label = "Manufacturer",
                    description = "The variable-length ASCII text string that identifies the controller manufacturer.",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "manufacturer"
                ),
                SLOT,
                TRAY_REF
            ),
            "cache_backup_device" to listOf(
                DefinitionContainer(
                    name = "cache_backup_device_type",
                    label = "Cache Backup Device Type",
                    description = "The type of the backup device ( e.g., USB flash drive).",
                    type = ExUnoDataType.STRING,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "backupDeviceType"
                ),
                DefinitionContainer(
                    name = "cache_backup_device_capacity",
                    label = "Cache Backup Device Capacity",
                    description = "The capacity of backup device, expressed in megabytes.",
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.MBS,
                    jsonPath = "backupDeviceCapacity"
                ),
                DefinitionContainer(
                    name = "cache_backup_device_slot",
                    label = "Cache Backup Device Slot",
                    description = "The physical location of the cache backup device. The parent field of Location is set to the controller where the device physically resides, and the position field is the parent-relative/like-component-relative slot number of the device, starting at one.",
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Configuration"),
                    units = ExUnoUnit.UNITLESS,
                    jsonPath = "physicalLocation|slot"
                )

            ),
            "counts" to listOf(
              ComputedContainer(
                  name = "drive_interface_count",
                  label = "Drive Interface Count",
                  description = "The number of Drive Interfaces associated with this Controller.",
                  type = ExUnoDataType.INTEGER,
                  tags = arrayListOf("Computed"),
                  functionToCall = "",
                  units = ExUnoUnit.UNITLESS
              ),
                ComputedContainer(
                    name = "network_interface_count",
                    label = "Network Interface Count",
                    description = "The number of Network Interfaces associated with this Controller.",
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Computed"),
                    functionToCall = "",
                    units = ExUnoUnit.UNITLESS
                ),
                ComputedContainer(
                    name = "host_interface_count",
                    label = "Host Interface Count",
                    description = "The number of Host Interfaces associated with this Controller.",
                    type = ExUnoDataType.INTEGER,
                    tags = arrayListOf("Computed"),
                    functionToCall = "",
                    units = ExUnoUnit.UNITLESS
                )
          ),
            "computed_metrics_from_graph" to listOf(
                ComputedContainer(
                    name = "label",
                    label = "Label",
                    description = "The label we created to identify this resource.",
                    type = ExUnoDataType.STRING,
                    units = ExUnoUnit.UNITLESS,
                    tags = arrayListOf("Configuration"),
                    functionToCall = ""
                )
            ),
            "computed_metrics_from_controller" to listOf(
                ComputedContainer(
                    name = "optimal_cache_backup_percentage",
                    label = "Optimal Cache Backup Percentage",
                    description = "The percentage of cache backups associated with the Controller where the status is 'optimal'.",
                    type = ExUnoDataType.FLOAT,
                    units = ExUnoUnit.PERCENT,
                    tags = arrayListOf("Computed"),
                    functionToCall = ""
                ),
                ComputedContainer(
                    name = "optimal_host_board_percentage",
                    label = "Optimal Host Board Percentage",
                    description = "The percentage of host boards associated with the Controller where the status is 'optimal'.",
                    type = ExUnoDataType.FLOAT,
                    units = ExUnoUnit.PERCENT,
                    tags = arrayListOf("Computed"),
                    functionToCall = ""
                ),
                ComputedContainer(
                    name = "optimal_cache_memory_percentage",
                    label = "Optimal Cache Memory Percentage",
                    description = "The percentage of cache memory dimms associated with the Controller where the status is 'optimal'.",
                    type = ExUnoDataType.FLOAT,
                    units = ExUnoUnit.PERCENT,
                    tags = arrayListOf("Computed"),
                    functionToCall = ""
                )

            ),
            "computed_metrics_from_sa_drive_channels" to listOf(
                ComputedContainer(
                    name = "optimal_drive_channel_percentage",
                    label = "Optimal Drive Channel Percentage",
                    description = "The percentage of drive channels associated with the Controller where the status is 'optimal'.",
                    type = ExUnoDataType.FLOAT,
                    units = ExUnoUnit.PERCENT,
                    tags = arrayListOf("Computed"),
                    functionToCall = ""
                )
            )
        )

        /**
         * Built with the resource key controller and the label Controller. Only the two keys
         * containers go through buildMetricDefinition with true; the other six sections use that
         * call's default for the argument. The second withMetricDefinitions call receives a list
         * of six lists, and flatten joins them in the order written here, not in map order. That
         * gives 18 + 3 + 3 + 1 + 3 + 1 = 29 definitions after the 2 keys. Each of the five events
         * gets one severity builder: info, warning and critical map to their namesakes, alert maps
         * to asSerious and emergency maps to asFatal.
         */
        val DEFINITION: ResourceDefinition = ResourceDefinition(
            "controller",
            "Controller"
        ).withMetricDefinitions(
            METRIC_MAP["keys"]!!.map { ContainerHelper.buildMetricDefinition(it, true) }
        ).withMetricDefinitions(listOf(
            METRIC_MAP["controllers_in_graph"]!!.map { ContainerHelper.buildMetricDefinition(it) },
            METRIC_MAP["cache_backup_device"]!!.map { ContainerHelper.buildMetricDefinition(it) },
            METRIC_MAP["counts"]!!.map { ContainerHelper.buildMetricDefinition(it) },
            METRIC_MAP["computed_metrics_from_graph"]!!.map { ContainerHelper.buildMetricDefinition(it) },
            METRIC_MAP["computed_metrics_from_controller"]!!.map { ContainerHelper.buildMetricDefinition(it) },
            METRIC_MAP["computed_metrics_from_sa_drive_channels"]!!.map { ContainerHelper.buildMetricDefinition(it) }
        ).flatten()).withEventDefinitions(
            EventDefinition(
                "severity_info_event",
                "Severity Info Event"
            ).asInfo(),
            EventDefinition(
                "severity_warning_event",
                "Severity Warning Event"
            ).asWarning(),
            EventDefinition(
                "severity_critical_event",
                "Severity Critical Event"
            ).asCritical(),
            EventDefinition(
                "severity_alert_event",
                "Severity Alert Event"
            ).asSerious(),
            EventDefinition(
                "severity_emergency_event",
                "Severity Emergency Event"
            ).asFatal()
        )
    }
}
