/*
 * Describes SolidFire JSON-RPC calls as enum constants, each carrying a lookup key, a fixed
 * request body and three response-layout tables. The three maps are keyed by entity labels such as
 * "cluster" or "vvol". arrayKeyMap gives the nested key path to that label's data, matcherMap
 * gives the field naming an entry's id, and nullDependencies gives per-field null conditions.
 * fromKey turns a stored key string back into its constant.
 */
package com.garterel.netapp.solidfire.utils

import io.vertx.core.json.JsonObject
import io.vertx.kotlin.core.json.json
import io.vertx.kotlin.core.json.obj

enum class SolidFireEndpoint {
    GET_CLUSTER_INFO {
        override val key = "get_cluster_info"
        // Built once per constant with the Vert.x json DSL; only the method name is sent, with no
        // params object.
        override val body = json {
            obj(
                    "method" to "GetClusterInfo"
            )
        }
        // Empty: no id field is declared for the cluster label, whose path stops at result.
        override val matcherMap = mapOf<String, String>()
        override val arrayKeyMap = mapOf("cluster" to listOf("result"))
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    },
    GET_CLUSTER_STATS {
        override val key = "get_cluster_stats"
        override val body = json {
            obj(
                    "method" to "GetClusterStats"
            )
        }
        override val matcherMap = mapOf<String, String>()
        override val arrayKeyMap = mapOf("cluster" to listOf("result"))
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    },
    GET_CLUSTER_CAPACITY {
        override val key = "get_cluster_capacity"
        override val body = json {
            obj(
                    "method" to "GetClusterCapacity"
            )
        }
        override val matcherMap = mapOf<String, String>()
        override val arrayKeyMap = mapOf("cluster" to listOf("result"))
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    },
    LIST_ALL_NODES {
        override val key = "list_all_nodes"
        override val body = json {
            obj(
                    "method" to "ListAllNodes"
            )
        }
        // Pairs the storage_node label with nodeID as its id field, the same field LIST_NODE_STATS
        // uses.
        override val matcherMap = mapOf("storage_node" to "nodeID")
        override val arrayKeyMap = mapOf("storage_node" to listOf("result", "nodes"))
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    },
    LIST_NODE_STATS {
        override val key = "list_node_stats"
        override val body = json {
            obj(
                    "method" to "ListNodeStats"
            )
        }
        override val matcherMap = mapOf("storage_node" to "nodeID")
        // Three-key path: the node list sits at result.nodeStats.nodes, one level deeper than in
        // LIST_ALL_NODES.
        override val arrayKeyMap = mapOf("storage_node" to listOf("result", "nodeStats", "nodes"))
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    },
    LIST_VOLUMES {
        override val key = "list_volumes"
        override val body = json {
            obj(
                    "method" to "ListVolumes"
            )
        }
        // Both labels use volumeID and the same result.volumes path; only nullDependencies
        // separates them.
        override val matcherMap = mapOf("volume" to "volumeID", "vvol" to "volumeID")
        override val arrayKeyMap = mapOf("volume" to listOf("result", "volumes"), "vvol" to listOf("result", "volumes"))
        // Opposite conditions on one field: vvol requires virtualVolumeID NOT_NULL and volume
        // requires it NULL, so an entry with a virtualVolumeID meets only the vvol condition.
        override val nullDependencies = mapOf(
                "vvol" to mapOf("virtualVolumeID" to SolidFireNullDependencyType.NOT_NULL),
                "volume" to mapOf("virtualVolumeID" to SolidFireNullDependencyType.NULL)
        )
    },
    LIST_VOLUME_STATS {
        override val key = "list_volume_stats"
        override val body = json {
            obj(
                    "method" to "ListVolumeStats"
            )
        }
        override val matcherMap = mapOf("volume" to "volumeID", "vvol" to "volumeID")
        override val arrayKeyMap = mapOf("volume" to listOf("result", "volumeStats"), "vvol" to listOf("result", "volumeStats"))
        // Empty although volume and vvol share result.volumeStats, so no field condition splits
        // the two here.
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    },
    LIST_VIRTUAL_VOLUMES {
        override val key = "list_virtual_volumes"
        override val body = json {
            obj(
                    "method" to "ListVirtualVolumes"
            )
        }
        override val matcherMap = mapOf("vvol" to "volumeID")
        override val arrayKeyMap = mapOf("vvol" to listOf("result", "virtualVolumes"))
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    },
    LIST_STORAGE_CONTAINERS {
        override val key = "list_storage_containers"
        override val body = json {
            obj(
                    "method" to "ListStorageContainers"
            )
        }
        override val matcherMap = mapOf<String, String>()
        override val arrayKeyMap = mapOf("storage_container" to listOf("result", "storageContainers"))
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    },

    LIST_FAULTS {
        override val key = "list_faults"
        // The only body with a params object: faultTypes is "current" and bestPractices is true.
        override val body = json {
            obj(
                    "method" to "ListClusterFaults",
                    "params" to obj(
                            "faultTypes" to "current",
                            "bestPractices" to true
                    )
            )
        }
        override val matcherMap = mapOf<String, String>()
        // Empty: no label or path is declared for the fault reply.
        override val arrayKeyMap = mapOf<String, List<String>>()
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    },

    LIST_HOSTS {
        override val key = "list_hosts"
        override val body = json {
            obj(
                    "method" to "ListVirtualVolumeHosts"
            )
        }
        override val matcherMap = mapOf<String, String>()
        // Like LIST_FAULTS, all three tables are empty; only key and body carry data.
        override val arrayKeyMap = mapOf<String, List<String>>()
        override val nullDependencies = mapOf<String, Map<String, SolidFireNullDependencyType>>()
    };

    /**
     * Snake-case identifier that fromKey matches exactly; no two constants share a value.
     */
    abstract val key: String
    abstract val body: JsonObject
    /**
     * Maps an entity label to the name of the field holding an entry's id.
     */
    abstract val matcherMap: Map<String, String>
    /**
     * Maps an entity label to an ordered key path, always starting at "result" when present.
     */
    abstract val arrayKeyMap: Map<String, List<String>>
    /**
     * Maps an entity label to field names and the SolidFireNullDependencyType each must meet.
     */
    abstract val nullDependencies: Map<String, Map<String, SolidFireNullDependencyType>>

    companion object {
        // Linear, case-sensitive scan over values(); first throws NoSuchElementException when
        // nothing matches, e.g. fromKey("List_Faults").
        fun fromKey(key: String) = SolidFireEndpoint.values().first { it.key == key }
    }
}
