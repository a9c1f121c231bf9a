// Stand-in for the host SDK (com.garterel.exuno): the resources (with their events) and relationships a collection found.
package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExUnoCollectionResult implements ICollectionResult {
    private final List<IResource> resources = new ArrayList<>();
    private final List<IRelationship> relationships = new ArrayList<>();

    public ExUnoCollectionResult() {
    }

    public ExUnoCollectionResult(Collection<? extends IResource> resources, Collection<? extends IRelationship> relationships) {
        addResources(resources);
        addRelationships(relationships);
    }

    public void addResource(IResource resource) {
        resources.add(resource);
    }

    public void addResources(Collection<? extends IResource> resources) {
        this.resources.addAll(resources);
    }

    public void addRelationships(Collection<? extends IRelationship> relationships) {
        this.relationships.addAll(relationships);
    }

    @Override
    public Collection<IResource> getResources() {
        return resources;
    }

    @Override
    public Collection<IRelationship> getRelationships() {
        return relationships;
    }

    public List<IResource> getResourcesOfType(String type) {
        List<IResource> found = new ArrayList<>();
        for (IResource resource : resources) {
            if (resource.getType().equals(type)) found.add(resource);
        }
        return found;
    }

    /** The resource with this unique id, or null. */
    public IResource getResourceById(String uniqueId) {
        for (IResource resource : resources) {
            if (resource.getUniqueId().equals(uniqueId)) return resource;
        }
        return null;
    }

    /** The relationships in which the resource is parent or child. */
    public List<IRelationship> getRelationships(String uniqueId) {
        List<IRelationship> found = new ArrayList<>();
        for (IRelationship relationship : relationships) {
            if (relationship.getResourceOneId().equals(uniqueId) || relationship.getResourceTwoId().equals(uniqueId)) {
                found.add(relationship);
            }
        }
        return found;
    }

    /** The resources of childType that are children of the resource with this unique id. */
    public List<IResource> getChildrenOf(String uniqueId, String childType) {
        List<IResource> children = new ArrayList<>();
        for (IRelationship relationship : relationships) {
            if (relationship.getResourceOneId().equals(uniqueId) && relationship.getResourceTwoType().equals(childType)) {
                IResource child = getResourceById(relationship.getResourceTwoId());
                if (child != null) children.add(child);
            }
        }
        return children;
    }

    public void removeResources(String type) {
        resources.removeIf(resource -> resource.getType().equals(type));
    }
}
