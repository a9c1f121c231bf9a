/*
 * Builds one connection-test result definition holding two test results: the collection test
 * defined by the package's type and name constants, and the result definition that Fips140
 * provides.
 */
package com.garterel.netapp.ocum.definitions

import com.garterel.exuno.definition.TestConnectionResultDefinition
import com.garterel.exuno.definition.TestResultDefinition
import com.garterel.netapp.ocum.COLLECTION_TEST_NAME
import com.garterel.netapp.ocum.COLLECTION_TEST_TYPE
import com.garterel.vertxuno.Fips140

object NetAppOCUMTestConnectionResultDefinition {
    val definition = TestConnectionResultDefinition()
        .withTestResult(TestResultDefinition(COLLECTION_TEST_TYPE, COLLECTION_TEST_NAME))
        .withTestResult(Fips140.TEST_RESULT_DEFINITION)
}
