// Stand-in for the host SDK (com.garterel.exuno): what a collection returns.
package com.garterel.exuno.result;

import java.util.Collection;

public interface ICollectionResult {
    Collection<IResource> getResources();

    Collection<IRelationship> getRelationships();
}
