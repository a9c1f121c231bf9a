// Stand-in for the host SDK (com.garterel.exuno): a parent kind (resource one) to child kind (resource two) link.
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.IResource;

public class RelationshipDefinition {
    private final String resourceOneType;
    private final String resourceTwoType;

    public RelationshipDefinition(String parentType, String childType) {
        resourceOneType = parentType;
        resourceTwoType = childType;
    }

    public String getResourceOneType() { return resourceOneType; }
    public String getResourceTwoType() { return resourceTwoType; }

    boolean joins(IResource parent, IResource child) {
        return resourceOneType.equals(parent.getType()) && resourceTwoType.equals(child.getType());
    }

    /** Throws DefinitionNotFoundException when the resources are not of this definition's kinds. */
    public ExUnoRelationship toRelationship(IResource parent, IResource child) {
        if (!joins(parent, child)) {
            throw new DefinitionNotFoundException("No relationship " + resourceOneType + " -> " + resourceTwoType + " between "
                    + parent.getType() + " and " + child.getType());
        }
        return new ExUnoRelationship(parent, child);
    }
}
