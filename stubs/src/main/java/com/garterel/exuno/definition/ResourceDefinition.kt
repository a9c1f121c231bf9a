// Stand-in for the host SDK (com.garterel.exuno): a resource kind, built fluently (Kotlin, for the named key/label).
package com.garterel.exuno.definition

open class ResourceDefinition(key: String, label: String) : AbstractResourceDefinition(key, label) {
    fun withMetricDefinitions(vararg definitions: MetricDefinition): ResourceDefinition = withMetricDefinitions(definitions.toList())

    fun withMetricDefinitions(definitions: Collection<MetricDefinition>): ResourceDefinition {
        definitions.forEach { metricDefinitionMap[it.type] = it }
        return this
    }

    fun withEventDefinitions(vararg definitions: EventDefinition): ResourceDefinition = withEventDefinitions(definitions.toList())

    fun withEventDefinitions(definitions: Collection<EventDefinition>): ResourceDefinition {
        eventDefinitionList.addAll(definitions)
        return this
    }

    fun withMetadata(metadata: Map<String, String>): ResourceDefinition {
        metadataMap.putAll(metadata)
        return this
    }

    fun withMetadata(key: String, value: String): ResourceDefinition {
        metadataMap[key] = value
        return this
    }
}
