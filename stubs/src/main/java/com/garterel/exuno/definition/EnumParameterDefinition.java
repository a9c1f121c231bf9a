// Stand-in for the host SDK (com.garterel.exuno): a parameter taking one of its valid values (exact match).
package com.garterel.exuno.definition;

import java.util.LinkedHashMap;
import java.util.Map;

public class EnumParameterDefinition extends ParameterDefinition {
    /** Valid value to its label and, where given, description. */
    private final Map<String, String> validValues = new LinkedHashMap<>();

    public EnumParameterDefinition(String key, String label) {
        super(key, label);
    }

    public EnumParameterDefinition(String key) {
        super(key);
    }

    public EnumParameterDefinition withValidValues(String... values) {
        for (String value : values) {
            validValues.put(value, value);
        }
        return this;
    }

    public EnumParameterDefinition withValidValue(String value, String label) {
        validValues.put(value, label);
        return this;
    }

    public EnumParameterDefinition withValidValue(String value, String label, String description) {
        validValues.put(value, label + ": " + description);
        return this;
    }

    @Override
    String problem(String value) {
        return validValues.containsKey(value) ? null : "'" + value + "' is not one of " + validValues.keySet();
    }
}
