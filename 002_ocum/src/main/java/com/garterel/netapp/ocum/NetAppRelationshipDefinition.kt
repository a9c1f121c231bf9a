/*
 * Keeps the full parent and child resource definitions while passing only their types to
 * RelationshipDefinition.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.definition.RelationshipDefinition

class NetAppRelationshipDefinition(
    val parentDefinition: IResourceDefinition,
    val childDefinition: IResourceDefinition
) : RelationshipDefinition(parentDefinition.type, childDefinition.type)
