// Stand-in for the host SDK (com.garterel.exuno): a parent (resource one) to child (resource two) link, by unique ids.
package com.garterel.exuno.result;

public interface IRelationship {
    String getResourceOneType();

    String getResourceOneId();

    String getResourceTwoType();

    String getResourceTwoId();
}
