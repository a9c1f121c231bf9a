@file:JvmName("EventProcessorKt")

package com.garterel.netapp.ocum.events

import com.garterel.exuno.result.IResourceEvent
import com.garterel.netapp.ocum.toNetAppSeverity

/**
 * Reverse lookup; on duplicate NetApp severities the last-declared value wins.
 */
internal val netappEventToExUnoEventSeverity = IResourceEvent.Severity
        .values().associateBy { it.toNetAppSeverity() }
