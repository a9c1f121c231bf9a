/*
 * Derives ratio metrics from block counts that a resource has already collected, and adds them
 * back onto that resource. The resource definition decides which metrics get calculated, because
 * it marks its metric definitions with metadata. A CALCULATED_METRIC tag names an output and a
 * CALCULATED_FIELD tag names an input. Thin provisioning, deduplication and compression are each
 * computed on their own. The overall factor is built only from those three results, so it is
 * computed last. Any missing definition, missing value or zero denominator skips that metric
 * without an error.
 */
package com.garterel.netapp.solidfire.utils

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_FIELD
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_FIELD_NONZERO_BLOCKS
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_FIELD_SNAPSHOT_NONZERO_BLOCKS
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_FIELD_UNIQUE_BLOCKS
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_FIELD_UNIQUE_BLOCKS_USED_SPACE
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_FIELD_ZERO_BLOCKS
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_METRIC
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_METRIC_COMPRESSION_FACTOR
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_METRIC_DEDUPE_FACTOR
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_METRIC_OVERALL_EFFICIENCY
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.CALCULATED_METRIC_THIN_PROVISIONING

object EfficiencyMetricCreator {

    /**
     * Adds the calculated metrics only after every calculation has finished. If a lookup throws,
     * the resource gains none of the efficiency metrics.
     */
    fun addEfficiencyMetrics(resource: ExUnoResource, definition: IResourceDefinition) {
        resource.addMetrics(createEfficiencyMetrics(resource, definition))
    }

    /**
     * The order here is required because the overall factor consumes the three earlier results. A
     * result that is null is left out of the list, yet it is still passed on to the overall
     * factor.
     */
    private fun createEfficiencyMetrics(resource: ExUnoResource, definition: IResourceDefinition): List<IMetric> {
        val metrics: MutableList<IMetric> = mutableListOf()
        val thinProvisioning = calculateThinProvisioning(resource, definition)
        if (thinProvisioning != null) {
            metrics.add(thinProvisioning)
        }

        val dedupeFactor = calculateDeduplicationFactor(resource, definition)
        if (dedupeFactor != null) {
            metrics.add(dedupeFactor)
        }

        val compressionFactor = calculateCompressionFactor(resource, definition)
        if (compressionFactor != null) {
            metrics.add(compressionFactor)
        }

        val overallEfficiency = calculateOverallEfficiencyFactor(definition, thinProvisioning, dedupeFactor, compressionFactor)
        if (overallEfficiency != null) {
            metrics.add(overallEfficiency)
        }
        return metrics
    }

    /**
     * Thin provisioning factor = (Non Zero Blocks + Zero Blocks) / Non Zero Blocks
     */
    private fun calculateThinProvisioning(resource: ExUnoResource, definition: IResourceDefinition): IMetric? {
        // The output definition is looked up first, so a resource type that does not declare this
        // metric skips the calculation before its inputs are read.
        val metricDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_METRIC, CALCULATED_METRIC_THIN_PROVISIONING)
            ?: return null
        val zeroBlocksDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_FIELD, CALCULATED_FIELD_ZERO_BLOCKS)
            ?: return null
        val nonZeroBlocksDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_FIELD, CALCULATED_FIELD_NONZERO_BLOCKS)
            ?: return null

        // Each value is read by the type of its input definition. If the metric is absent or has
        // no long value, the calculation is abandoned.
        val zeroBlocksValue = resource.getMetric(zeroBlocksDefinition.type)?.longValue
            ?: return null

        val nonZeroBlocksValue = resource.getMetric(nonZeroBlocksDefinition.type)?.longValue
            ?: return null

        // This guard prevents division by zero when there are no non-zero blocks.
        if (nonZeroBlocksValue == 0L) {
            return null
        }

        // The sum is formed as a Long before it is converted. For example, zero blocks 300 and
        // non-zero blocks 100 give 400 / 100 = 4.0.
        val calculation = (nonZeroBlocksValue + zeroBlocksValue).toDouble() / nonZeroBlocksValue
        return metricDefinition.toMetric(calculation)
    }

    /**
     * Deduplication factor = (Snapshot Non Zero Blocks + Non Zero Blocks) / Unique Blocks
     */
    private fun calculateDeduplicationFactor(resource: ExUnoResource, definition: IResourceDefinition): IMetric? {
        val metricDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_METRIC, CALCULATED_METRIC_DEDUPE_FACTOR)
            ?: return null
        val nonZeroBlocksDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_FIELD, CALCULATED_FIELD_NONZERO_BLOCKS)
            ?: return null
        val snapshotNonZeroBlocksDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_FIELD, CALCULATED_FIELD_SNAPSHOT_NONZERO_BLOCKS)
            ?: return null
        val uniqueBlocksDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_FIELD, CALCULATED_FIELD_UNIQUE_BLOCKS)
            ?: return null

        val nonZeroBlocksValue = resource.getMetric(nonZeroBlocksDefinition.type)?.longValue
            ?: return null

        val snapshotNonZeroBlocksValue = resource.getMetric(snapshotNonZeroBlocksDefinition.type)?.longValue
            ?: return null

        val uniqueBlocksValue = resource.getMetric(uniqueBlocksDefinition.type)?.longValue
            ?: return null

        // A unique block count of 0 would make the divisor zero, so the calculation returns null
        // instead.
        if (uniqueBlocksValue == 0L) {
            return null
        }

        // Converting the first operand makes the whole sum a Double. For example, non-zero blocks
        // 100, snapshot non-zero blocks 50 and unique blocks 60 give 150 / 60 = 2.5.
        val calculation = (nonZeroBlocksValue.toDouble() + snapshotNonZeroBlocksValue) / uniqueBlocksValue
        return metricDefinition.toMetric(calculation)
    }

    /**
     * 4096 bytes * # unique blocks / (unique blocks used space * 0.93)
     */
    private fun calculateCompressionFactor(resource: ExUnoResource, definition: IResourceDefinition): IMetric? {
        val metricDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_METRIC, CALCULATED_METRIC_COMPRESSION_FACTOR)
            ?: return null
        val uniqueBlocksDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_FIELD, CALCULATED_FIELD_UNIQUE_BLOCKS)
            ?: return null
        val uniqueBlocksUsedSpaceDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_FIELD, CALCULATED_FIELD_UNIQUE_BLOCKS_USED_SPACE)
            ?: return null

        val uniqueBlocksValue = resource.getMetric(uniqueBlocksDefinition.type)?.longValue
            ?: return null

        val uniqueBlocksUsedSpaceValue = resource.getMetric(uniqueBlocksUsedSpaceDefinition.type)?.longValue
            ?: return null

        // A used-space value of 0 would make the divisor zero, so the calculation returns null.
        if (uniqueBlocksUsedSpaceValue == 0L) {
            return null
        }

        // The numerator is a Long product and the divisor is a Float times a Double, so the result
        // is a Double. For example, 10 unique blocks and used space 20000 give 40960 / 18600 ≈
        // 2.20.
        val calculation = uniqueBlocksValue * 4096 / (uniqueBlocksUsedSpaceValue.toFloat() * .93)
        return metricDefinition.toMetric(calculation)
    }

    /**
     * Overall Efficiency Factor = Thin Provisioning Factor X Deduplication X Compression
     */
    private fun calculateOverallEfficiencyFactor(
        definition: IResourceDefinition,
        thinProvisioningMetric: IMetric?,
        dedupeMetric: IMetric?,
        compressionMetric: IMetric?
    ): IMetric? {
        val metricDefinition = findMetricDefinitionWithMetadata(definition, CALCULATED_METRIC, CALCULATED_METRIC_OVERALL_EFFICIENCY)
            ?: return null
        // All three factors must have been produced. Missing any one of them means the overall
        // factor is omitted, not computed from partial data.
        if (thinProvisioningMetric == null || dedupeMetric == null || compressionMetric == null) {
            return null
        }

        // For example, 4.0 × 2.5 × 2.2 = 22.0.
        val calculation = (thinProvisioningMetric.doubleValue * dedupeMetric.doubleValue) * compressionMetric.doubleValue
        return metricDefinition.toMetric(calculation)
    }

    /**
     * The calculators share this lookup, so one input definition, for example the unique-blocks
     * field, feeds every calculation that names it.
     */
    private fun findMetricDefinitionWithMetadata(
        definition: IResourceDefinition,
        metadataKey: String,
        metadataValue: String
    ): IMetricDefinition? {
        // A definition matches only when the metadata value equals the requested one exactly. A
        // definition without that key does not match.
        val metricDefinitions = definition.metricDefinitions.filter {
            it.getMetadata(metadataKey) == metadataValue
        }

        // Duplicate tags are treated as an error and are not resolved by picking one. The
        // exception propagates out of addEfficiencyMetrics.
        if (metricDefinitions.size > 1) {
            throw ExUnoException("Found ${metricDefinitions.size} metric definitions with metadata key $metadataKey and value $metadataValue but only one is allowed.")
        }

        // When nothing matches, the result is null, and the caller then skips its calculation.
        return metricDefinitions.firstOrNull()
    }
}
