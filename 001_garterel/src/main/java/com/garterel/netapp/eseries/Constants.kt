/*
 * Holds shared string keys, display labels and numeric defaults, plus a lookup from RAID level
 * names to penalty factors.
 */
package com.garterel.netapp.eseries

object Constants {

    /**
     * Each resource kind pairs a lower-case type key with a display label.
     */
    const val ARRAY_TYPE = "array"
    const val ARRAY_LABEL = "Storage Array"

    const val CONTROLLER_TYPE = "controller"
    const val CONTROLLER_LABEL = "Controller"

    const val DRIVE_TYPE = "drive"
    const val DRIVE_LABEL = "Drive"

    const val DYNAMIC_DISK_POOL_TYPE = "dynamic_disk_pool"
    const val DYNAMIC_DISK_POOL_LABEL = "Dynamic Disk Pool"

    const val HOST_INTERFACE_TYPE = "host_interface"
    const val HOST_INTERFACE_LABEL = "Host Interface"

    const val LUN_TYPE = "lun"
    const val LUN_LABEL = "LUN"

    const val NETWORK_INTERFACE_TYPE = "network_interface"
    const val NETWORK_INTERFACE_LABEL = "Network Interface"

    const val TRAY_TYPE = "tray"
    const val TRAY_LABEL = "Tray"

    const val VOLUME_TYPE = "volume"
    const val VOLUME_LABEL = "Volume"

    const val VOLUME_GROUP_TYPE = "volume_group"
    const val VOLUME_GROUP_LABEL = "Volume Group"

    /**
     * Matches the RAID name case-insensitively and returns the penalty as an Int, or null for any
     * unlisted name. For example, "RAID5" gives 4, "raid10" gives 2 and "raid50" gives null, so
     * callers must handle null.
     */
    fun getRAIDPenalty(raidString: String) =
        when {
            raidString.equals("raid0", ignoreCase = true) -> 1
            raidString.equals("raid1", ignoreCase = true) -> 2
            raidString.equals("raid10", ignoreCase = true) -> 2
            raidString.equals("raid3", ignoreCase = true) -> 4
            raidString.equals("raid5", ignoreCase = true) -> 4
            raidString.equals("raid6", ignoreCase = true) -> 6
            raidString.equals("raidDiskPool", ignoreCase = true) -> 6
            else -> null
        }

    /**
     * Each key names a parameter in CONNECTION_INFO_DEFINITION and is paired with the default that
     * applies there when the parameter is absent.
     */
    const val MAX_IOPS_UNKNOWN = "IOPS.Unknown.default"
    const val MAX_IOPS_UNKNOWN_DEFAULT = 60
    const val MAX_IOPS_5400 = "IOPS.5400.default"
    const val MAX_IOPS_5400_DEFAULT = 60
    const val MAX_IOPS_7200 = "IOPS.7200.default"
    const val MAX_IOPS_7200_DEFAULT = 80
    const val MAX_IOPS_10K = "IOPS.10k.default"
    const val MAX_IOPS_10K_DEFAULT = 140
    const val MAX_IOPS_15K = "IOPS.15k.default"
    const val MAX_IOPS_15K_DEFAULT = 180
    const val MAX_IOPS_SSD = "IOPS.SSD.default"
    const val MAX_IOPS_SSD_DEFAULT = 60000
    const val EVENT_CUTOFF_TIME ="event_cutoff_time"

    const val MAX_EVENTS ="max_events"

    /**
     * Typed Long, unlike the Int defaults above.
     */
    const val MAX_EVENTS_DEFAULT_VALUE: Long = 10000

    const val ACCEPT_CACHE_DATA = "user_override.accept_cache_data"
    const val COLLECT_DRIVE_RESOURCES = "collect_drive_resources"
    const val SUCCESS = "Success"
}
