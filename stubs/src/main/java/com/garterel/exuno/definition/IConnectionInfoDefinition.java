// Stand-in for the host SDK (com.garterel.exuno): the settings a collector asks for.
package com.garterel.exuno.definition;

import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ITestConnectionResult;

import java.util.List;

public interface IConnectionInfoDefinition {
    /** One test result per parameter that is set or required, named by its key: failed with a message for a bad value. */
    ITestConnectionResult validate(ConnectionInfo connectionInfo);

    /** Every parameter, those in groups included. */
    List<ParameterDefinition> getParameters();
}
