// Stand-in for the host SDK (com.garterel.exuno): the outcome of one connection test.
package com.garterel.exuno.result;

public class ExUnoTestResult implements ITestResult {
    private final String testName;
    private final String message;
    private final boolean passed;

    public ExUnoTestResult(String testName, String message, boolean passed) {
        this.testName = testName;
        this.message = message;
        this.passed = passed;
    }

    @Override public String getTestName() { return testName; }
    @Override public String getMessage() { return message; }
    @Override public boolean passed() { return passed; }
}
