// Stand-in for the host SDK (com.garterel.exuno).
package com.garterel.exuno.common;

public class KeyNotSpecifiedException extends ExUnoException {
    public KeyNotSpecifiedException(String message) {
        super(message);
    }
}
