package com.garterel.netapp.ocum

/**
 * Contains constant values used in the plugin.
 */

/**
 * Prefix that prepends the path that is used to query the REST API for data.
 */
const val ENDPOINT_PREFIX = "/api"

/**
 * The value used in the metadata json object to specify the path back to the parent resource type.
 */
const val METADATA_REFERENCE_TO_PARENT_RESOURCE_TYPE = "reference_to_parent_resource_type"

/**
 * The value used in the metadata json object to specify the json path to a particular endpoint response.
 */
const val METADATA_JSON_PATH = "json_path"

/**
 * The value used in the metadata json object to specify the json path to an endpoint named "details" that
 * resides on the resource using the context metadata item that contains the path.
 */
const val METADATA_DETAIL_JSON_PATH = "detail_json_path"

/**
 * The value used in the metadata json object to add the path, in addition to the ENDPOINT_PREFIX to the api endpoint.
 */
const val METADATA_API_ENDPOINT = "api_endpoint"

/**
 * The value used in the metadata json object to add the path, in addition to the ENDPOINT_PREFIX, to an
 * additional api endpoint.
 */
const val METADATA_ADDITIONAL_METRICS_ENDPOINT = "additional_metrics_endpoint"

/**
 * The value used in the metadata json object to add the path, in addition to the ENDPOINT_PREFIX, to the health
 * metrics endpoint.
 */
const val METADATA_HEALTH_METRICS_ENDPOINT = "health_metrics"

/**
 * The value used in the metadata json object to add the json path to the health metrics.
 */
const val METADATA_HEALTH_METRICS_ENDPOINT_JSON_PATH = "health_metrics_json_path"

/**
 * The value used in the metadata json object to add the json path from the additional metrics endpoint, if provided.
 */
const val METADATA_ADDITIONAL_METRICS_ENDPOINT_JSON_PATH = "json_path_from_additional_metrics_endpoint"

/**
 * The path required for the api endpoint on the resource. It will be preceded by the ENDPOINT_PREFIX.
 */
const val RESOURCE_CLUSTER_STORAGE_SUMMARY_ENDPOINT = "/v1/ontap/clusters"
/**
 * Same value as RESOURCE_API_PATH_AGGREGATE; with ENDPOINT_PREFIX in front it becomes
 * "/api/v1/ontap/aggregates". The two are separate constants, so changing one does not change the
 * other.
 */
const val RESOURCE_AGGREGATE_CAPACITY_UTILIZATON_ENDPOINT = "/v1/ontap/aggregates"
/**
 * Same value as RESOURCE_API_PATH_VOLUME, which gives "/api/v1/ontap/volumes" after
 * ENDPOINT_PREFIX. Nothing keeps the two equal if one is edited.
 */
const val RESOURCE_VOLUME_CAPACITY_UTILIZATON_ENDPOINT = "/v1/ontap/volumes"

/**
 * The value used in the metadata json object to specify the json path found in the details of the endpoint
 * that will be used to generate metrics.
 */
const val METADATA_FROM_DETAILS_PATH = "from_details_path"

/**
 * The value used in the metadata json object to specify the type of the parent resource in the path
 * back to the parent resource.
 */
const val METADATA_PARENT_TYPE = "parent_type"

/**
 * The value used in the metadata json object to specify the metric name on the parent resource.
 */
const val METADATA_PARENT_METRIC = "parent_metric"

/**
 * The value used in the metadata json object to specify the metric name to which the value being parsed
 * will be assigned to.
 */
const val METADATA_THIS_METRIC = "this_metric"

/**
 * The value used in the metadata json object to separate the metric name within the resource label value.
 */
const val METADATA_SEPARATOR = "separator"

/**
 * The value used in the metadata json object to obtain the metric name from the resource label value.
 */
const val METADATA_NAME_INDEX = "name_index"

/**
 * The value used in the metadata json object to specify the calculation type to be used when the value for
 * the metric is based on the result of other metric values being used in a calculation.
 */
const val METADATA_CALCULATED_TYPE = "calculated_type"

/**
 * The value used in the metadata json object to specify the calculation type used when a percent value is needed.
 */
const val METADATA_PERCENT = "percent"

/**
 * The value used in the metadata json object to specify the metric name to be used as the denominator (divisor)
 */
const val METADATA_DENOMINATOR = "denominator"

/**
 * The value used in the metadata json object to specify the metric name to be used as the numerator (dividend)
 */
const val METADATA_NUMERATOR = "numerator"

/**
 * The value used in the metadata json object to specify the calculation type used when a difference between
 * two metric values is needed.
 */
const val METADATA_DIFFERENCE = "difference"

/**
 * The value used in the metadata json object to specify the metric name to be used as the minuend (the value
 * that is subtracted from in a subtraction calculation)
 */
const val METADATA_MINUEND = "minuend"

/**
 * The value used in the metadata json object to specify the metric name to be used as the subtrahend (the value
 * that is subtracted in a subtraction calculation)
 */
const val METADATA_SUBTRAHEND = "subtrahend"

/**
 * The value used in the metadata json object to specify the health status should be equal to a static threshold.
 */
const val HEALTH_INDICATOR_EQUALS_STATIC_THRESHOLD = "health_indicator_equals_static_threshold"

/**
 * The value used in the metadata json object to specify the health status should be above a static threshold.
 */
const val HEALTH_INDICATOR_ABOVE_STATIC_THRESHOLD = "health_indicator_above_static_threshold"

/**
 * The value used in the metadata json object to specify the health status should be below a static threshold.
 */
const val HEALTH_INDICATOR_BELOW_STATIC_THRESHOLD = "health_indicator_below_static_threshold"

/**
 * The value used in the metadata json object to specify the health status should be equal to the metric threshold.
 */
const val HEALTH_INDICATOR_EQUALS_METRIC_THRESHOLD = "health_indicator_equals_metric_threshold"

/**
 * The value used in the metadata json object to specify the health status should be above the metric threshold.
 */
const val HEALTH_INDICATOR_ABOVE_METRIC_THRESHOLD = "health_indicator_above_metric_threshold"

/**
 * The value used in the metadata json object to specify the health status should be below the metric threshold.
 */
const val HEALTH_INDICATOR_BELOW_METRIC_THRESHOLD = "health_indicator_below_metric_threshold"

/**
 * The path to gather system level details
 */
val SYSTEM_API_PATH = "/v1/management-server/system"

/**
 * The json paths to the list of events in the event responses.
 */
val EVENT_V1_JSON_PATH = listOf("_embedded", "netapp:eventDtoList")
/**
 * Each list element is one nested key. The version-one list is reached two levels down, under
 * "_embedded", while this one sits one level down, under "records". These are plain vals rather
 * than const because const only allows primitives and String, not a List.
 */
val EVENT_V2_JSON_PATH = listOf("records")


/**
 * The paths used to query the management-server events api.
 */
const val EVENT_API_PATH = "/management-server/events"
/**
 * Both paths are built at compile time from EVENT_API_PATH, giving "/v1/management-server/events"
 * here. A string template is only allowed in a const val because EVENT_API_PATH is itself const,
 * so making that one a plain val would stop these two from compiling.
 */
const val EVENT_V1_API_PATH = "/v1$EVENT_API_PATH"
/**
 * Resolves to "/v2/management-server/events". Only the version segment differs from
 * EVENT_V1_API_PATH.
 */
const val EVENT_V2_API_PATH = "/v2$EVENT_API_PATH"

/**
 * The value used in the metadata json object to specify the details api endpoint.
 */
const val METADATA_DETAILS_API_ENDPOINT = "details_api_endpoint"

/**
 * The path to query for details
 */
const val RESOURCE_DETAILS_API_PATH_SVM = "/ontap/svms/{{id}}"
/**
 * Like RESOURCE_DETAILS_API_PATH_SVM, these carry the literal "{{id}}" where a single resource's
 * id belongs in the path. They start at "/ontap" with no "/v1" segment, unlike the
 * RESOURCE_API_PATH_* values.
 */
const val RESOURCE_DETAILS_API_PATH_PORT = "/ontap/ports/{{id}}"
const val RESOURCE_DETAILS_API_PATH_LUN = "/ontap/luns/{{id}}"
/**
 * The segment here is "interfaces", matching RESOURCE_API_PATH_LIF rather than RESOURCE_NAME_LIF,
 * so this path cannot be built from the resource name.
 */
const val RESOURCE_DETAILS_API_PATH_LIF = "/ontap/interfaces/{{id}}"

/**
 * The test type for the test resource.
 */
const val COLLECTION_TEST_TYPE = "collection_test"

/**
 * The test name for the test resource.
 */
const val COLLECTION_TEST_NAME = "Collection Test"

/**
 * From here on, each METRIC_NAME_* snake_case key sits beside a METRIC_LABEL_* holding the same
 * words in title case. Keep each pair together when renaming either one.
 */
const val METRIC_NAME_CLUSTER_ID = "cluster_id"
const val METRIC_LABEL_CLUSTER_ID = "Cluster ID"

const val METRIC_NAME_CURRENT_NODE_ID = "current_node_id"
const val METRIC_LABEL_CURRENT_NODE_ID = "Current Node ID"

const val METRIC_NAME_NODE_ID = "node_id"
const val METRIC_LABEL_NODE_ID = "Node ID"

const val METRIC_NAME_SVM_ID = "svm_id"
const val METRIC_LABEL_SVM_ID = "SVM ID"

const val METRIC_NAME_AGGREGATE_ID = "aggregate_id"
const val METRIC_LABEL_AGGREGATE_ID = "Aggregate ID"

const val METRIC_NAME_CURRENT_PORT_ID = "current_port_id"
const val METRIC_LABEL_CURRENT_PORT_ID = "Current Port ID"

const val METRIC_NAME_VOLUME_ID = "volume_id"
const val METRIC_LABEL_VOLUME_ID = "Volume ID"

const val METRIC_NAME_QOS_POLICY_GROUP_ID = "qos_policy_group_id"
const val METRIC_LABEL_QOS_POLICY_GROUP_ID = "QoS Policy Group ID"

const val METRIC_NAME_IP_ADDRESSES = "ip_addresses"
const val METRIC_LABEL_IP_ADDRESSES = "IP Addresses"

const val METRIC_NAME_WWN = "wwn"
const val METRIC_LABEL_WWN = "WWN"

const val METRIC_NAME_FULL_PATHS = "full_paths"
const val METRIC_LABEL_FULL_PATHS = "Full Paths"

const val METRIC_NAME_CAPACITY_UTILIZATION = "capacity_utilization"
const val METRIC_LABEL_CAPACITY_UTILIZATION = "Capacity Utilization"

const val METRIC_NAME_USED_CAPACITY = "used_capacity"
const val METRIC_LABEL_USED_CAPACITY = "Used Capacity"

const val METRIC_NAME_USED_DATA = "used_data"
const val METRIC_LABEL_USED_DATA = "Used Data"

const val METRIC_NAME_USED_DATA_CAPACITY = "used_data_capacity"
const val METRIC_LABEL_USED_DATA_CAPACITY = "Used Data Capacity"

const val METRIC_NAME_TOTAL_NUMBER_OF_INODES = "total_number_of_inodes"
const val METRIC_LABEL_TOTAL_NUMBER_OF_INODES = "Total Number Of Inodes"

const val METRIC_NAME_TOTAL_DATA_CAPACITY = "total_data_capacity"
const val METRIC_LABEL_TOTAL_DATA_CAPACITY = "Total Data Capacity"

const val METRIC_NAME_TIERING_POLICY = "tiering_policy"
const val METRIC_LABEL_TIERING_POLICY = "Tiering Policy"

const val METRIC_NAME_THIN_PROVISIONED = "thin_provisioned"
const val METRIC_LABEL_THIN_PROVISIONED = "Thin Provisioned"

const val METRIC_NAME_STATE = "state"
const val METRIC_LABEL_STATE = "State"

const val METRIC_NAME_NAME = "name"
const val METRIC_LABEL_NAME = "Name"

const val METRIC_NAME_SPACE_NEARLY_FULL_THRESHOLD = "space_nearly_full_threshold"
const val METRIC_LABEL_SPACE_NEARLY_FULL_THRESHOLD = "Space Nearly Full Threshold"

const val METRIC_NAME_SPACE_GUARANTEE = "space_guarantee"
const val METRIC_LABEL_SPACE_GUARANTEE = "Space Guarantee"

const val METRIC_NAME_SPACE_FULL_THRESHOLD = "space_full_threshold"
const val METRIC_LABEL_SPACE_FULL_THRESHOLD = "Space Full Threshold"

const val METRIC_NAME_SNAPSHOT_RESERVE_USED = "snapshot_reserve_used"
const val METRIC_LABEL_SNAPSHOT_RESERVE_USED = "Snapshot Reserve Used"

const val METRIC_NAME_SNAPSHOT_RESERVE_USED_CAPACITY = "snapshot_reserve_used_capacity"
const val METRIC_LABEL_SNAPSHOT_RESERVE_USED_CAPACITY = "Snapshot Reserve Used Capacity"

const val METRIC_NAME_SNAPSHOT_RESERVE_TOTAL_CAPACITY = "snapshot_reserve_total_capacity"
const val METRIC_LABEL_SNAPSHOT_RESERVE_TOTAL_CAPACITY = "Snapshot Reserve Total Capacity"

const val METRIC_NAME_SNAPSHOT_RESERVE_AVAILABLE = "snapshot_reserve_available"
const val METRIC_LABEL_SNAPSHOT_RESERVE_AVAILABLE = "Snapshot Reserve Available"

const val METRIC_NAME_SNAPSHOT_RESERVE_AVAILABLE_CAPACITY = "snapshot_reserve_available_capacity"
const val METRIC_LABEL_SNAPSHOT_RESERVE_AVAILABLE_CAPACITY = "Snapshot Reserve Available Capacity"

const val METRIC_NAME_SNAPSHOT_OVERFLOW = "snapshot_overflow"
const val METRIC_LABEL_SNAPSHOT_OVERFLOW = "Snapshot Overflow"

const val METRIC_NAME_SNAPSHOT_COPIES_RESERVE_FULL_THRESHOLD = "snapshot_copies_reserve_full_threshold"
const val METRIC_LABEL_SNAPSHOT_COPIES_RESERVE_FULL_THRESHOLD = "Snapshot Copies Reserve Full Threshold"

const val METRIC_NAME_SNAPSHOT_COPIES_DAYS_UNTIL_FULL_THRESHOLD = "snapshot_copies_days_until_full_threshold"
const val METRIC_LABEL_SNAPSHOT_COPIES_DAYS_UNTIL_FULL_THRESHOLD = "Snapshot Copies Days Until Full Threshold"

const val METRIC_NAME_SNAPSHOT_COPIES_COUNT_THRESHOLD = "snapshot_copies_count_threshold"
const val METRIC_LABEL_SNAPSHOT_COPIES_COUNT_THRESHOLD = "Snapshot Copies Count Threshold"

const val METRIC_NAME_SNAPSHOT_AUTO_DELETE = "snapshot_auto_delete"
const val METRIC_LABEL_SNAPSHOT_AUTO_DELETE = "Snapshot Auto Delete"

const val METRIC_NAME_SNAP_LOCK_TYPE = "snap_lock_type"
const val METRIC_LABEL_SNAP_LOCK_TYPE = "SnapLock Type"

const val METRIC_NAME_SNAP_LOCK_EXPIRY_DATE = "snap_lock_expiry_date"
const val METRIC_LABEL_SNAP_LOCK_EXPIRY_DATE = "SnapLock Expiry Date"

const val METRIC_NAME_RESOURCE_KEY = "resource_key"
const val METRIC_LABEL_RESOURCE_KEY = "Resource Key"

const val METRIC_NAME_QUOTA_OVER_COMMITTED_THRESHOLD = "quota_over_committed_threshold"
const val METRIC_LABEL_QUOTA_OVER_COMMITTED_THRESHOLD = "Quota Over Committed Threshold"

const val METRIC_NAME_QUOTA_OVER_COMMITTED_CAPACITY = "quota_over_committed_capacity"
const val METRIC_LABEL_QUOTA_OVER_COMMITTED_CAPACITY = "Quota Over Committed Capacity"

const val METRIC_NAME_QUOTA_NEARLY_OVER_COMMITTED_THRESHOLD = "quota_nearly_over_committed_threshold"
const val METRIC_LABEL_QUOTA_NEARLY_OVER_COMMITTED_THRESHOLD = "Quota Nearly Over Committed Threshold"

const val METRIC_NAME_QUOTA_COMMITTED_CAPACITY = "quota_committed_capacity"
const val METRIC_LABEL_QUOTA_COMMITTED_CAPACITY = "Quota Committed Capacity"

const val METRIC_NAME_PROTECTION_ROLE = "protection_role"
const val METRIC_LABEL_PROTECTION_ROLE = "Protection Role"

const val METRIC_NAME_INODES_NEARLY_FULL_THRESHOLD = "inodes_nearly_full_threshold"
const val METRIC_LABEL_INODES_NEARLY_FULL_THRESHOLD = "Inodes Nearly Full Threshold"

const val METRIC_NAME_INODES_FULL_THRESHOLD = "inodes_full_threshold"
const val METRIC_LABEL_INODES_FULL_THRESHOLD = "Inodes Full Threshold"

const val METRIC_NAME_INODE_UTILIZATION = "inode_utilization"
const val METRIC_LABEL_INODE_UTILIZATION = "Inode Utilization"

const val METRIC_NAME_ID = "id"
const val METRIC_LABEL_ID = "ID"

const val METRIC_NAME_GROWTH_RATE_THRESHOLD = "growth_rate_threshold"
const val METRIC_LABEL_GROWTH_RATE_THRESHOLD = "Growth Rate Threshold"

const val METRIC_NAME_GROWTH_RATE_SENSITIVITY_THRESHOLD = "growth_rate_sensitivity_threshold"
const val METRIC_LABEL_GROWTH_RATE_SENSITIVITY_THRESHOLD = "Growth Rate Sensitivity Threshold"

const val METRIC_NAME_DEDUPLICATION_SPACE_SAVINGS = "deduplication_space_savings"
const val METRIC_LABEL_DEDUPLICATION_SPACE_SAVINGS = "Deduplication Space Savings"

const val METRIC_NAME_DEDUPLICATION = "deduplication"
const val METRIC_LABEL_DEDUPLICATION = "Deduplication"

const val METRIC_NAME_DAYS_UNTIL_FULL_THRESHOLD = "days_until_full_threshold"
const val METRIC_LABEL_DAYS_UNTIL_FULL_THRESHOLD = "Days Until Full Threshold"

const val METRIC_NAME_DAYS_TO_FULL = "days_to_full"
const val METRIC_LABEL_DAYS_TO_FULL = "Days To Full"

const val METRIC_NAME_DAILY_GROWTH_RATE = "daily_growth_rate"
const val METRIC_LABEL_DAILY_GROWTH_RATE = "Daily Growth Rate"

const val METRIC_NAME_COMPRESSION_SPACE_SAVINGS = "compression_space_savings"
const val METRIC_LABEL_COMPRESSION_SPACE_SAVINGS = "Compression Space Savings"

const val METRIC_NAME_COMPRESSION = "compression"
const val METRIC_LABEL_COMPRESSION = "Compression"

const val METRIC_NAME_CACHING_POLICY = "caching_policy"
const val METRIC_LABEL_CACHING_POLICY = "Caching Policy"

const val METRIC_NAME_CACHE_RETENTION_PRIORITY = "cache_retention_priority"
const val METRIC_LABEL_CACHE_RETENTION_PRIORITY = "Cache Retention Priority"

const val METRIC_NAME_AVAILABLE_DATA = "available_data"
const val METRIC_LABEL_AVAILABLE_DATA = "Available Data"

const val METRIC_NAME_AVAILABLE_DATA_CAPACITY = "available_data_capacity"
const val METRIC_LABEL_AVAILABLE_DATA_CAPACITY = "Available Data Capacity"

const val METRIC_NAME_AUTO_GROW = "auto_grow"
const val METRIC_LABEL_AUTO_GROW = "Auto Grow"

const val RESOURCE_NAME_VOLUME = "volume"
const val RESOURCE_LABEL_VOLUME = "Volume"
/**
 * Each resource type groups a snake_case name, a label and an API path. The path segment "volumes"
 * is not the name "volume", so paths are listed explicitly rather than derived from names.
 */
const val RESOURCE_API_PATH_VOLUME = "/v1/ontap/volumes"

/**
 * METRIC_NAME_VOLUME_TYPE, METRIC_NAME_PORT_TYPE, METRIC_NAME_LIF_TYPE and
 * METRIC_NAME_AGGREGATE_TYPE all hold "type", and their labels all hold "Type". The string alone
 * does not tell which resource it belongs to, and each constant has to be changed separately.
 */
const val METRIC_NAME_VOLUME_TYPE = "type"
const val METRIC_LABEL_VOLUME_TYPE = "Type"

const val METRIC_NAME_TOTAL_CAPACITY = "total_capacity"
const val METRIC_LABEL_TOTAL_CAPACITY = "Total Capacity"

const val METRIC_NAME_STATUS = "status"
const val METRIC_LABEL_STATUS = "Status"

const val METRIC_NAME_NUMBER_OF_HOURS = "number_of_hours"
const val METRIC_LABEL_NUMBER_OF_HOURS = "Number Of Hours"

const val METRIC_NAME_THROUGHPUT = "throughput"
const val METRIC_LABEL_THROUGHPUT = "Throughput"

const val METRIC_NAME_LATENCY = "latency"
const val METRIC_LABEL_LATENCY = "Latency"

const val METRIC_NAME_IOPS = "iops"
const val METRIC_LABEL_IOPS = "IOPS"

const val METRIC_NAME_AVAILABLE_CAPACITY = "available_capacity"
const val METRIC_LABEL_AVAILABLE_CAPACITY = "Available Capacity"

const val RESOURCE_NAME_SVM = "svm"
const val RESOURCE_LABEL_SVM = "SVM"
const val RESOURCE_API_PATH_SVM = "/v1/ontap/svms"

const val RESOURCE_NAME_PORT = "port"
const val RESOURCE_LABEL_PORT = "Port"
const val RESOURCE_API_PATH_PORT = "/v1/ontap/ports"

const val METRIC_NAME_UTILIZATION = "utilization"
const val METRIC_LABEL_UTILIZATION = "Utilization"

const val METRIC_NAME_SPEED = "speed"
const val METRIC_LABEL_SPEED = "Speed"

const val METRIC_NAME_ROLE = "role"
const val METRIC_LABEL_ROLE = "Role"

const val METRIC_NAME_PORT_TYPE = "type"
const val METRIC_LABEL_PORT_TYPE = "Type"

const val RESOURCE_NAME_NODE = "node"
const val RESOURCE_LABEL_NODE = "Node"
const val RESOURCE_API_PATH_NODE = "/v1/ontap/nodes"

const val METRIC_NAME_USED_HEADROOM = "used_headroom"
const val METRIC_LABEL_USED_HEADROOM = "Used Headroom"

/**
 * The constant name ends in PERCENT but the value does not. The string "flash_cache_reads" is the
 * key, so renaming the constant leaves the key unchanged.
 */
const val METRIC_NAME_FLASH_CACHE_READS_PERCENT = "flash_cache_reads"
const val METRIC_LABEL_FLASH_CACHE_READS_PERCENT = "Flash Cache Reads"

const val RESOURCE_NAME_NAMESPACE = "namespace"
const val RESOURCE_LABEL_NAMESPACE = "Namespace"
const val RESOURCE_API_PATH_NAMESPACE = "/v1/ontap/namespaces"

const val METRIC_NAME_SUBSYSTEM = "subsystem"
const val METRIC_LABEL_SUBSYSTEM = "Subsystem"

const val METRIC_NAME_PATH = "path"
const val METRIC_LABEL_PATH = "Path"

const val RESOURCE_NAME_LUN = "lun"
const val RESOURCE_LABEL_LUN = "LUN"
const val RESOURCE_API_PATH_LUN = "/v1/ontap/luns"

const val RESOURCE_NAME_LIF = "lif"
const val RESOURCE_LABEL_LIF = "LIF"
/**
 * The path ends in "interfaces" while the name is "lif", so this path cannot be derived from
 * RESOURCE_NAME_LIF.
 */
const val RESOURCE_API_PATH_LIF = "/v1/ontap/interfaces"

const val METRIC_NAME_LIF_TYPE = "type"
const val METRIC_LABEL_LIF_TYPE = "Type"

const val METRIC_NAME_HOME_LOCATION = "home_location"
const val METRIC_LABEL_HOME_LOCATION = "Home Location"

const val METRIC_NAME_CURRENT_LOCATION = "current_location"
const val METRIC_LABEL_CURRENT_LOCATION = "Current Location"

const val METRIC_NAME_VOLUME_USED_CAPACITY = "volume_used_capacity"
const val METRIC_LABEL_VOLUME_USED_CAPACITY = "Volume Used Capacity"

const val METRIC_NAME_VOLUME_UNUSED_CAPACITY = "volume_unused_capacity"
const val METRIC_LABEL_VOLUME_UNUSED_CAPACITY = "Volume Unused Capacity"

const val METRIC_NAME_VOLUME_TOTAL_CAPACITY = "volume_total_capacity"
const val METRIC_LABEL_VOLUME_TOTAL_CAPACITY = "Volume Total Capacity"

const val METRIC_NAME_VOLUME_PROTECTION_CAPACITY = "volume_protection_capacity"
const val METRIC_LABEL_VOLUME_PROTECTION_CAPACITY = "Volume Protection Capacity"

const val METRIC_NAME_UNCONFIGURED_RAW_CAPACITY = "unconfigured_raw_capacity"
const val METRIC_LABEL_UNCONFIGURED_RAW_CAPACITY = "Unconfigured Raw Capacity"

const val METRIC_NAME_UNALLOCATED_LUN_CAPACITY = "unallocated_lun_capacity"
const val METRIC_LABEL_UNALLOCATED_LUN_CAPACITY = "Unallocated LUN Capacity"

const val METRIC_NAME_TOTAL_EXTERNAL_CAPACITY_TIER_LICENSED_SPACE_USED = "total_external_capacity_tier_licensed_space_used"
const val METRIC_LABEL_TOTAL_EXTERNAL_CAPACITY_TIER_LICENSED_SPACE_USED = "Total External Capacity Tier Licensed Space Used"

const val METRIC_NAME_TOTAL_EXTERNAL_CAPACITY_TIER_LICENSED_SPACE = "total_external_capacity_tier_licensed_space"
const val METRIC_LABEL_TOTAL_EXTERNAL_CAPACITY_TIER_LICENSED_SPACE = "Total External Capacity Tier Licensed Space"

const val METRIC_NAME_TOTAL_CLUSTER_STORAGE_GRID_CAPACITY_SPACE_USED = "total_cluster_storage_grid_capacity_space_used"
const val METRIC_LABEL_TOTAL_CLUSTER_STORAGE_GRID_CAPACITY_SPACE_USED = "Total Cluster Storage Grid Capacity Space Used"

const val METRIC_NAME_RAW_CAPACITY = "raw_capacity"
const val METRIC_LABEL_RAW_CAPACITY = "Raw Capacity"

const val METRIC_NAME_OS_VERSION = "os_version"
const val METRIC_LABEL_OS_VERSION = "OS Version"

const val METRIC_NAME_MODEL = "model"
const val METRIC_LABEL_MODEL = "Model"

const val METRIC_NAME_HA_PAIR = "ha_pair"
const val METRIC_LABEL_HA_PAIR = "HA Pair"

const val METRIC_NAME_ALLOCATED_LUN_CAPACITY = "allocated_lun_capacity"
const val METRIC_LABEL_ALLOCATED_LUN_CAPACITY = "Allocated LUN Capacity"

const val METRIC_NAME_AGGREGATE_USED_CAPACITY = "aggregate_used_capacity"
const val METRIC_LABEL_AGGREGATE_USED_CAPACITY = "Aggregate Used Capacity"

const val METRIC_NAME_AGGREGATE_UNUSED_CAPACITY = "aggregate_unused_capacity"
const val METRIC_LABEL_AGGREGATE_UNUSED_CAPACITY = "Aggregate Unused Capacity"

const val METRIC_NAME_AGGREGATE_TOTAL_CAPACITY = "aggregate_total_capacity"
const val METRIC_LABEL_AGGREGATE_TOTAL_CAPACITY = "Aggregate Total Capacity"

const val RESOURCE_NAME_CLUSTER = "cluster"
const val RESOURCE_LABEL_CLUSTER = "Cluster"
/**
 * Same value as RESOURCE_CLUSTER_STORAGE_SUMMARY_ENDPOINT. They are declared independently and are
 * not kept equal by the compiler.
 */
const val RESOURCE_API_PATH_CLUSTER = "/v1/ontap/clusters"

const val METRIC_NAME_SERIAL = "serial"
const val METRIC_LABEL_SERIAL = "Serial"

const val METRIC_NAME_NODE_COUNT = "node_count"
const val METRIC_LABEL_NODE_COUNT = "Node Count"

const val METRIC_NAME_NETWORK_ADDRESS = "network_address"
const val METRIC_LABEL_NETWORK_ADDRESS = "Network Address"

const val METRIC_NAME_TOTAL_COMMITTED = "total_committed"
const val METRIC_LABEL_TOTAL_COMMITTED = "Total Committed"

const val METRIC_NAME_RAID_TYPE = "raid_type"
const val METRIC_LABEL_RAID_TYPE = "RAID Type"

const val METRIC_NAME_OVERCOMMITTED_THRESHOLD = "overcommitted_threshold"
const val METRIC_LABEL_OVERCOMMITTED_THRESHOLD = "Overcommitted Threshold"

const val METRIC_NAME_OVERCOMMITTED_CAPACITY = "overcommitted_capacity"
const val METRIC_LABEL_OVERCOMMITTED_CAPACITY = "Overcommitted Capacity"

const val METRIC_NAME_NEARLY_OVERCOMMITTED_THRESHOLD = "nearly_overcommitted_threshold"
const val METRIC_LABEL_NEARLY_OVERCOMMITTED_THRESHOLD = "Nearly Overcommitted Threshold"

const val METRIC_NAME_EXTERNAL_CAPACITY_TIER_SPACE_USED = "external_capacity_tier_space_used"
const val METRIC_LABEL_EXTERNAL_CAPACITY_TIER_SPACE_USED = "External Capacity Tier Space Used"

const val METRIC_NAME_EXTERNAL_CAPACITY_TIER = "external_capacity_tier"
const val METRIC_LABEL_EXTERNAL_CAPACITY_TIER = "External Capacity Tier"

const val METRIC_NAME_AGGREGATE_TYPE = "type"
const val METRIC_LABEL_AGGREGATE_TYPE = "Type"

/**
 * Holds the same "state" as METRIC_NAME_STATE, so the two keys are identical wherever both are
 * used.
 */
const val METRIC_NAME_AGGREGATE_STATE = "state"
const val METRIC_LABEL_AGGREGATE_STATE = "State"

const val RESOURCE_NAME_AGGREGATE = "aggregate"
const val RESOURCE_LABEL_AGGREGATE = "Aggregate"
const val RESOURCE_API_PATH_AGGREGATE = "/v1/ontap/aggregates"

const val METRIC_NAME_AGGREGATE_DERIVED_TYPE = "derived_type"
const val METRIC_LABEL_AGGREGATE_DERIVED_TYPE = "Derived Type"

const val RESOURCE_NAME_NFS_EXPORT = "nfs_export"
const val RESOURCE_LABEL_NFS_EXPORT = "NFS Export"
/**
 * Unlike most RESOURCE_API_PATH_* values, this one has no "/v1" segment. RESOURCE_API_PATH_QTREE
 * and RESOURCE_API_PATH_QOS_POLICY_GROUP share this form.
 */
const val RESOURCE_API_PATH_NFS_EXPORT = "/ontap/nfsexports"

const val METRIC_NAME_ACCESS_PROTOCOLS = "access_protocols"
const val METRIC_LABEL_ACCESS_PROTOCOLS = "Access Protocols"

const val METRIC_NAME_CLIENT_MATCH = "client_match"
const val METRIC_LABEL_CLIENT_MATCH = "Client Match"

const val METRIC_NAME_EXPORT_POLICY = "export_policy"
const val METRIC_LABEL_EXPORT_POLICY = "Export Policy"

const val METRIC_NAME_JUNCTION_PATH = "junction_path"
const val METRIC_LABEL_JUNCTION_PATH = "Junction Path"

const val METRIC_NAME_JUNCTION_PATH_ACTIVE = "junction_path_active"
const val METRIC_LABEL_JUNCTION_PATH_ACTIVE = "Junction Path Active"

const val METRIC_NAME_READ_ONLY_ACCESS = "read_only_access"
const val METRIC_LABEL_READ_ONLY_ACCESS = "Read Only Access"

const val METRIC_NAME_READ_WRITE_ACCESS = "read_write_access"
const val METRIC_LABEL_READ_WRITE_ACCESS = "Read Write Access"

const val METRIC_NAME_RULE_INDEX = "rule_index"
const val METRIC_LABEL_RULE_INDEX = "Rule Index"

const val METRIC_NAME_SECURITY_STYLE = "security_style"
const val METRIC_LABEL_SECURITY_STYLE = "Security Style"

const val METRIC_NAME_UNIX_PERMISSION = "unix_permission"
const val METRIC_LABEL_UNIX_PERMISSION = "Unix Permission"

const val METRIC_NAME_VOLUME_STATE = "volume_state"
const val METRIC_LABEL_VOLUME_STATE = "Volume State"

const val METRIC_NAME_CLUSTER_FQDN = "cluster_fqdn"
const val METRIC_LABEL_CLUSTER_FQDN = "Cluster FQDN"

const val METRIC_NAME_QTREE_ID = "qtree_id"
const val METRIC_LABEL_QTREE_ID = "Qtree ID"

const val RESOURCE_NAME_QTREE = "qtree"
const val RESOURCE_LABEL_QTREE = "Qtree"
const val RESOURCE_API_PATH_QTREE = "/ontap/qtrees"

const val METRIC_NAME_DISK_HARD_LIMIT = "disk_hard_limit"
const val METRIC_LABEL_DISK_HARD_LIMIT = "Disk Hard Limit"

const val METRIC_NAME_DISK_SOFT_LIMIT = "disk_soft_limit"
const val METRIC_LABEL_DISK_SOFT_LIMIT = "Disk Soft Limit"

const val METRIC_NAME_DISK_USED_PERCENTAGE = "disk_used_percentage"
const val METRIC_LABEL_DISK_USED_PERCENTAGE = "Disk Used Percentage"

const val METRIC_NAME_FILES_HARD_LIMIT = "files_hard_limit"
const val METRIC_LABEL_FILES_HARD_LIMIT = "Files Hard Limit"

const val METRIC_NAME_FILES_SOFT_LIMIT = "files_soft_limit"
const val METRIC_LABEL_FILES_SOFT_LIMIT = "Files Soft Limit"

const val METRIC_NAME_FILES_USED_PERCENTAGE = "files_used_percentage"
const val METRIC_LABEL_FILES_USED_PERCENTAGE = "Files Used Percentage"

const val METRIC_NAME_QUOTA_TYPE = "quota_type"
const val METRIC_LABEL_QUOTA_TYPE = "Quota Type"

const val METRIC_NAME_USER_OR_GROUP = "user_or_group"
const val METRIC_LABEL_USER_OR_GROUP = "User Or Group"

const val RESOURCE_NAME_QOS_POLICY_GROUP = "qos_policy_group"
const val RESOURCE_LABEL_QOS_POLICY_GROUP = "QoS Policy Group"
const val RESOURCE_API_PATH_QOS_POLICY_GROUP = "/ontap/qospolicygroups"
const val METRIC_NAME_ASSOCIATED_OBJECT_COUNT = "associated_object_count"
const val METRIC_LABEL_ASSOCIATED_OBJECT_COUNT = "Associated Object Count"

const val METRIC_NAME_BLOCK_SIZE = "block_size"
const val METRIC_LABEL_BLOCK_SIZE = "Block Size"

const val METRIC_NAME_CAPACITY_UNIT = "capacity_unit"
const val METRIC_LABEL_CAPACITY_UNIT = "Capacity Unit"

const val METRIC_NAME_ENFORCE_FLOOR = "enforce_floor"
const val METRIC_LABEL_ENFORCE_FLOOR = "Enforce Floor"

const val METRIC_NAME_EXPECTED_LATENCY = "expected_latency"
const val METRIC_LABEL_EXPECTED_LATENCY = "Expected Latency"

const val METRIC_NAME_IS_ADAPTIVE = "is_adaptive"
const val METRIC_LABEL_IS_ADAPTIVE = "Is Adaptive"

const val METRIC_NAME_IS_SHARED = "is_shared"
const val METRIC_LABEL_IS_SHARED = "Is Shared"

const val METRIC_NAME_MANAGED_BY_NSLM = "managed_by_nslm"
const val METRIC_LABEL_MANAGED_BY_NSLM = "Managed By Nslm"

const val METRIC_NAME_MAX_THROUGHPUT = "max_throughput"
const val METRIC_LABEL_MAX_THROUGHPUT = "Max Throughput"

const val METRIC_NAME_MIN_ALLOCATION = "min_allocation"
const val METRIC_LABEL_MIN_ALLOCATION = "Min Allocation"

/**
 * The label spells out "Minimum" while the key keeps "min", so these two differ by more than case,
 * unlike most pairs. METRIC_LABEL_MIN_THROUGHPUT does the same.
 */
const val METRIC_NAME_MIN_IOPS_ALLOCATION = "min_iops_allocation"
const val METRIC_LABEL_MIN_IOPS_ALLOCATION = "Minimum IOPS Allocation"

const val METRIC_NAME_MIN_THROUGHPUT = "min_throughput"
const val METRIC_LABEL_MIN_THROUGHPUT = "Minimum Throughput"

/**
 * This metric name is the same string as RESOURCE_NAME_QOS_POLICY_GROUP, even though one names a
 * metric and the other a resource type.
 */
const val METRIC_NAME_QOS_POLICY_GROUP = "qos_policy_group"
const val METRIC_LABEL_QOS_POLICY_GROUP = "QoS Policy Group"

const val METRIC_NAME_QOS_POLICY_GROUP_CLASS = "qos_policy_group_class"
const val METRIC_LABEL_QOS_POLICY_GROUP_CLASS = "QoS Policy Group Class"
