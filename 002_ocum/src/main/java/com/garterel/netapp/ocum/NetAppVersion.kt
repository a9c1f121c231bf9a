/*
 * Represents a NetApp API version reduced to major and minor numbers, parsed leniently from
 * strings and ordered by major, then minor.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.logging.ExUnoLogger

data class NetAppVersion (val major: Int, val minor: Int) : Comparable<NetAppVersion>
{
    companion object
    {
        // Reads the leading number of the first two dot-separated parts, e.g. 6.0.5 -> 6.0
        fun parse(versionString : String) : NetAppVersion? {
            val components = versionString.split('.')
                .map { Regex("^(\\D*)(\\d+)").find(it)?.groups?.get(2)?.value?.toIntOrNull() }
            val major = components.getOrNull(0)
            val minor = components.getOrNull(1)

            // Returns null for a single part such as "9", or when either of the first two parts
            // has no digits, such as "9.x".
            if (components.size < 2 || major == null || minor == null) {
                ExUnoLogger.debug("Failed to parse [major].[minor] version from API value: $versionString")
                return null
            }

            return NetAppVersion(major, minor)
        }
    }

    override fun compareTo(other: NetAppVersion) = when {
        major > other.major -> 1
        major < other.major -> -1
        minor > other.minor -> 1
        minor < other.minor -> -1
        else -> 0
    }

    override fun toString() = "$major.$minor"
}
