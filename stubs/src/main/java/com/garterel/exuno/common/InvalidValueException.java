// Stand-in for the host SDK (com.garterel.exuno).
package com.garterel.exuno.common;

public class InvalidValueException extends ExUnoException {
    public InvalidValueException(String message) {
        super(message);
    }
}
