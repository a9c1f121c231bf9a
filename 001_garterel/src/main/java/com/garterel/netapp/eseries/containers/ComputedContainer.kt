/*
 * Describes one metric through the shared IMetricDefinitionContainer fields plus a functionToCall
 * string. Because it is a data class, equality, hashCode and copy cover every constructor field,
 * and tags are compared by list contents.
 */
package com.garterel.netapp.eseries.containers

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.common.ExUnoUnit

import java.util.ArrayList

/**
 * The defaulted externalRelationshipType comes last, so callers that omit it get NONE.
 */
data class ComputedContainer(override val name : String,
                        override val label : String,
                        override val units : ExUnoUnit,
                        override val type : ExUnoDataType,
                        override val tags : ArrayList<String>,
                        override val description : String,
                        val functionToCall : String,
                        override val externalRelationshipType: ExUnoRelationshipReferenceType = ExUnoRelationshipReferenceType.NONE,
                        ) : IMetricDefinitionContainer
