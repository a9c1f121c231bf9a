// Stand-in for the host SDK (com.garterel.exuno): the outcome of validating settings or testing a connection.
package com.garterel.exuno.result;

import java.util.List;

public interface ITestConnectionResult {
    List<ITestResult> getTestResults();

    /** True only when every test result passed. */
    boolean passed();
}
