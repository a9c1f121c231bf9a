// Stand-in for the host SDK (com.garterel.exuno): an integer parameter within optional bounds.
package com.garterel.exuno.definition;

public class BoundedIntegerParameterDefinition extends ParameterDefinition {
    private Integer min;
    private Integer max;

    public BoundedIntegerParameterDefinition(String key, String label) {
        super(key, label);
    }

    public BoundedIntegerParameterDefinition(String key) {
        super(key);
    }

    public BoundedIntegerParameterDefinition withMin(int min) {
        this.min = min;
        return this;
    }

    public BoundedIntegerParameterDefinition withMax(int max) {
        this.max = max;
        return this;
    }

    @Override
    String problem(String value) {
        int number;
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return "'" + value + "' is not an integer";
        }
        if (min != null && number < min) return value + " is below the minimum " + min;
        if (max != null && number > max) return value + " is above the maximum " + max;
        return null;
    }
}
