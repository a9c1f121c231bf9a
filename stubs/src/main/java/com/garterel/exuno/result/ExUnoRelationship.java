// Stand-in for the host SDK (com.garterel.exuno): a parent-child link, holding the ends' types and unique ids.
package com.garterel.exuno.result;

public class ExUnoRelationship implements IRelationship {
    private final String resourceOneType;
    private final String resourceOneId;
    private final String resourceTwoType;
    private final String resourceTwoId;

    public ExUnoRelationship(IResource parent, IResource child) {
        resourceOneType = parent.getType();
        resourceOneId = parent.getUniqueId();
        resourceTwoType = child.getType();
        resourceTwoId = child.getUniqueId();
    }

    @Override public String getResourceOneType() { return resourceOneType; }
    @Override public String getResourceOneId() { return resourceOneId; }
    @Override public String getResourceTwoType() { return resourceTwoType; }
    @Override public String getResourceTwoId() { return resourceTwoId; }
}
