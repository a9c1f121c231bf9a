// Stand-in for the host SDK (com.garterel.exuno): a true/false parameter (either case).
package com.garterel.exuno.definition;

public class BooleanParameterDefinition extends ParameterDefinition {
    public BooleanParameterDefinition(String key) {
        super(key);
    }

    @Override
    String problem(String value) {
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false") ? null : "'" + value + "' is not true or false";
    }
}
