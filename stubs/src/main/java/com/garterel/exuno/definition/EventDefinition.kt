// Stand-in for the host SDK (com.garterel.exuno): an event a resource kind can raise, built fluently (Kotlin, for the named key/label).
package com.garterel.exuno.definition

import com.garterel.exuno.result.IResourceEvent.Severity

open class EventDefinition(key: String, label: String) : AbstractEventDefinition(key, label) {
    private fun with(severity: Severity): EventDefinition {
        eventSeverity = severity
        return this
    }

    fun asDebug() = with(Severity.DEBUG)
    fun asInfo() = with(Severity.INFO)
    fun asWarning() = with(Severity.WARNING)
    fun asSerious() = with(Severity.SERIOUS)
    fun asCritical() = with(Severity.CRITICAL)
    fun asFatal() = with(Severity.FATAL)

    fun withRecommendation(recommendation: String): EventDefinition {
        eventRecommendation = recommendation
        return this
    }
}
