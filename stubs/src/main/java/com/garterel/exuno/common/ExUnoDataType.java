// Stand-in for the host SDK (com.garterel.exuno).
package com.garterel.exuno.common;

public enum ExUnoDataType {
    BOOLEAN, COUNTER, INTEGER, FLOAT, STRING, ENUM;

    public boolean isNumeric() {
        return this == COUNTER || this == INTEGER || this == FLOAT;
    }

    public boolean isBoolean() {
        return this == BOOLEAN;
    }
}
