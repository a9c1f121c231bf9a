/*
 * Describes one metric through the shared IMetricDefinitionContainer fields plus two kind strings.
 * The class only stores these values and performs no relationship lookup or rollup itself.
 */
package com.garterel.netapp.eseries.containers

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.common.ExUnoUnit

import java.util.ArrayList

/**
 * Both kind strings come after description, so positional calls pass them seventh and eighth.
 * Callers that omit the last argument get NONE.
 */
data class RollupContainer(override val name : String,
                           override val label : String,
                           override val units : ExUnoUnit,
                           override val type : ExUnoDataType,
                           override val tags : ArrayList<String>,
                           override val description : String,
                           val childResourceKind : String, // The kind to look for in the relationships
                           val childMetricKind : String,  // The kind of metric to roll up
                           override val externalRelationshipType: ExUnoRelationshipReferenceType = ExUnoRelationshipReferenceType.NONE,
) : IMetricDefinitionContainer
