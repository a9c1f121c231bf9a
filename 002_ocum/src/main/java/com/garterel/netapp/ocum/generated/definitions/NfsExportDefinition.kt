/*
 * Declares, as fixed data, the schema of the "nfs_export" resource: an ordered list of seventeen
 * metric definitions and a resource definition that carries that list. Each metric is one builder
 * chain that sets its role (key, property or enum), value type, units, tags, category and a
 * metadata map. All seventeen carry a "health_metrics_json_path" entry. Some values, such as
 * "cluster|id", join two names with "|". The resource definition adds the shared event definitions
 * and its own metadata. It reads metricDefinitions, so the list must be declared above it, because
 * Kotlin initializes object properties in textual order.
 */
package com.garterel.netapp.ocum.generated.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.netapp.ocum.EVENT_DEFINITIONS
import com.garterel.netapp.ocum.definitions.resources.NetAppResourceDefinition

/**
 * As a Kotlin object it has one instance, which is created on first access, so both lists are
 * built only once.
 */
object NfsExportDefinition {

    /**
     * buildList gives a read-only List whose order is the order of the add calls below; reordering
     * them changes what any consumer iterating the list sees.
     */
    val metricDefinitions: List<MetricDefinition> = buildList {
      add(
          MetricDefinition("access_protocols", "Access Protocols")
              .withDescription("Displays the protocols that are enabled for the export policy rules.")
              .asProperty()
              .asString()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.USER_CONFIGURATION)
              .withMetadata(mapOf("health_metrics_json_path" to "access_protocols"))
      )
      // Only three entries carry "name_index": junction_path with "1", cluster_fqdn with "2" and
      // this one with "3". Adding or renumbering one should keep these values distinct.
      add(
          MetricDefinition("client_match", "Client Match")
              .withDescription("Displays the clients that have permission to access data on the volumes.")
              .asProperty()
              .asString()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.USER_CONFIGURATION)
              .withMetadata(mapOf("health_metrics_json_path" to "client_match", "name_index" to "3"))
      )
      add(
          MetricDefinition("cluster_fqdn", "Cluster FQDN")
              .withDescription("Fully qualified domain name or the IP address of the cluster")
              .asProperty()
              .asString()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.DETAILS)
              .withMetadata(mapOf("health_metrics_json_path" to "cluster_fqdn", "name_index" to "2"))
      )
      add(
          MetricDefinition("export_policy", "Export Policy")
              .withDescription("Displays the name of the policy whose rules define the access permission for volumes that are exported.")
              .asProperty()
              .asString()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.USER_CONFIGURATION)
              .withMetadata(mapOf("health_metrics_json_path" to "export_policy"))
      )
      // This is the first of six keys. The others are rule_index, cluster_id, svm_id, qtree_id and
      // volume_id. Every other definition here is a property, an enum, or both.
      add(
          MetricDefinition("junction_path", "Junction Path")
              .withDescription("Displays the path to which the volume is mounted. If an explicit NFS exports policy is applied to a qtree, the column displays the path of the volume through which the qtree can be accessed.")
              .asKey()
              .asString()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.USER_CONFIGURATION)
              .withMetadata(mapOf("health_metrics_json_path" to "junction_path", "name_index" to "1"))
      )
      // Unlike security_style, this chain calls asEnum without asProperty, as do status and
      // volume_state. All three are in the STATUS category, and their allowed values are written
      // exactly as shown, for example "YES" and "NO" in capitals.
      add(
          MetricDefinition("junction_path_active", "Junction Path Active")
              .withDescription("Displays whether the path to access the mounted volume is active or inactive.")
              .asEnum(setOf("YES", "NO"))
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.STATUS)
              .withMetadata(mapOf("health_metrics_json_path" to "junction_path_active"))
      )
      add(
          MetricDefinition("read_only_access", "Read Only Access")
              .withDescription("Displays the authentication protocol used to read data on the volumes.")
              .asProperty()
              .asString()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.USER_CONFIGURATION)
              .withMetadata(mapOf("health_metrics_json_path" to "read_only_access"))
      )
      add(
          MetricDefinition("read_write_access", "Read Write Access")
              .withDescription("Displays the authentication protocol used to read or write data on the volumes.")
              .asProperty()
              .asString()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.USER_CONFIGURATION)
              .withMetadata(mapOf("health_metrics_json_path" to "read_write_access"))
      )
      // Unlike the four ID keys at the end, this key is typed as a string, not an integer.
      add(
          MetricDefinition("rule_index", "Rule Index")
              .withDescription("Displays export rule index.")
              .asKey()
              .asString()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.USER_CONFIGURATION)
              .withMetadata(mapOf("health_metrics_json_path" to "rule_index"))
      )
      // The description names the styles with capitals, but the enum set holds lowercase values
      // ("unix", "unified", "ntfs", "mixed"), so the set is what defines the accepted text.
      add(
          MetricDefinition("security_style", "Security Style")
              .withDescription("Displays the access permission for the volumes that are exported. The security style can be UNIX, Unified, NTFS, or Mixed.")
              .asProperty()
              .asEnum(setOf("unix", "unified", "ntfs", "mixed"))
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.USER_CONFIGURATION)
              .withMetadata(mapOf("health_metrics_json_path" to "security_style"))
      )
      add(
          MetricDefinition("status", "Status")
              .withDescription("Displays the current status of the NFS export.")
              .asEnum(setOf("OK", "ERROR"))
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.STATUS)
              .withMetadata(mapOf("health_metrics_json_path" to "status"))
      )
      add(
          MetricDefinition("unix_permission", "Unix Permission")
              .withDescription("Displays the UNIX permission bits in an octal string format, which is set for the volumes that are exported. It is similar to the UNIX style permission bits.")
              .asProperty()
              .asString()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.USER_CONFIGURATION)
              .withMetadata(mapOf("health_metrics_json_path" to "unix_permission"))
      )
      add(
          MetricDefinition("volume_state", "Volume State")
              .withDescription("State of the volume.")
              .asEnum(setOf("online", "offline", "restricted", "mixed", "unknown"))
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.STATUS)
              .withMetadata(mapOf("health_metrics_json_path" to "volume_state"))
      )
      // This and the next three keys are integers whose metadata adds
      // "reference_to_parent_resource_type": cluster, svm, qtree and volume in turn. Their JSON
      // paths pair that type name with "id" through "|".
      add(
          MetricDefinition("cluster_id", "Cluster ID")
              .withDescription("Cluster ID.")
              .asKey()
              .asInteger()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.DETAILS)
              .withMetadata(mapOf("health_metrics_json_path" to "cluster|id", "reference_to_parent_resource_type" to "cluster"))
      )
      add(
          MetricDefinition("svm_id", "SVM ID")
              .withDescription("SVM ID.")
              .asKey()
              .asInteger()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.DETAILS)
              .withMetadata(mapOf("health_metrics_json_path" to "svm|id", "reference_to_parent_resource_type" to "svm"))
      )
      add(
          MetricDefinition("qtree_id", "Qtree ID")
              .withDescription("Qtree ID.")
              .asKey()
              .asInteger()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.DETAILS)
              .withMetadata(mapOf("health_metrics_json_path" to "qtree|id", "reference_to_parent_resource_type" to "qtree"))
      )
      add(
          MetricDefinition("volume_id", "Volume ID")
              .withDescription("Volume ID.")
              .asKey()
              .asInteger()
              .withUnits(ExUnoUnit.UNITLESS)
              .withTags(setOf())
              .withCategory(ExUnoCategory.DETAILS)
              .withMetadata(mapOf("health_metrics_json_path" to "volume|id", "reference_to_parent_resource_type" to "volume"))
      )
    }

    /**
     * apply runs the three calls on the new NetAppResourceDefinition and returns that same
     * instance. Any value the with... calls return is dropped, so the property holds whatever
     * state those calls leave on it.
     */
    val resourceDefinition: NetAppResourceDefinition = NetAppResourceDefinition("nfs_export", "NFS Export").apply {
        // The this@NfsExportDefinition label is needed because inside apply a bare this is the
        // NetAppResourceDefinition. The label makes the object's own list the one passed, not any
        // member of the receiver with the same name.
        withMetricDefinitions(this@NfsExportDefinition.metricDefinitions)
        // The event definitions are the shared top-level EVENT_DEFINITIONS imported from the
        // package, not a set specific to NFS exports.
        withEventDefinitions(EVENT_DEFINITIONS)
        // The resource-level metadata pairs the path "/ontap/nfsexports" with a
        // "health_metrics_json_path" that uses the same "|" joining as the metric paths, here
        // "_embedded|netapp:nfsexportInventoryList".
        withMetadata(mapOf("health_metrics" to "/ontap/nfsexports", "health_metrics_json_path" to "_embedded|netapp:nfsexportInventoryList"))
    }

}
