package com.garterel.netapp.ocum.definitions

import com.garterel.exuno.definition.TestConnectionResultDefinition
import com.garterel.exuno.definition.TestResultDefinition
import com.garterel.vertxuno.Fips140

/**
 * Reports two test results: the collection test and the FIPS 140 check from Fips140.
 */
object NetAppOCUMTestConnectionResultDefinition {
    val definition = TestConnectionResultDefinition()
        .withTestResult(TestResultDefinition("collection_test", "Collection Test"))
        .withTestResult(Fips140.TEST_RESULT_DEFINITION)
}
