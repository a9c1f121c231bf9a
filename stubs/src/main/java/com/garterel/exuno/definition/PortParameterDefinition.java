// Stand-in for the host SDK (com.garterel.exuno): a port parameter, 1 to 65535.
package com.garterel.exuno.definition;

public class PortParameterDefinition extends ParameterDefinition {
    public PortParameterDefinition(String key, String label) {
        super(key, label);
    }

    public PortParameterDefinition(String key) {
        super(key);
    }

    @Override
    String problem(String value) {
        return value.matches("\\d{1,5}") && Integer.parseInt(value) >= 1 && Integer.parseInt(value) <= 65535
                ? null : "'" + value + "' is not a port (1-65535)";
    }
}
