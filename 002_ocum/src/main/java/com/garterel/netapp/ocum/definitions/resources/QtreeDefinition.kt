/*
 * Describes the qtree resource as fifteen metric definitions plus a resource definition that also
 * carries the shared event definitions. Every metric stores its source field under
 * "json_path_from_additional_metrics_endpoint", never under "json_path". Only "id" is a key, and
 * "disk_used_percentage", "files_used_percentage" and "status" are chained with neither asKey nor
 * asProperty, while the rest are properties. Two entries limit values to fixed sets: "quota_type"
 * to USER, GROUP, TREE or NONE, and "status" to OK, WARNING, ERROR or CRITICAL. "cluster_id",
 * "svm_id" and "volume_id" name a parent resource type, and "name" reads "qtree|label" with a
 * "name_index" of "1".
 */
package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS

/**
 * Qtree Resource Definition
 */
object QtreeDefinition {
    /**
     * List of qtree Metric Definitions
     */
    val metricDefinitions = listOf(
            MetricDefinition("cluster_fqdn", "Cluster FQDN")
                    .withDescription("Fully qualified domain name or the IP address of the cluster")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "cluster_fqdn")),

            MetricDefinition("disk_hard_limit", "Disk Hard Limit")
                    .withDescription("Displays the maximum disk space allocated for the qtree.")
                    .asProperty()
                    .asFloat()
                    .withUnits(ExUnoUnit.GIBIBYTES)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "disk_hard_limit")),

            MetricDefinition("disk_soft_limit", "Disk Soft Limit")
                    .withDescription("Displays the disk space allocated for the qtree before a warning event is generated.")
                    .asProperty()
                    .asFloat()
                    .withUnits(ExUnoUnit.GIBIBYTES)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "disk_soft_limit")),

            MetricDefinition("disk_used_percentage", "Disk Used Percentage")
                    .withDescription("Displays the percentage of the disk space used.")
                    .asFloat()
                    .withUnits(ExUnoUnit.PERCENT)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "disk_used_percentage")),

            MetricDefinition("files_hard_limit", "Files Hard Limit")
                    .withDescription("Displays the hard limit for the number of files permitted on the qtrees.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "files_hard_limit")),

            MetricDefinition("files_soft_limit", "Files Soft Limit")
                    .withDescription("Displays the soft limit for the number of files permitted on the qtrees.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "files_soft_limit")),

            MetricDefinition("files_used_percentage", "Files Used Percentage")
                    .withDescription("Displays the percentage of files used in the qtree.")
                    .asFloat()
                    .withUnits(ExUnoUnit.PERCENT)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "files_used_percentage")),

            MetricDefinition("id", "ID")
                    .withDescription("Qtree Id")
                    .asKey()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "id")),

            MetricDefinition("quota_type", "Quota Type")
                    .withDescription("Specifies if the quota is for a user, user group or a qtree.")
                    .asProperty()
                    .asEnum(setOf("USER", "GROUP", "TREE", "NONE"))
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "quota_type")),

            MetricDefinition("status", "Status")
                    .withDescription("Displays the current status of the qtree.")
                    .asEnum(setOf("OK", "WARNING", "ERROR", "CRITICAL"))
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.STATUS)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "status")),

            MetricDefinition("user_or_group", "User Or Group")
                    .withDescription("Displays the name of the user or user group.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.USER_CONFIGURATION)
                    .withMetadata(mapOf("json_path_from_additional_metrics_endpoint" to "user_or_group")),

            MetricDefinition("cluster_id", "Cluster ID")
                    .withDescription("Cluster ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf(
                            "json_path_from_additional_metrics_endpoint" to "cluster|id",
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
                            "json_path_from_additional_metrics_endpoint" to "svm|id",
                            "reference_to_parent_resource_type" to "svm"
                    )),

            MetricDefinition("volume_id", "Volume ID")
                    .withDescription("Volume ID.")
                    .asProperty()
                    .asInteger()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf(
                            "json_path_from_additional_metrics_endpoint" to "volume|id",
                            "reference_to_parent_resource_type" to "volume"
                    )),

            MetricDefinition("name", "Name")
                    .withDescription("Qtree Name.")
                    .asProperty()
                    .asString()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withTags(setOf())
                    .withCategory(ExUnoCategory.DETAILS)
                    .withMetadata(mapOf(
                            "json_path_from_additional_metrics_endpoint" to "qtree|label",
                            "name_index" to "1"
                    ))
    )

    /**
     * [NetAppResourceDefinition] for Qtree
     */
    val resourceDefinition = NetAppResourceDefinition("qtree", "Qtree")
            .also {
                // metricDefinitions is declared earlier in this object, and Kotlin initializes
                // object properties in text order, so the list is complete when this block runs.
                // Placing resourceDefinition first would pass a null list here on the JVM. also
                // returns its receiver, so the results of the three with calls are dropped, and
                // resourceDefinition is the NetAppResourceDefinition built on the line above
                // whatever those calls return. The calls run in the order written: metrics first,
                // then events, then metadata.
                it.withMetricDefinitions(metricDefinitions)
                // Qtree attaches the shared EVENT_DEFINITIONS from com.garterel.netapp.ocum. The
                // QoS policy group definition attaches no event definitions, so events are
                // configured per resource, not by default.
                it.withEventDefinitions(EVENT_DEFINITIONS)
                // Unlike QosPolicyGroupDefinition, this map has no "api_endpoint" or "json_path"
                // key. It names "/ontap/qtrees" under "additional_metrics_endpoint" and the list
                // path under "json_path_from_additional_metrics_endpoint", the same key each qtree
                // metric uses for its own field. A metric moved here from the QoS file would need
                // its "json_path" key renamed to follow the same pattern. Paths join segments with
                // "|", as in "_embedded|netapp:qtreeInventoryList" here and "volume|id" in the
                // metric list.
                it.withMetadata(mapOf(
                        "additional_metrics_endpoint" to "/ontap/qtrees",
                        "json_path_from_additional_metrics_endpoint" to "_embedded|netapp:qtreeInventoryList"
                ))
            }
}
