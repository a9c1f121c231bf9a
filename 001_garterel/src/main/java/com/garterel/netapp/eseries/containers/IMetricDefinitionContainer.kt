/*
 * Declares the read-only fields shared by ComputedContainer, DefinitionContainer and
 * RollupContainer, so code can handle any of the three through this single type.
 */
package com.garterel.netapp.eseries.containers

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.common.ExUnoUnit

import java.util.ArrayList

interface IMetricDefinitionContainer {
    val name: String
    val label: String
    val units: ExUnoUnit
    val type: ExUnoDataType
    val tags: ArrayList<String>
    val description : String
    val externalRelationshipType : ExUnoRelationshipReferenceType
}
