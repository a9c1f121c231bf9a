// Stand-in for the host SDK (com.garterel.exuno).
package com.garterel.exuno.common;

public class DefinitionNotFoundException extends ExUnoException {
    public DefinitionNotFoundException(String message) {
        super(message);
    }
}
