// Stand-in for the host SDK (com.garterel.exuno): the resource kinds and relationships a collector produces.
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.IResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionResultDefinition implements ICollectionResultDefinition {
    private final List<IResourceDefinition> resourceDefinitions = new ArrayList<>();
    private final List<RelationshipDefinition> relationshipDefinitions = new ArrayList<>();

    public CollectionResultDefinition withResourceDefinitions(IResourceDefinition... definitions) {
        return withResourceDefinitions(Arrays.asList(definitions));
    }

    public CollectionResultDefinition withResourceDefinitions(Collection<? extends IResourceDefinition> definitions) {
        resourceDefinitions.addAll(definitions);
        return this;
    }

    public CollectionResultDefinition withRelationshipDefinition(RelationshipDefinition definition) {
        relationshipDefinitions.add(definition);
        return this;
    }

    public CollectionResultDefinition withRelationshipDefinitions(RelationshipDefinition... definitions) {
        return withRelationshipDefinitions(Arrays.asList(definitions));
    }

    public CollectionResultDefinition withRelationshipDefinitions(Collection<? extends RelationshipDefinition> definitions) {
        relationshipDefinitions.addAll(definitions);
        return this;
    }

    /** Declares the errors a collection can report; the one caller declares none. */
    public CollectionResultDefinition withErrorDefinitions() {
        return this;
    }

    @Override
    public Collection<IResourceDefinition> getResourceDefinitions() {
        return resourceDefinitions;
    }

    @Override
    public Collection<RelationshipDefinition> getRelationshipDefinitions() {
        return relationshipDefinitions;
    }

    @Override
    public IResourceDefinition getResourceDefinition(String type) {
        for (IResourceDefinition definition : resourceDefinitions) {
            if (definition.getType().equals(type)) return definition;
        }
        throw new DefinitionNotFoundException("No resource kind " + type);
    }

    @Override
    public IMetricDefinition getMetricDefinition(String resourceType, String metricType) {
        return getResourceDefinition(resourceType).getMetricDefinition(metricType);
    }

    @Override
    public ExUnoRelationship toRelationship(IResource parent, IResource child) {
        for (RelationshipDefinition definition : relationshipDefinitions) {
            if (definition.joins(parent, child)) return new ExUnoRelationship(parent, child);
        }
        throw new DefinitionNotFoundException("No relationship definition " + parent.getType() + " -> " + child.getType());
    }
}
