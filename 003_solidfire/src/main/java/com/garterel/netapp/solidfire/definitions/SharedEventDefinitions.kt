/*
 * Declares four event types, one for each severity from info to critical, as a single set for
 * reuse.
 */
package com.garterel.netapp.solidfire.definitions

import com.garterel.exuno.definition.EventDefinition

object SharedEventDefinitions {
    val SHARED_DEFINITIONS = setOf(
        EventDefinition("info_event", "Info Event").asInfo(),
        EventDefinition("warning_event", "Warning Event").asWarning(),
        EventDefinition("serious_event", "Serious Event").asSerious(),
        EventDefinition("critical_event", "Critical Event").asCritical()
    )
}
