// Stand-in for the host SDK (com.garterel.exuno): an integer parameter.
package com.garterel.exuno.definition;

public class IntegerParameterDefinition extends ParameterDefinition {
    public IntegerParameterDefinition(String key, String label) {
        super(key, label);
    }

    @Override
    String problem(String value) {
        try {
            Integer.parseInt(value);
            return null;
        } catch (NumberFormatException e) {
            return "'" + value + "' is not an integer";
        }
    }
}
