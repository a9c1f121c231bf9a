/*
 * Attaches storage-array events from collected E-Series result data to the matching resources of
 * each collected system, and flags unavailable controllers. addEvents is the only public entry
 * point. It filters each raw event, maps its component type to a resource type, and hands it to
 * one add* helper. Each helper finds its target resource by matching event fields against resource
 * metrics. Events whose target cannot be found are dropped without an error. After all events are
 * processed, a final pass adds synthetic critical events for inactive controllers and for arrays
 * that have no active controller.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.common.ExUnoDate
import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoEvent
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResourceEvent
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.definitions.ControllerDefinition
import com.garterel.netapp.eseries.definitions.DriveDefinition
import com.garterel.netapp.eseries.definitions.DynamicDiskPoolDefinition
import com.garterel.netapp.eseries.definitions.TrayDefinition
import com.garterel.netapp.eseries.definitions.VolumeDefinition
import com.garterel.netapp.eseries.util.JSONParser.Companion.parseJSON
import com.garterel.netapp.eseries.util.JSONParser.Companion.safelyGetJSONArray
import com.vmware.reprlib.Repr
import java.util.Date

/**
 * Lookup is exact and case-sensitive on the raw priority string; getSeverityLevel maps any key not
 * listed here to DEBUG.
 */
private val SEVERITY_LEVELS = mapOf(
        "priorityInfo"      to IResourceEvent.Severity.INFO,
        "priorityWarning"   to IResourceEvent.Severity.WARNING,
        "priorityAlert"     to IResourceEvent.Severity.SERIOUS,
        "priorityCritical"  to IResourceEvent.Severity.CRITICAL,
        "priorityEmergency" to IResourceEvent.Severity.FATAL
)

/**
 * Keys are E-Series component types as read from the event, and values are the resource types used
 * to dispatch in addEvents. Any key not listed here makes addEvents fall back to "array".
 */
private val COMPONENT_TYPE_MAP = mapOf(
        "drive"         to "drive",
        "controller"    to "controller",
        "battery"       to "battery",
        "volume"        to "volume",
        "volumeGrp"     to "volume_group",
        "diskPool"      to "dynamic_disk_pool"
)

/**
 * cutoffTimeEpochMillis is in milliseconds, while event timestamps arrive in seconds and are
 * scaled before the comparison. Events are keyed by the same system key as collectionResult, so
 * systems with no collected resources have all their events ignored.
 */
fun addEvents(resultSet: ResultSet, collectionResult: Map<String, List<ExUnoResource>>, cutoffTimeEpochMillis: Long) {
    val timeScope = "Parsing events"
    ExUnoTimer.captureTime(timeScope)
    val eventsResult = resultSet.events
    eventsResult.forEach { (systemKey, system) ->
        // Find the resources of the system the event belongs to
        val resources = collectionResult[systemKey]
        if (resources == null) {
            ExUnoLogger.debug("No resources with system ID ${Repr.repr(systemKey)}")
            return@forEach
        }

        system.forEachIndexed { index, eventJSON ->
            ExUnoLogger.debug("Parsing event with index $index")
            // The cast assumes every array element is a JSON object; any other element throws, and
            // that exception is not caught inside this loop.
            val event = eventJSON as JsonObject

            // Make sure the event has a priority.
            if (!event.has("priority")) {
                ExUnoLogger.debug("Event priority is missing; skipping event")
                return@forEachIndexed
            }

            // Get the timestamp
            ExUnoLogger.debug("Parsing event timestamp")

            // This timestamp is validated here, so the helpers' later epochToTimestamp calls on
            // the same field can parse it.
            val stringValue = parseJSON(event, "timeStamp")
            val epochSeconds = try {
                stringValue.toLong()
            } catch (e: NumberFormatException) {
                ExUnoLogger.debug("Failure parsing event timestamp with string value ${Repr.repr(stringValue)}; skipping event")
                return@forEachIndexed
            }
            // Seconds to milliseconds: a timeStamp of "1234" becomes 1,234,000 ms.
            val timestampEpochMillis = epochSeconds * 1_000

            ExUnoLogger.debug("Parsed event timestamp as $timestampEpochMillis milliseconds from the epoch")

            // An event exactly at the cutoff is kept; only strictly earlier ones are excluded.
            if (timestampEpochMillis < cutoffTimeEpochMillis) {
                ExUnoLogger.debug("Event has timestamp $timestampEpochMillis that falls before cutoff time $cutoffTimeEpochMillis; excluding event")
                return@forEachIndexed
            }

            // Get the component type
            val componentType = try {
                // If reading this nested path throws, the catch below retries with a top-level
                // componentType field.
                val path = "componentLocation|componentRelativeLocation|componentType"
                ExUnoLogger.debug("Parsing component type from primary path ${Repr.repr(path)}")
                parseJSON(event, path)
            } catch(e: Exception) {
                val path = "componentType"
                ExUnoLogger.debug("Component type not found at primary path; parsing from secondary path ${Repr.repr(path)}", e)
                parseJSON(event, path)
            }

            // A blank type cannot be dispatched, so the event is skipped here rather than falling
            // through to the "array" default.
            if (componentType.isBlank()) {
                ExUnoLogger.debug("Component type is blank; skipping event")
                return@forEachIndexed
            }

            // Get the resource type
            ExUnoLogger.debug("Looking up associated Ex Uno resource type for E-Series component type ${Repr.repr(componentType)}")
            // An unmapped component type such as "fan" defaults to "array". addEventToArray then
            // receives the raw component type so it can name the component in the message.
            val resourceType = COMPONENT_TYPE_MAP[componentType]?.let {
                ExUnoLogger.debug("Found Ex Uno resource type ${Repr.repr(it)} for E-Series component type ${Repr.repr(componentType)}")
                it
            } ?: "array".let {
                ExUnoLogger.debug("No Ex Uno resource type found for E-Series component type ${Repr.repr(componentType)}; defaulting to ${Repr.repr(it)}")
                it
            }

            ExUnoLogger.debug("Adding event to Ex Uno resource of type ${Repr.repr(resourceType)}")
            // Failures inside a helper, such as toInt on a blank or non-numeric slot or tray ID,
            // are logged here. Only the current event is dropped, and the loop continues with the
            // next one.
            try {
                when (resourceType) {
                    "controller" -> addEventToController(event, resources)
                    "drive" -> addEventToDrive(event, resources)
                    "volume" -> addEventToVolume(event, resources)
                    "dynamic_disk_pool" -> addDiskPoolEvent(event, resources)
                    "battery" -> addBatteryEventToController(event, resources)
                    "volume_group" -> addVolumeGroupEventToController(event, resources)
                    "array" -> addEventToArray(event, componentType, resources)
                }
            } catch (e: Exception) {
                ExUnoLogger.debug("Error parsing event; not adding to resource", e)
            }
        }
    }
    // Runs once after all systems are processed, so these synthetic events are added even when a
    // system had no raw events at all.
    addControllerOfflineEventToArray(collectionResult)
    ExUnoTimer.logSecondsSince(timeScope)
}

private fun addControllerOfflineEventToArray(collectionResult: Map<String, List<ExUnoResource>>) {
    collectionResult.keys.forEach { storageArrayId ->
        val resourcesOnArray = collectionResult[storageArrayId] ?: emptyList()
        // The controller scan runs once for each array resource on the system. With two array
        // resources, each inactive controller receives two offline events.
        resourcesOnArray.filter { it.type == "array" }.forEach { arrayResource ->
            // Default to false. We will set this to true if we find at least 1 active controller
            var anyControllerAvailable = false
            resourcesOnArray.filter { it.type == "controller" }.forEach { controllerResource ->
                val controllerActive: Boolean = controllerResource.getMetricBooleanValue("active") ?: return@forEach
                if (controllerActive) {
                    anyControllerAvailable = true
                } else {
                    addControllerOfflineEventToController(controllerResource)
                }
            }
            // This also fires when the system has no controller resources, or none with an
            // "active" metric, because the flag stays false.
            if (!anyControllerAvailable) {
                arrayResource.addEvent(ExUnoEvent(
                        "Critical",
                        "Storage Array Error",
                        IResourceEvent.Severity.CRITICAL,
                        "Storage Array Controllers Unavailable",
                        "All controllers on the storage array are unavailable. Not collecting metrics.",
                        ExUnoDate.toDate(System.currentTimeMillis())))
            }
        }
    }
}

/**
 * Builds the event with the five-argument ExUnoEvent form, which has no separate title argument,
 * unlike the array-level event above. The timestamp is the current time, not an event time.
 */
private fun addControllerOfflineEventToController(controllerResource: ExUnoResource) {
    controllerResource.addEvent(
            ExUnoEvent(
                    "Critical",
                    "Controller Error",
                    IResourceEvent.Severity.CRITICAL,
                    "The controller is not active.",
                    ExUnoDate.toDate(System.currentTimeMillis())
            )
    )
}

/**
 * Matches the controller only by slot number from eventSourceController, not by tray. The event is
 * therefore attached to the first controller in that slot.
 */
private fun addVolumeGroupEventToController(event: JsonObject, collectionResult: List<ExUnoResource>) {
    val controllerSlot = parseJSON(event, "eventSourceController")
    // controllerSlot.toInt() throws if eventSourceController is blank; addEvents catches that and
    // drops the event.
    val controllerResource = collectionResult.filter { it.type.equals("controller") }.firstOrNull {
        it.hasMetric(ControllerDefinition.SLOT.name) && it.getMetricNumberValue(ControllerDefinition.SLOT.name).equals(controllerSlot.toInt())
    } ?: return
    val priority = parseJSON(event, "priority")
    val category = parseJSON(event,"category").capitalize()

    val eventLabel = "Storage Array $category"
    // "priorityWarning" becomes "Severity Warning Storage Array Event". capitalize only
    // upper-cases the first character.
    val eventTitle = "Severity ${priority.replace("priority", "").capitalize()} Storage Array Event"
    val eventSeverity = getSeverityLevel(priority)
    val timestamp = epochToTimestamp(parseJSON(event, "timeStamp"))

    val eventMessage = "$eventTitle - ${parseJSON(event, "location")}: ${parseJSON(event, "description")}"
    val exunoEvent = ExUnoEvent(
            priority.replace("priority", ""),
            eventLabel,
            eventSeverity,
            eventMessage,
            timestamp
    )
    // Prevents duplicates, as judged by hasEvent, when the same raw event appears more than once.
    if (!controllerResource.hasEvent(exunoEvent)) {
        controllerResource.addEvent(exunoEvent)
    }
}

/**
 * Used for every component type not handled by a dedicated helper. The event goes to the first
 * resource of type "array".
 */
private fun addEventToArray(event: JsonObject, componentType: String, collectionResult: List<ExUnoResource>) {
    val priority    = parseJSON(event, "priority")
    val category    = parseJSON(event, "category").capitalize()
    val location    = parseJSON(event, "location")

    val eventLabel = "Storage Array $category"
    val eventTitle = "Severity ${priority.replace("priority", "").capitalize()} Event"

    // Falls back to the component type when location is blank or "None" in any case. For example,
    // location "None" with component type "fan" gives "Severity Info Event - Fan: …".
    val eventMessage = if (!location.isBlank() && !location.equals("None", true)) {
        "$eventTitle - ${location.capitalize()}: ${parseJSON(event, "description")}"
    } else {
        "$eventTitle - ${componentType.capitalize()}: ${parseJSON(event, "description")}"
    }
    val eventSeverity = getSeverityLevel(priority)
    val timestamp = epochToTimestamp(parseJSON(event, "timeStamp"))

    val exunoEvent = ExUnoEvent(
            priority.replace("priority", ""),
            eventLabel,
            eventSeverity,
            eventMessage,
            timestamp
    )
    // With no array resource the event is dropped, after the message has already been built.
    val arrayResource = collectionResult.firstOrNull { it.type.equals("array") } ?: return
    if (!arrayResource.hasEvent(exunoEvent)) {
        arrayResource.addEvent(exunoEvent)
    }
}

/**
 * Tries a disk pool first and falls back to a controller. A blank eventSourceController ends the
 * method before the disk-pool lookup, so such events are dropped even if a pool matches.
 */
private fun addDiskPoolEvent(event: JsonObject, collectionResult: List<ExUnoResource>) {
    if(parseJSON(event, "eventSourceController").isBlank()) {
        return
    }

    // Parsed before the pool search, so a non-numeric value throws even when the event would go to
    // a disk pool.
    val slot = parseJSON(event, "eventSourceController").toInt()
    val location = parseJSON(event, "location")

    // Look for an existing Disk Pool to add the event to
    val diskPoolResource = collectionResult.filter { it.type.equals("dynamic_disk_pool") }.firstOrNull {
        // A pool is matched by comparing its label to the event's location. Underscores become
        // spaces and case is ignored, so label "Pool_1" matches location "pool 1".
        if(it.hasMetric(DynamicDiskPoolDefinition.LABEL.name)) {
            val metricStringValue = it.getMetricStringValue(DynamicDiskPoolDefinition.LABEL.name)
            metricStringValue.replace("_", " ").equals(location, true)
        } else {
            false
        }
    }
    // This path adds the event without the hasEvent check used elsewhere.
    if(diskPoolResource != null) {
        diskPoolResource.addEvent(buildExUnoEvent(event, "Dynamic Disk Pool"))
        return
    }

    // If we couldn't find a disk pool, add the event to the Controller instead
    val controllerResource = collectionResult.filter { it.type.equals("controller") }.firstOrNull {
        // Fallback: the controller whose SLOT metric equals eventSourceController. The message
        // includes the location only when it is non-blank.
        it.hasMetric(ControllerDefinition.SLOT.name) && it.getMetricNumberValue(ControllerDefinition.SLOT.name).equals(slot)
    } ?: return
    val category = parseJSON(event, "category").capitalize()
    val priority = parseJSON(event, "priority")
    val eventLabel = "Controller $category"
    val eventTitle = "Severity ${priority.replace("priority", "").capitalize()} Event"
    val eventMessage = if(location.isBlank()) "$eventTitle - ${parseJSON(event, "description")}" else "$eventTitle - $location: ${parseJSON(event, "description")}"
    val eventSeverity = getSeverityLevel(priority)
    val timestamp = epochToTimestamp(parseJSON(event, "timeStamp"))
    val exunoEvent = ExUnoEvent(
            priority.replace("priority", ""),
            eventLabel,
            eventSeverity,
            eventMessage,
            timestamp
    )
    if(!controllerResource.hasEvent(exunoEvent)) {
        controllerResource.addEvent(exunoEvent)
    }
}

/**
 * Battery events are attached to the owning controller. The tray comes from the component
 * location, and the controller slot comes from the controller entry in the event's parent list.
 */
private fun addBatteryEventToController(event: JsonObject, collectionResult: List<ExUnoResource>) {
    val priority = parseJSON(event, "priority")
    val trayID = parseJSON(event, "componentLocation|componentRelativeLocation|trayId")
    if(trayID.isBlank()) {
        return
    }
    // An event with no controller parent returns here before any tray lookup.
    val slot = getControllerSlotFromEvent(event) ?: return
    val trayResource = retrieveTrayByID(trayID, collectionResult) ?: return
    val parentTrayID = trayResource.getMetricStringValue(TrayDefinition.ID.name)
    // A controller matches only if its TRAY_REF equals the tray's ID metric, ignoring case, and
    // its SLOT equals the parent's position.
    val controllerResource = collectionResult.filter { it.type.equals("controller") }.firstOrNull {
        it.hasMetric(ControllerDefinition.TRAY_REF.name) && it.getMetricStringValue(ControllerDefinition.TRAY_REF.name).equals(parentTrayID, true) && it.hasMetric(
            ControllerDefinition.SLOT.name) && it.getMetricNumberValue(ControllerDefinition.SLOT.name) == slot
    } ?: return

    val category = parseJSON(event, "category").capitalize()
    val location = parseJSON(event, "location")
    val eventLabel = "Controller $category"
    val eventTitle = "Severity ${priority.replace("priority", "").capitalize()} Event"
    val eventMessage = if(location.isBlank()) "$eventTitle - ${parseJSON(event, "description")}" else "$eventTitle - $location: ${parseJSON(event, "description")}"
    val eventSeverity = getSeverityLevel(priority)
    val timestamp = epochToTimestamp(parseJSON(event, "timeStamp"))
    val exunoEvent = ExUnoEvent(
            priority.replace("priority", ""),
            eventLabel,
            eventSeverity,
            eventMessage,
            timestamp
    )
    if(!controllerResource.hasEvent(exunoEvent)) {
        controllerResource.addEvent(exunoEvent)
    }
}

/**
 * Finds the drive by tray and by the event's relative position within that tray. The tray is
 * resolved first because drives are matched on the tray's ID metric, not on the event's numeric
 * tray ID.
 */
private fun addEventToDrive(event: JsonObject, collectionResult: List<ExUnoResource>){
    val trayID = parseJSON(event, "componentLocation|componentRelativeLocation|trayId")
    if(trayID.isBlank()) {
        return
    }
    val trayResource = retrieveTrayByID(trayID, collectionResult) ?: return
    val parentTrayID = trayResource.getMetricStringValue(TrayDefinition.ID.name)
    // A missing or non-numeric relativePosition throws, and addEvents catches it.
    val slot = parseJSON(event, "componentLocation|componentRelativeLocation|relativePosition").toInt()
    val driveResource = collectionResult.filter { it.type.equals("drive") }.firstOrNull {
        it.hasMetric(ControllerDefinition.TRAY_REF.name) && it.getMetricStringValue(ControllerDefinition.TRAY_REF.name).equals(parentTrayID, true) && it.hasMetric(DriveDefinition.SLOT.name) && it.getMetricNumberValue(
                DriveDefinition.SLOT.name).equals(slot)} ?: return
    val exunoEvent = buildExUnoEvent(event, "Drive")
    if(!driveResource.hasEvent(exunoEvent)) {
        driveResource.addEvent(exunoEvent)
    }
}


private fun addEventToVolume(event: JsonObject, collectionResult: List<ExUnoResource>) {
    // The volume is matched by the event's componentLocation label against the volume NAME metric,
    // ignoring case. If nothing matches, the event is dropped.
    val label = parseJSON(event, "componentLocation|label")
    val volumeResource = collectionResult.filter { it.type.equals("volume") }.firstOrNull {
        it.hasMetric(VolumeDefinition.NAME.name) && it.getMetricStringValue(VolumeDefinition.NAME.name).equals(label, true)
    } ?: return
    val exunoEvent = buildExUnoEvent(event, "Volume")
    if(!volumeResource.hasEvent(exunoEvent)) {
        volumeResource.addEvent(exunoEvent)
    }
}

/**
 * Uses the same tray-then-slot lookup as addEventToDrive. Here relativePosition is the controller
 * slot within the tray.
 */
private fun addEventToController(event: JsonObject, collectionResult: List<ExUnoResource>) {
    val trayID = parseJSON(event, "componentLocation|componentRelativeLocation|trayId")
    if (trayID.isBlank()) {
        return
    }
    val trayResource = retrieveTrayByID(trayID, collectionResult) ?: return
    val parentTrayID = trayResource.getMetricStringValue(TrayDefinition.ID.name)
    // A non-numeric relativePosition throws before the debug line, so the search is never logged
    // for such events.
    val slot = parseJSON(event, "componentLocation|componentRelativeLocation|relativePosition").toInt()
    ExUnoLogger.debug("Searching for controller on tray [$parentTrayID] in slot [$slot]")
    val controllerResource = collectionResult.filter { it.type.equals("controller") }.firstOrNull {
        it.hasMetric(ControllerDefinition.TRAY_REF.name) && it.getMetricStringValue(ControllerDefinition.TRAY_REF.name).equals(parentTrayID, true) && it.hasMetric(ControllerDefinition.SLOT.name) && it.getMetricNumberValue(ControllerDefinition.SLOT.name).equals(slot)} ?: return
    val exunoEvent = buildExUnoEvent(event, "Controller")
    if(!controllerResource.hasEvent(exunoEvent)) {
        controllerResource.addEvent(exunoEvent)
    }
    // Logged only when a controller matched; the earlier returns skip this line.
    ExUnoLogger.debug("Affected controller: [${controllerResource.name}]")
}

/**
 * The event's tray ID is compared as an integer with the tray's "tray_id" metric. A non-numeric ID
 * throws from toInt, which propagates to the catch in addEvents.
 */
private fun retrieveTrayByID(trayId: String, collectionResult: List<ExUnoResource>): ExUnoResource? {
    return collectionResult.filter { it.type.equals("tray") }.firstOrNull {
        it.hasMetric("tray_id") && it.getMetricNumberValue("tray_id").equals(trayId.toInt())
    }
}

/**
 * Returns the relativePosition of the first parent whose componentType is "controller", ignoring
 * case. It returns null when no such parent exists.
 */
private fun getControllerSlotFromEvent(event: JsonObject): Int? {
    safelyGetJSONArray(event, "componentLocation|componentRelativeLocation|parent").forEach { parentJSON ->
        val parent = parentJSON as JsonObject
        // Only the first matching parent is read. A controller parent without relativePosition, or
        // with a non-integer value, makes asInt throw instead of returning null.
        if (parent.has("componentType") && parent["componentType"].asString.equals("controller", true)) {
            return parent["relativePosition"].asInt
        }
    }
    return null
}

/**
 * The label combines the given resource label with the event category, e.g. "Drive Failure".
 * Unlike the array and controller fallbacks, the message never includes the location.
 */
private fun buildExUnoEvent(event: JsonObject, resourceLabel: String): ExUnoEvent {
    val priority    = parseJSON(event, "priority")
    val category    = parseJSON(event,"category").capitalize()
    val eventLabel = "$resourceLabel $category"
    val eventTitle = "Severity ${priority.replace("priority", "").capitalize()} Event"
    val eventMessage = "$eventTitle - ${parseJSON(event, "description")}"
    val eventSeverity = getSeverityLevel(priority)
    val epoch = parseJSON(event, "timeStamp")
    val timestamp = epochToTimestamp(epoch)
    return ExUnoEvent(
            priority.replace("priority", ""),
            eventLabel,
            eventSeverity,
            eventMessage,
            timestamp
    )

}

/**
 * Takes the raw "priority…" string, not the trimmed code. "priorityAlert" maps to SERIOUS, and
 * anything unknown maps to DEBUG.
 */
private fun getSeverityLevel(level: String): IResourceEvent.Severity {
    return SEVERITY_LEVELS[level] ?: IResourceEvent.Severity.DEBUG
}

/**
 * Treats the string as epoch seconds: "1234" gives a Date at 1,234,000 ms. Non-numeric input
 * throws NumberFormatException.
 */
private fun epochToTimestamp(epoch: String): Date {
    return Date((epoch.toLong() * 1000))
}
