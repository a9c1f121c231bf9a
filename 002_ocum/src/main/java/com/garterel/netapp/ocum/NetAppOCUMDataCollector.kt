/*
 * Registers a self-describing collector that gathers NetApp storage data from NetApp Unified
 * Manager. It reports its type, label, version and result definitions to the framework. Testing
 * and collecting both parse the raw ConnectionInfo into a TypedConnectionInfo and pass it to the
 * testConnection and collect overloads that take the typed form. Validation and connection tests
 * each add a Fips140 check to their result.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.ISelfDescribingDataCollector
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.ICollectionResultDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.ITestConnectionResultDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoTestConnectionResult
import com.garterel.exuno.result.ICollectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.netapp.ocum.definitions.NetAppOCUMTestConnectionResultDefinition
import com.garterel.vertxuno.Fips140

class NetAppOCUMDataCollector : ISelfDescribingDataCollector {
    override fun getEndpointDescription() = "Collects data about NetApp storage devices from NetApp Unified Manager"

    override fun describeTestConnectionResult(): ITestConnectionResultDefinition = NetAppOCUMTestConnectionResultDefinition.definition

    override fun describeCollectionResult(): ICollectionResultDefinition = COLLECTION_RESULT_DEFINITION

    override fun describeConnectionInfo(): IConnectionInfoDefinition = CONNECTION_INFO_DEFINITION

    /**
     * Runs the connection-info definition's own validation first, then adds the Fips140 result to
     * the same result object, so both outcomes are reported together.
     */
    override fun validateConnectionInfo(connectionInfo: ConnectionInfo): ITestConnectionResult = ExUnoTestConnectionResult(describeConnectionInfo().validate(connectionInfo)).apply {
        addTestResult(Fips140.validateConnectionInfo(connectionInfo))
    }

    override fun getCollectorType() = "netapp_ocum"
    override fun getCollectorDescription() = "VMware Data Collector for NetApp OCUM"
    override fun getCollectorLabel() = "NetApp OCUM"
    override fun getCollectorVersion() = "2.6.2"

    /**
     * TypedConnectionInfo.parse runs before the typed test, but the Fips140 check is applied to
     * the raw, unparsed connectionInfo.
     */
    override fun testConnection(connectionInfo: ConnectionInfo): ITestConnectionResult = ExUnoTestConnectionResult(testConnection(TypedConnectionInfo.parse(connectionInfo))).apply {
        addTestResult(Fips140.validateConnectionInfo(connectionInfo))
    }

    @Throws(ExUnoException::class)
    override fun collect(connectionInfo: ConnectionInfo): ICollectionResult = collect(TypedConnectionInfo.parse(connectionInfo))
}
