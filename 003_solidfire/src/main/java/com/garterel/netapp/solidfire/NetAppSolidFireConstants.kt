package com.garterel.netapp.solidfire

import com.garterel.exuno.common.ExUnoCategory

object NetAppSolidFireConstants {

    const val MINIMUM_EVENT_SEVERITY = "minimum_event_severity"

    /**
     * Applied to metric definitions to specify which endpoint holds the metric.
     */
    const val METRIC_ENDPOINT_METADATA = "metric_endpoint"

    /**
     * Applied to metric definitions to specify which json field is the metric value.
     * Can get nested values using slashes delineate each field.
     */
    const val JSON_FIELD_METADATA = "json_field"

    /**
     * Applied to single endpoint resource definitions with only a name metric and where the name is located in a field
     * determined by the [JSON_FIELD_METADATA] tag.
     */
    const val NAME_METADATA = "name"

    //------------------------------------------ROLLUPS-----------------------------------------

    /**
     * Applied to metric definitions to specify which resource name the metric from which the rollup is derived.
     */
    const val ROLLUP_ENDPOINT_METADATA = "rollup_endpoint"

    /**
     * Applied to metric definitions to specify which resource array the metric from which the rollup is derived.
     */
    const val ROLLUP_ENDPOINT_ARRAY_METADATA = "rollup_array"
    /**
     * Applied to metric definitions to specify how the metric value is derived from multiple metrics in the collection result.
     */
    const val ROLLUP_TYPE_METADATA = "rollup_type"
    /**
     * The value given to [ROLLUP_TYPE_METADATA] which indicates that the input metrics should be added as a
     * comma separated list of the string values.
     */
    const val ROLLUP_TYPE_CSL = "comma_separated_list"
    /**
     * The value given to [ROLLUP_TYPE_METADATA] which indicates that the input metrics should be added and then averaged.
     */
    const val ROLLUP_TYPE_AVERAGE = "average"
    /**
     * The value given to [ROLLUP_TYPE_METADATA] which indicates that the input metrics should be summed.
     */
    const val ROLLUP_TYPE_TOTAL = "total"

    /**
     * Applied to resource rollup definitions which specifies which resource children should be taken into account.
     */
    const val ROLLUP_RESOURCE_CHILD_TYPE_METADATA = "child_type"

    /**
     * Applied to resource rollup definitions which specifies which metric should be picked off.
     */
    const val ROLLUP_RESOURCE_METRIC_TYPE_METADATA = "metric_type"

    const val SOLIDFIRE_COLLECTION_TYPE_METADATA = "collection_type"
    const val SINGLE_SOLIDFIRE_RESOURCE_METADATA = "single_resource"
    const val SOLIDFIRE_RESOURCE_ARRAY_METADATA = "array"

    const val CALCULATED_METRIC = "calculated_metric"
    const val CALCULATED_METRIC_THIN_PROVISIONING = "thin_provisioning"
    const val CALCULATED_METRIC_DEDUPE_FACTOR = "deduplication"
    const val CALCULATED_METRIC_COMPRESSION_FACTOR = "compression"
    const val CALCULATED_METRIC_OVERALL_EFFICIENCY = "overall_efficiency"

    /**
     * Marks fields that are calculated rather than read directly.
     */
    const val CALCULATED_FIELD = "calculated_field"
    const val CALCULATED_FIELD_NONZERO_BLOCKS = "non_zero_blocks"
    const val CALCULATED_FIELD_ZERO_BLOCKS = "zero_blocks"
    const val CALCULATED_FIELD_SNAPSHOT_NONZERO_BLOCKS = "snapshot_non_zero_blocks"
    const val CALCULATED_FIELD_UNIQUE_BLOCKS = "unique_blocks"
    const val CALCULATED_FIELD_UNIQUE_BLOCKS_USED_SPACE = "unique_blocks_used_space"

    val EFFICIENCY_CATEGORY = ExUnoCategory("Efficiency")
}
