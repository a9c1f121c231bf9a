/*
 * Holds a fixed description of the QoS policy group resource: a list of fifteen metric
 * definitions, and one resource definition built from that list when the object is first used.
 * Each metric is a builder chain that sets a description, a role, a value type, a unit, an empty
 * tag set, a category and a metadata map with a "json_path" entry. Only "id" is marked as a key.
 * "expected_latency" is the only entry chained with neither asKey nor asProperty.
 * "qos_policy_group" adds a "name_index" of "1". "cluster_id" and "svm_id" add a
 * "reference_to_parent_resource_type" and use pipe-joined paths such as "cluster|id".
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition

/**
 * Qos Policy Group Resource Definition
 */
object QosPolicyGroupDefinition {
    /**
     * List of Qos Policy Group Metric Definitions
     */
    val metricDefinitions = listOf(
            MetricDefinition("associated_object_count", "Associated Object Count")
                    .withDescription("The number of objects mapped to this policy.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "associated_object_count")),

            MetricDefinition("enforce_floor", "Enforce Floor")
                    .withDescription("Whether or not this policy has throughput floors enforced.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "enforce_floor")),

            MetricDefinition("id", "ID")
                    .withDescription("QoS Policy Group ID")
                    .asKey()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "id")),

            MetricDefinition("is_adaptive", "Is Adaptive")
                    .withDescription("Whether or not this policy is adaptive.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "is_adaptive")),

            MetricDefinition("is_shared", "Is Shared")
                    .withDescription("Whether or not this policy can be shared.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "is_shared")),

            MetricDefinition("managed_by_nslm", "Managed By Nslm")
                    .withDescription("Is this policy managed by NSLM.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "managed_by_nslm")),

            MetricDefinition("expected_latency", "Expected Latency")
                    .withDescription("Expected latency value of a policy.")
                    .asFloat()
                    .withUnits(ExUnoUnit.MILLISECONDS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "expected_latency")),

            MetricDefinition("max_throughput", "Max Throughput")
                    .withDescription("The Maximum Throughput allowed for all elements within this policy.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "max_throughput")),

            MetricDefinition("min_allocation", "Min Allocation")
                    .withDescription("The Minimum allocation for all elements within this policy.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "min_allocation")),

            MetricDefinition("min_iops_allocation", "Minimum IOPS Allocation")
                    .withDescription("The Minimum IOPs allocated for all elements within this policy.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path" to "min_iops_allocation")),

            MetricDefinition("min_throughput", "Minimum Throughput")
                    .withDescription("The Minimum Throughput allowed for all elements within this policy.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "min_throughput")),

            MetricDefinition("qos_policy_group", "QoS Policy Group")
                    .withDescription("QoS Policy Group name.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf(
                            "json_path" to "qos_policy_group",
                            "name_index" to "1"
                    )),

            MetricDefinition("qos_policy_group_class", "QoS Policy Group Class")
                    .withDescription("The type of policy.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path" to "qos_policy_group_class")),

            MetricDefinition("cluster_id", "Cluster ID")
                    .withDescription("Cluster ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf(
                            "json_path" to "cluster|id",
                            "reference_to_parent_resource_type" to "cluster"
                    )),

            MetricDefinition("svm_id", "SVM ID")
                    .withDescription("SVM ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf(
                            "json_path" to "svm|id",
                            "reference_to_parent_resource_type" to "svm"
                    ))
    )

    /**
     * [NetAppResourceDefinition] for Qos Policy Group
     */
    val resourceDefinition = NetAppResourceDefinition("qos_policy_group", "QoS Policy Group")
            .also {
                // Kotlin runs an object's property initializers in the order they appear, so
                // metricDefinitions is already built when this block reads it. If
                // resourceDefinition were moved above the list, withMetricDefinitions would be
                // handed a null list on the JVM. The block is passed to also, which returns its
                // receiver, so resourceDefinition is always the NetAppResourceDefinition created
                // on the line above. Whatever withMetricDefinitions and withMetadata return is
                // discarded, so any effect of these calls has to land on it itself.
                it.withMetricDefinitions(metricDefinitions)
                // The resource-level map reuses the "json_path" key that every metric in this
                // object puts in its own metadata, and pairs it with "api_endpoint".
                // QtreeDefinition instead uses "json_path_from_additional_metrics_endpoint" at
                // both levels, together with "additional_metrics_endpoint". In each file the
                // metric key therefore matches the resource key, so a metric copied between the
                // files would need its key renamed to keep that pattern. Values join segments with
                // "|", as in "_embedded|netapp:qosPolicyGroupInventoryList" here and "svm|id" in
                // the metric list.
                it.withMetadata(mapOf(
                        "api_endpoint" to "/ontap/qospolicygroups",
                        "json_path" to "_embedded|netapp:qosPolicyGroupInventoryList"
                ))
            }
}
