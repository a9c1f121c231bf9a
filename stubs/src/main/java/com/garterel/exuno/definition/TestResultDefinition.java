// Stand-in for the host SDK (com.garterel.exuno): one test a collector's test connection reports.
package com.garterel.exuno.definition;

public class TestResultDefinition {
    final String key;
    private final String label;

    public TestResultDefinition(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
