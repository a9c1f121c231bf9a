// Stand-in for the host SDK (com.garterel.exuno): test results; the whole passes only when every result passes.
package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.List;

public class ExUnoTestConnectionResult implements ITestConnectionResult {
    private final List<ITestResult> testResults = new ArrayList<>();

    public ExUnoTestConnectionResult() {
    }

    public ExUnoTestConnectionResult(ITestConnectionResult other) {
        testResults.addAll(other.getTestResults());
    }

    public void addTestResult(ITestResult result) {
        testResults.add(result);
    }

    /** A failed critical result fails the whole, as every failed result does. */
    public void addCriticalResult(ITestResult result) {
        testResults.add(result);
    }

    @Override
    public List<ITestResult> getTestResults() {
        return testResults;
    }

    @Override
    public boolean passed() {
        for (ITestResult result : testResults) {
            if (!result.passed()) return false;
        }
        return true;
    }
}
