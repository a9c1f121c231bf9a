/*
 * Extends the base event with an optional full name of its source; every other field is passed
 * unchanged to ExUnoEvent.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.result.ExUnoEvent
import com.garterel.exuno.result.IResourceEvent
import java.util.Date

open class NetAppEvent(
        type: String,
        typeLabel: String,
        severity: IResourceEvent.Severity,
        message: String,
        recommendation: String,
        timestamp: Date,
        val sourceFullName: String?
) : ExUnoEvent(type, typeLabel, severity, message, recommendation, timestamp)
