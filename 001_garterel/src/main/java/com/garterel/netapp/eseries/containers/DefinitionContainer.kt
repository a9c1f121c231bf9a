/*
 * Describes one metric through the shared IMetricDefinitionContainer fields plus a jsonPath
 * string, and holds only values. As a data class, its equality and copy cover all constructor
 * fields.
 */
package com.garterel.netapp.eseries.containers

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.common.ExUnoUnit

import java.util.ArrayList

/**
 * jsonPath comes before description here, unlike in the sibling containers, so positional calls
 * pass the path sixth and the description seventh. externalRelationshipType defaults to NONE.
 */
data class DefinitionContainer(override val name : String,
                               override val label : String,
                               override val units : ExUnoUnit,
                               override val type : ExUnoDataType,
                               override val tags : ArrayList<String>,
                               val jsonPath : String,
                               override val description : String,
                               override val externalRelationshipType: ExUnoRelationshipReferenceType = ExUnoRelationshipReferenceType.NONE,
                              ) : IMetricDefinitionContainer
