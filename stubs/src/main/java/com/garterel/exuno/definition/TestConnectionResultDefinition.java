// Stand-in for the host SDK (com.garterel.exuno): the declared tests, and results for them named by their keys.
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;

import java.util.ArrayList;
import java.util.List;

public class TestConnectionResultDefinition implements ITestConnectionResultDefinition {
    private final List<TestResultDefinition> testResults = new ArrayList<>();

    public TestConnectionResultDefinition withTestResult(TestResultDefinition testResult) {
        testResults.add(testResult);
        return this;
    }

    public ExUnoTestResult toTestResult(String key, boolean passed) {
        return toTestResult(key, passed, "");
    }

    /** A null message is kept as "". */
    public ExUnoTestResult toTestResult(String key, boolean passed, String message) {
        for (TestResultDefinition testResult : testResults) {
            if (testResult.key.equals(key)) return new ExUnoTestResult(key, message == null ? "" : message, passed);
        }
        throw new DefinitionNotFoundException("No test result definition " + key);
    }

    /** A failed result with the message; the cause is logged. */
    public ExUnoTestResult toTestResult(String key, String message, Throwable cause) {
        ExUnoLogger.debug(message, cause);
        return toTestResult(key, false, message);
    }
}
