// Stand-in for the host SDK (com.garterel.exuno): the outcome of one connection test.
package com.garterel.exuno.result;

public interface ITestResult {
    String getTestName();

    String getMessage();

    boolean passed();
}
