package com.garterel.netapp.solidfire

import com.garterel.exuno.ISelfDescribingDataCollector
import com.garterel.exuno.definition.ICollectionResultDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.ITestConnectionResultDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ICollectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.netapp.solidfire.definitions.NetAppSolidFireCollectionDefinition

class NetAppSolidFireDataCollector : ISelfDescribingDataCollector {
    /**
     * Custom Endpoint Description used within the UI.
     */
    override fun getEndpointDescription() = "NetApp Solidfire is a storage solution which can be used independently or as a part of NetApp's hyper converged cloud solution, NetApp HCI."
    /**
     * Used to uniquely identify this collector.
     */
    override fun getCollectorType() = "netapp.solidfire"
    /**
     * Custom [getCollectorType] Description used within the UI
     */
    override fun getCollectorDescription() = "When monitoring NetApp Solidfire, it is best to monitor cpu utilization, storage usage, and read and write latency and throughput on storage nodes."
    /**
     * Custom Vendor Tech Name, normally to be used within the UI.
     */
    override fun getCollectorLabel() = "NetApp SolidFire"
    /**
     * Collector Version, normally to be used within the UI.
     */
    override fun getCollectorVersion() = "1.0.5"
    /**
     * Describes the result of [ISelfDescribingDataCollector.testConnection] to inform the caller about the data you provide
     */
    override fun describeTestConnectionResult(): ITestConnectionResultDefinition = NetAppSolidFireTester.DEFINITION
    /**
     * Describes the result of [ISelfDescribingDataCollector.collect] to inform the caller about the data you provide
     */
    override fun describeCollectionResult(): ICollectionResultDefinition = NetAppSolidFireCollectionDefinition.DEFINITION
    /**
     * Describes the connection information that will be provided in [ISelfDescribingDataCollector.testConnection]
     * and [ISelfDescribingDataCollector.collect].
     */
    override fun describeConnectionInfo(): IConnectionInfoDefinition = NetAppSolidFireConnectionInfoDefinition.DEFINITION
    /**
     * Validates that the connection information matches the described definition.
     *
     * You can always return a test connection result indicating either success or the first failure encountered if any.
     */
    override fun validateConnectionInfo(connectionInfo: ConnectionInfo): ITestConnectionResult = describeConnectionInfo().validate(connectionInfo)
    /**
     * Tests the connection.
     *
     * Normally it is best practice to not fail fast here since knowing what failed and getting messages is more
     * useful for debugging the issue(s) with the test.
     */
    override fun testConnection(connectionInfo: ConnectionInfo) = NetAppSolidFireTester.testConnection(connectionInfo)
    /**
     * Performs all necessary data collection using the provided connection info.
     *
     * Recommended best practice is to first validate the connection info as using [validateConnectionInfo].
     */
    override fun collect(connectionInfo: ConnectionInfo): ICollectionResult = NetAppSolidFireCollector.collect(connectionInfo)
}
