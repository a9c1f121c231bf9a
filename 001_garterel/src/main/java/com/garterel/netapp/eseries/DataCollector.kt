/*
 * Exposes the E-Series collector to the host framework through fixed identity strings, the
 * parameter and result definitions, and validation, connection testing and collection. Testing and
 * collection both place the request's connection info in SharedConnectionInfo for the length of
 * the call and clear it afterwards.
 */
package com.garterel.netapp.eseries

import com.garterel.exuno.ISelfDescribingDataCollector
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.ICollectionResultDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.ITestConnectionResultDefinition
import com.garterel.exuno.definition.TestConnectionResultDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ICollectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.netapp.eseries.definitions.COLLECTION_RESULT_DEFINITION

class DataCollector : ISelfDescribingDataCollector {
    override fun getCollectorType() = "netapp.eseries"

    override fun getCollectorLabel() = "NetApp E Series Data Provider"

    override fun getCollectorDescription() = "VMware Data Collector for NetApp E-Series"

    override fun getCollectorVersion() = "2.0.1"

    override fun describeConnectionInfo(): IConnectionInfoDefinition {
        return CONNECTION_INFO_DEFINITION
    }

    override fun describeTestConnectionResult(): ITestConnectionResultDefinition {
        return TestConnectionResultDefinition()
    }

    /**
     * Returns the same shared definition object on every call, whereas
     * describeTestConnectionResult builds a new one each time.
     */
    override fun describeCollectionResult(): ICollectionResultDefinition {
        return COLLECTION_RESULT_DEFINITION
    }

    override fun validateConnectionInfo(connectionInfo: ConnectionInfo): ITestConnectionResult {
        return describeConnectionInfo().validate(connectionInfo)
    }

    override fun testConnection(connectionInfo: ConnectionInfo): ITestConnectionResult {
        // The finally block clears SharedConnectionInfo even when the test throws, so these
        // settings are not left in place once the call ends.
        return try {
            SharedConnectionInfo
                .set(connectionInfo)
            Tester.testConnection()
        } finally {
            SharedConnectionInfo
                .unset()
        }
    }

    @Throws(ExUnoException::class)
    override fun collect(connectionInfo: ConnectionInfo): ICollectionResult {
        // Uses the same set-then-unset pattern as testConnection; an ExUnoException from the
        // collector still propagates after the info is cleared.
        return try {
            SharedConnectionInfo
                .set(connectionInfo)
            Collector.collect()
        } finally {
            SharedConnectionInfo
                .unset()
        }
    }
}
