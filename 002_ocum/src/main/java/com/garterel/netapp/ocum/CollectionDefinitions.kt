/*
 * Declares the NetApp resource and relationship definitions that a collection works with, and
 * picks which resources a given connection collects. The optional resource types are joined with
 * the cluster type into RESOURCE_DEFINITIONS. That set and the relationship pairs feed one shared
 * CollectionResultDefinition. resourcesToCollect filters the same set by the connection's selected
 * types and logs the result, and formatMessage prefixes message text with a source name when one
 * is given.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.definition.CollectionResultDefinition
import com.garterel.exuno.definition.ICollectionResultDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.netapp.ocum.definitions.resources.AggregateDefinition
import com.garterel.netapp.ocum.definitions.resources.ClusterDefinition
import com.garterel.netapp.ocum.definitions.resources.LIFDefinition
import com.garterel.netapp.ocum.definitions.resources.LUNDefinition
import com.garterel.netapp.ocum.definitions.resources.NamespaceDefinition
import com.garterel.netapp.ocum.definitions.resources.NetAppResourceDefinition
import com.garterel.netapp.ocum.definitions.resources.NodeDefinition
import com.garterel.netapp.ocum.definitions.resources.PortDefinition
import com.garterel.netapp.ocum.definitions.resources.QosPolicyGroupDefinition
import com.garterel.netapp.ocum.definitions.resources.QtreeDefinition
import com.garterel.netapp.ocum.definitions.resources.SVMDefinition
import com.garterel.netapp.ocum.definitions.resources.VolumeDefinition
import com.garterel.netapp.ocum.generated.definitions.NfsExportDefinition

/**
 * Types that are collected only when their type appears in connectionInfo.resourceTypesToCollect.
 * The cluster type is kept out of this set because it is added unconditionally below.
 */
val OPTIONAL_RESOURCE_DEFINITIONS: Set<NetAppResourceDefinition> = setOf(
    AggregateDefinition.resourceDefinition,
    LIFDefinition.resourceDefinition,
    LUNDefinition.resourceDefinition,
    NamespaceDefinition.resourceDefinition,
    NfsExportDefinition.resourceDefinition,
    NodeDefinition.resourceDefinition,
    PortDefinition.resourceDefinition,
    QosPolicyGroupDefinition.resourceDefinition,
    QtreeDefinition.resourceDefinition,
    SVMDefinition.resourceDefinition,
    VolumeDefinition.resourceDefinition
)

/**
 * Set plus returns a new set that keeps insertion order, so the cluster definition comes last when
 * iterated; if it were already present it would not be added twice.
 */
val RESOURCE_DEFINITIONS: Set<NetAppResourceDefinition> =
    OPTIONAL_RESOURCE_DEFINITIONS + ClusterDefinition.resourceDefinition

/**
 * Each entry pairs two resource definitions, and there are 21 pairs, all built from types in
 * RESOURCE_DEFINITIONS. These pairs are declared whatever the connection selects, because
 * resourcesToCollect filters resources only.
 */
val RELATIONSHIP_DEFINITIONS: Set<NetAppRelationshipDefinition> = setOf(
    NetAppRelationshipDefinition(NodeDefinition.resourceDefinition, AggregateDefinition.resourceDefinition),
    NetAppRelationshipDefinition(PortDefinition.resourceDefinition, LIFDefinition.resourceDefinition),
    NetAppRelationshipDefinition(SVMDefinition.resourceDefinition, LIFDefinition.resourceDefinition),
    NetAppRelationshipDefinition(SVMDefinition.resourceDefinition, LUNDefinition.resourceDefinition),
    NetAppRelationshipDefinition(AggregateDefinition.resourceDefinition, LUNDefinition.resourceDefinition),
    NetAppRelationshipDefinition(VolumeDefinition.resourceDefinition, LUNDefinition.resourceDefinition),
    NetAppRelationshipDefinition(QosPolicyGroupDefinition.resourceDefinition, LUNDefinition.resourceDefinition),
    NetAppRelationshipDefinition(SVMDefinition.resourceDefinition, NamespaceDefinition.resourceDefinition),
    NetAppRelationshipDefinition(VolumeDefinition.resourceDefinition, NamespaceDefinition.resourceDefinition),
    NetAppRelationshipDefinition(QtreeDefinition.resourceDefinition, NfsExportDefinition.resourceDefinition),
    NetAppRelationshipDefinition(VolumeDefinition.resourceDefinition, NfsExportDefinition.resourceDefinition),
    NetAppRelationshipDefinition(ClusterDefinition.resourceDefinition, NodeDefinition.resourceDefinition),
    NetAppRelationshipDefinition(NodeDefinition.resourceDefinition, PortDefinition.resourceDefinition),
    NetAppRelationshipDefinition(ClusterDefinition.resourceDefinition, QosPolicyGroupDefinition.resourceDefinition),
    NetAppRelationshipDefinition(SVMDefinition.resourceDefinition, QosPolicyGroupDefinition.resourceDefinition),
    NetAppRelationshipDefinition(VolumeDefinition.resourceDefinition, QtreeDefinition.resourceDefinition),
    NetAppRelationshipDefinition(ClusterDefinition.resourceDefinition, SVMDefinition.resourceDefinition),
    NetAppRelationshipDefinition(AggregateDefinition.resourceDefinition, VolumeDefinition.resourceDefinition),
    NetAppRelationshipDefinition(SVMDefinition.resourceDefinition, VolumeDefinition.resourceDefinition),
    NetAppRelationshipDefinition(NodeDefinition.resourceDefinition, VolumeDefinition.resourceDefinition),
    NetAppRelationshipDefinition(QosPolicyGroupDefinition.resourceDefinition, VolumeDefinition.resourceDefinition)
)

/**
 * Top-level properties are initialized in file order, so this must stay below RESOURCE_DEFINITIONS
 * and RELATIONSHIP_DEFINITIONS or it would read them before they are set.
 */
val COLLECTION_RESULT_DEFINITION: ICollectionResultDefinition =
    CollectionResultDefinition()
        .apply {
            withResourceDefinitions(RESOURCE_DEFINITIONS)
            withRelationshipDefinitions(RELATIONSHIP_DEFINITIONS)
        }

// The cluster resource is always collected; other types only when selected.
fun resourcesToCollect (connectionInfo: TypedConnectionInfo) =
    RESOURCE_DEFINITIONS.filter {
        // Matching is by type, not by definition identity. The result is a List in
        // RESOURCE_DEFINITIONS order. For example, an empty resourceTypesToCollect yields only the
        // cluster definition, and the log line then lists just its typeLabel.
        it.type == ClusterDefinition.resourceDefinition.type ||
        connectionInfo.resourceTypesToCollect.contains(it.type)
    }.also{resourcesToCollect ->
        ExUnoLogger.info("Collecting the following resource types: ${resourcesToCollect.joinToString(", "){ it.typeLabel }}")
    }

/**
 * Example: ("timeout", null) returns "timeout", while ("timeout", "src") returns "src: timeout".
 */
fun formatMessage (message: String, sourceFullName: String?) =
    if (sourceFullName == null) message
    else "$sourceFullName: $message"
