// Stand-in for the host SDK (com.garterel.exuno): the resource kinds and relationships a collector produces.
package com.garterel.exuno.definition;

import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.IResource;

import java.util.Collection;

public interface ICollectionResultDefinition {
    Collection<IResourceDefinition> getResourceDefinitions();

    Collection<RelationshipDefinition> getRelationshipDefinitions();

    /** Throws DefinitionNotFoundException for an unknown kind. */
    IResourceDefinition getResourceDefinition(String type);

    IMetricDefinition getMetricDefinition(String resourceType, String metricType);

    /** Joins parent and child; throws DefinitionNotFoundException when no relationship definition joins their kinds. */
    ExUnoRelationship toRelationship(IResource parent, IResource child);
}
