/*
 * Declares the metric and event schema for a tray resource as static data and assembles it into
 * one ResourceDefinition. Metric descriptors sit in METRIC_MAP under five named groups. The groups
 * mix two container kinds. DefinitionContainer entries take a camelCase name such as "trayId" as
 * their sixth argument and the description last. ComputedContainer entries put the description
 * sixth and an empty string seventh. DEFINITION turns every group into metric definitions through
 * ContainerHelper.buildMetricDefinition, handling the "keys" group apart from the rest, and
 * attaches five severity events. Everything is built once in declaration order, so ID and TRAY_ID
 * must come before METRIC_MAP, and METRIC_MAP before DEFINITION.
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
 * Holds no instance state, since all content lives in the companion, so callers read
 * TrayDefinition.DEFINITION, TrayDefinition.METRIC_MAP or the two shared containers without
 * creating an instance.
 */
class TrayDefinition {
    /**
     * Companion properties initialize once, top to bottom, when the companion is first touched,
     * and each later initializer may read only those above it. An exception thrown by any
     * initializer here, such as a failed !! in DEFINITION, surfaces as an
     * ExceptionInInitializerError on that first access, and later accesses to the class fail as
     * well.
     */
    companion object {
        /**
         * Kept as a named property so the same object can be placed in METRIC_MAP and also read
         * directly by callers. It is the first entry of the "keys" group, so DEFINITION builds it
         * with the true flag. Unlike its key partner array_id, whose group list is empty, it
         * carries the "Configuration" tag. Its sixth argument, "id", is identical to its key.
         */
        val ID = DefinitionContainer(
            "id",
            "ID",
            ExUnoUnit.UNITLESS,
            ExUnoDataType.STRING,
            arrayListOf("Configuration"),
            "id",
            "The unique identifier for this Tray resource."
        )
        /**
         * Also shared by reference, as the twelfth of the fifteen entries in "trays_in_graph". It
         * is therefore built with the one-argument buildMetricDefinition like the other graph
         * fields, not as a key. Its group list is empty, while every other entry in that group
         * carries "Configuration" or "Timestamp". It is declared INTEGER, like the count and slot
         * entries, unlike the STRING ID.
         */
        val TRAY_ID = DefinitionContainer(
            "tray_id",
            "Tray ID",
            ExUnoUnit.UNITLESS,
            ExUnoDataType.INTEGER,
            arrayListOf(),
            "trayId",
            "The tray identifier value, which is typically set using physical switches on the tray itself."
        )

        /**
         * Group sizes are "keys" 2, "trays_in_graph" 15, "computed_metrics_from_graph" 1,
         * "computed_metrics_from_component_bundle" 5 and "drive_technology_metrics" 10. mapOf
         * keeps insertion order, but DEFINITION never iterates this map and instead looks up each
         * group by name. A group added here reaches DEFINITION only if it is also listed there,
         * and renaming a group without updating those lookups makes the !! throw during
         * initialization. The component-bundle entries are all FLOAT in PERCENT, and the
         * drive-technology entries are BOOLEAN apart from the leading STRING list.
         */
        val METRIC_MAP: Map<String,List<IMetricDefinitionContainer>> = mapOf(
            "keys" to listOf(
                ID,
                DefinitionContainer(
                    "array_id",
                    "Array ID",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf(),
                    "",
                    "The unique identifier of the associated Storage Array resource."
                )
            ),
            "trays_in_graph" to listOf(
                DefinitionContainer(
                    "front_end_interface_technology",
                    "Front End Interface Technology",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Configuration"),
                    "frontEndInterfaceTechnology",
                    "The front-end I/O interface technology of the tray."
                ),
                DefinitionContainer(
                    "manufacturer_date",
                    "Manufacture Date",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Timestamp"),
                    "manufacturerDate",
                    "The date the tray was manufactured."
                ),
                DefinitionContainer(
                    "max_speed",
                    "Max Drive Channel Speed",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Configuration"),
                    "maxSpeed",
                    "The maximum speed of the drive channels,"
                ),
                DefinitionContainer(
                    "num_controller_slots",
                    "Controller Slot Count",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.INTEGER,
                    arrayListOf("Configuration"),
                    "numControllerSlots",
                    "The number of slots available for holding RAID controller boards (i.e., set to zero for a drive-only tray)."
                ),
                DefinitionContainer(
                    "num_drawers",
                    "Drawer Count",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.INTEGER,
                    arrayListOf("Configuration"),
                    "numDrawers",
                    "The total number of drawers available in the tray."
                ),
                DefinitionContainer(
                    "num_drive_compartments",
                    "Drive Compartment Count",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.INTEGER,
                    arrayListOf("Configuration"),
                    "numDriveCompartments",
                    "The number of drive compartments in the tray. Some drive trays are subdivided into " +
                        "\"compartments\", each having the same number of drive slots. Looking at the front of such an " +
                        "enclosure, multiple compartments are arranged side by side along one dimension, while drives " +
                        "within a compartment are arranged side by side along the other dimension, allowing for greater " +
                        "overall drive density within the constraints of a given enclosure form factor. (Even when " +
                        "arranged as a series of compartments, drive slot numbering is still relative to the entire " +
                        "tray.)"
                ),
                DefinitionContainer(
                    "num_drive_slots",
                    "Drive Slot Count",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.INTEGER,
                    arrayListOf("Configuration"),
                    "numDriveSlots",
                    "The total number of slots available for holding disk drives."
                ),
                DefinitionContainer(
                    "num_drive_slots_per_compartment",
                    "Drive Slots Per Compartment",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.INTEGER,
                    arrayListOf("Configuration"),
                    "numDriveSlotsPerCompartment",
                    "The number of drive slots within an individual drive compartment."
                ),
                DefinitionContainer(
                    "orientation",
                    "Orientation",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Configuration"),
                    "orientation",
                    "An indication of the physical orientation (horizontal or vertical) of the tray."
                ),
                DefinitionContainer(
                    "part_number",
                    "Part Number",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Configuration"),
                    "partNumber",
                    "The part number of the tray from VPD data."
                ),
                DefinitionContainer(
                    "serial_number",
                    "Serial Number",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Configuration"),
                    "serialNumber",
                    "The serial number of the tray."
                ),
                TRAY_ID,
                DefinitionContainer(
                    "type",
                    "Type",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Configuration"),
                    "type",
                    "An indication of the type of the tray."
                ),
                DefinitionContainer(
                    "vendor_name",
                    "Manufacturer",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Configuration"),
                    "vendorName",
                    "The name of the manufacturer of the tray."
                ),
                DefinitionContainer(
                    "slot",
                    "Slot",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.INTEGER,
                    arrayListOf("Configuration"),
                    "physicalLocation|slot",
                    "The slot identifier, or ordinal identifier, of the component within its physical tray."
                )
            ),
            "computed_metrics_from_graph" to listOf(
                ComputedContainer(
                    "label",
                    "Label",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Configuration"),
                    "The label created to identify this resource.",
                    ""
                )
            ),
            "computed_metrics_from_component_bundle" to listOf(
                ComputedContainer(
                    "optimal_battery_percentage",
                    "Optimal Battery Percentage",
                    ExUnoUnit.PERCENT,
                    ExUnoDataType.FLOAT,
                    arrayListOf("Computed"),
                    "The percentage of batteries associated with the Tray where the status is 'optimal'.",
                    ""
                ),
                ComputedContainer(
                    "optimal_fan_percentage",
                    "Optimal Fan Percentage",
                    ExUnoUnit.PERCENT,
                    ExUnoDataType.FLOAT,
                    arrayListOf("Computed"),
                    "The percentage of fans associated with the Tray where the status is 'optimal'.",
                    ""
                ),
                ComputedContainer(
                    "optimal_power_supply_percentage",
                    "Optimal Power Supply Percentage",
                    ExUnoUnit.PERCENT,
                    ExUnoDataType.FLOAT,
                    arrayListOf("Computed"),
                    "The percentage of power supplies associated with the Tray where the status is 'optimal'.",
                    ""
                ),
                ComputedContainer(
                    "optimal_thermal_sensor_percentage",
                    "Optimal Thermal Sensor Percentage",
                    ExUnoUnit.PERCENT,
                    ExUnoDataType.FLOAT,
                    arrayListOf("Computed"),
                    "The percentage of thermal sensors associated with the Tray where the status is 'optimal'.",
                    ""
                ),
                ComputedContainer(
                    "optimal_controller_percentage",
                    "Optimal Controller Percentage",
                    ExUnoUnit.PERCENT,
                    ExUnoDataType.FLOAT,
                    arrayListOf("Computed"),
                    "The percentage of controllers associated with the Tray where the status is 'optimal'.",
                    ""
                )
            ),
            "drive_technology_metrics" to listOf(
                ComputedContainer(
                    "drive_technologies_list",
                    "Drive Technologies List",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.STRING,
                    arrayListOf("Configuration"),
                    "A list of drive technologies that are present in the tray.",
                    ""
                ),
                ComputedContainer(
                    "all_drive_technologies_enabled",
                    "All Drive Technologies Enabled",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.BOOLEAN,
                    arrayListOf("Configuration"),
                    "Whether or not all Drive Technologies are enabled.",
                    ""
                ),
                ComputedContainer(
                    "scsi_drive_technology_enabled",
                    "SCSI Drive Technology Enabled",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.BOOLEAN,
                    arrayListOf("Configuration"),
                    "Whether or not SCSI Drive Technology is enabled.",
                    ""
                ),
                ComputedContainer(
                    "fibre_drive_technology_enabled",
                    "Fiber Channel Drive Technology Enabled",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.BOOLEAN,
                    arrayListOf("Configuration"),
                    "Whether or not Fiber Channel Drive Technology is enabled.",
                    ""
                ),
                ComputedContainer(
                    "sata_drive_technology_enabled",
                    "SATA Drive Technology Enabled",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.BOOLEAN,
                    arrayListOf("Configuration"),
                    "Whether or not SATA Drive Technology is enabled.",
                    ""
                ),
                ComputedContainer(
                    "pata_drive_technology_enabled",
                    "PATA Drive Technology Enabled",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.BOOLEAN,
                    arrayListOf("Configuration"),
                    "Whether or not PATA Drive Technology is enabled.",
                    ""
                ),
                ComputedContainer(
                    "fibre520b_drive_technology_enabled",
                    "Fiber Channel 520b Drive Technology Enabled",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.BOOLEAN,
                    arrayListOf("Configuration"),
                    "Whether or not Fiber Channel 520b Drive Technology is enabled.",
                    ""
                ),
                ComputedContainer(
                    "sas_drive_technology_enabled",
                    "SAS Drive Technology Enabled",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.BOOLEAN,
                    arrayListOf("Configuration"),
                    "Whether or not SAS Drive Technology is enabled.",
                    ""
                ),
                ComputedContainer(
                    "unknown_drive_technology_enabled",
                    "Unknown Drive Technology Enabled",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.BOOLEAN,
                    arrayListOf("Configuration"),
                    "Whether or not Unknown Drive Technology is enabled.",
                    ""
                ),
                ComputedContainer(
                    "sas4k_drive_technology_enabled",
                    "SAS 4k Drive Technology Enabled",
                    ExUnoUnit.UNITLESS,
                    ExUnoDataType.BOOLEAN,
                    arrayListOf("Configuration"),
                    "Whether or not SAS 4k Drive Technology is enabled.",
                    ""
                )
            )
        )

        /**
         * Builds the "tray" resource in three chained steps. First, each "keys" container is
         * passed to buildMetricDefinition with true. Next, the other four groups are concatenated
         * by flatten in the order listed and converted one by one. Last come the events. Each
         * METRIC_MAP lookup uses !!, so a name that is not a map key throws NullPointerException
         * while the companion initializes. Worked count: 2 key metrics plus 15 + 1 + 5 + 10 = 31
         * others gives 33 metric definitions. The five events are keyed severity_<level>_event.
         * Info, warning and critical call builders of matching names, while alert calls asSerious
         * and emergency calls asFatal.
         */
        val DEFINITION = ResourceDefinition("tray", "Tray")
            .withMetricDefinitions(
                METRIC_MAP["keys"]!!.map { ContainerHelper.buildMetricDefinition(it, true) }
            )
            .withMetricDefinitions(
                listOf(
                    METRIC_MAP["trays_in_graph"]!!,
                    METRIC_MAP["computed_metrics_from_graph"]!!,
                    METRIC_MAP["computed_metrics_from_component_bundle"]!!,
                    METRIC_MAP["drive_technology_metrics"]!!
                )
                    .flatten()
                    .map {
                        // Uses the one-argument form, so none of the 31 non-key containers,
                        // TRAY_ID included, gets the true flag the keys receive.
                        // DefinitionContainer and ComputedContainer entries reach this same call
                        // through the shared IMetricDefinitionContainer element type of
                        // METRIC_MAP.
                        ContainerHelper.buildMetricDefinition(
                            it
                        )
                    }
            )
            .withEventDefinitions(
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
