// Stand-in for the host SDK (com.garterel.exuno).
package com.garterel.exuno.common;

public class ExUnoException extends RuntimeException {
    public ExUnoException(String message) {
        super(message);
    }
}
