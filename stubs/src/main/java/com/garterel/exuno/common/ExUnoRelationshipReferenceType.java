// Stand-in for the host SDK (com.garterel.exuno).
package com.garterel.exuno.common;

public enum ExUnoRelationshipReferenceType {
    NONE, IDENTIFIER, REFERENCE_TO_CHILD, REFERENCE_TO_COMPANION, REFERENCE_TO_PARENT
}
