// Stand-in for the host SDK (com.garterel.exuno): the tests a collector's test connection reports.
package com.garterel.exuno.definition;

public interface ITestConnectionResultDefinition {
}
