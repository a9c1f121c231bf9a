// Stand-in for the host SDK (com.garterel.exuno): the interface the host calls a collector through.
package com.garterel.exuno;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.ICollectionResultDefinition;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.definition.ITestConnectionResultDefinition;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.ITestConnectionResult;

public interface ISelfDescribingDataCollector {
    String getCollectorType();

    String getCollectorLabel();

    String getCollectorDescription();

    String getCollectorVersion();

    default String getEndpointDescription() {
        return getCollectorDescription();
    }

    IConnectionInfoDefinition describeConnectionInfo();

    ITestConnectionResultDefinition describeTestConnectionResult();

    ICollectionResultDefinition describeCollectionResult();

    ITestConnectionResult validateConnectionInfo(ConnectionInfo connectionInfo);

    ITestConnectionResult testConnection(ConnectionInfo connectionInfo);

    ICollectionResult collect(ConnectionInfo connectionInfo) throws ExUnoException;
}
