// Stand-in for the host SDK (com.garterel.exuno): a metric category, the host's own or one a collector names.
package com.garterel.exuno.common;

public class ExUnoCategory {
    public static final ExUnoCategory CAPACITY = new ExUnoCategory("Capacity");
    public static final ExUnoCategory CPU = new ExUnoCategory("CPU");
    public static final ExUnoCategory DETAILS = new ExUnoCategory("Details");
    public static final ExUnoCategory NETWORK = new ExUnoCategory("Network");
    public static final ExUnoCategory PERFORMANCE = new ExUnoCategory("Performance");
    public static final ExUnoCategory STATUS = new ExUnoCategory("Status");
    public static final ExUnoCategory USER_CONFIGURATION = new ExUnoCategory("User Configuration");

    private final String label;

    public ExUnoCategory(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
