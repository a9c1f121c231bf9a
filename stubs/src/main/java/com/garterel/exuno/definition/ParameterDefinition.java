// Stand-in for the host SDK (com.garterel.exuno): a connection parameter; this base kind takes any text.
package com.garterel.exuno.definition;

public class ParameterDefinition {
    final String key;
    final String label;
    private String description;
    boolean optional;
    private String defaultValue;
    private boolean sensitive;

    public ParameterDefinition(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public ParameterDefinition(String key) {
        this(key, key);
    }

    public String getKey() {
        return key;
    }

    /** The default as text (a Time default by its name), or null. */
    public String getDefaultValue() {
        return defaultValue;
    }

    public ParameterDefinition withDescription(String description) {
        this.description = description;
        return this;
    }

    public ParameterDefinition asOptional() {
        optional = true;
        return this;
    }

    public ParameterDefinition asOptionalWithDefault(Object defaultValue) {
        optional = true;
        this.defaultValue = String.valueOf(defaultValue);
        return this;
    }

    public ParameterDefinition asSensitive() {
        sensitive = true;
        return this;
    }

    /** What is wrong with a non-empty value, or null when it is valid. */
    String problem(String value) {
        return null;
    }
}
