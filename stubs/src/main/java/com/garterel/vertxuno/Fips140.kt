// Stand-in for com.garterel.vertxuno (the maker's HTTP helper over Vert.x, not available): the FIPS 140 setting and
// its check, as 002_ocum calls them.
package com.garterel.vertxuno

import com.garterel.exuno.definition.BooleanParameterDefinition
import com.garterel.exuno.definition.GroupDefinition
import com.garterel.exuno.definition.TestResultDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoTestResult
import com.garterel.exuno.result.ITestResult

/** FIPS 140 mode: when on, the server certificate must be verified (`ssl_config` "Verify"). */
object Fips140 {
    const val FIPS_140_MODE = "fips_140_mode"
    private const val TEST_KEY = "fips_140"

    val CONNECTION_INFO_GROUP_DEFINITION: GroupDefinition = GroupDefinition("fips_140", "FIPS 140").asAdvanced().with(
        BooleanParameterDefinition(FIPS_140_MODE).asOptionalWithDefault(false)
            .withDescription("When true, the connection must verify the server certificate (SSL Configuration \"Verify\").")
    )

    val TEST_RESULT_DEFINITION = TestResultDefinition(TEST_KEY, "FIPS 140")

    fun validateConnectionInfo(connectionInfo: ConnectionInfo): ITestResult {
        val compliant = !connectionInfo.getBoolean(FIPS_140_MODE) || connectionInfo.get("ssl_config") == "Verify"
        return ExUnoTestResult(
            TEST_KEY,
            if (compliant) "" else "FIPS 140 mode requires SSL Configuration \"Verify\"",
            compliant
        )
    }
}
