/*
 * Declares the "volume" resource, made of the shared volume metrics alone.
 */
package com.garterel.netapp.solidfire.definitions.resources

import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.netapp.solidfire.definitions.SharedVolumeDefinitions

object VolumeDefinition {
    const val TYPE = "volume"

    val DEFINITION: ResourceDefinition = ResourceDefinition(TYPE, "Volume")
            .withMetadata("collection_type", "array")
            .withMetricDefinitions(SharedVolumeDefinitions.SHARED_METRIC_DEFINITIONS)
}
