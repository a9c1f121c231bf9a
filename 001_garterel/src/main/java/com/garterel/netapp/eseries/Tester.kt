/*
 * Checks the E Series collector's connection. testConnection times the run, always runs the login
 * test, and runs the data retrieval test only when login passes; both are recorded as critical
 * results. Each test builds its own Client from the five positional client parameters that
 * SharedConnectionInfo returns for the current thread, so SharedConnectionInfo.set must already
 * have run on this thread or a parent thread.
 */
package com.garterel.netapp.eseries

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoTestConnectionResult
import com.garterel.exuno.result.ExUnoTestResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.netapp.eseries.Constants.SUCCESS
import com.garterel.netapp.eseries.restclient.Client

class Tester
{
    companion object
    {
        /**
         * Called to determine if the collector was able to establish a connection.
         */
        fun testConnection(): ITestConnectionResult
        {
            ExUnoTimer.captureTime("Test Connection")

            val testResults = ExUnoTestConnectionResult()

            val loginTestResult = loginTest()
            testResults.addCriticalResult(loginTestResult)

            // When login fails, the result holds only the login failure, since the data test would
            // need the same kind of session.
            if(loginTestResult.passed())
            {
                testResults.addCriticalResult(collectionTest())
            }

            ExUnoTimer.logSecondsSince("Test Connection")
            return testResults
        }


        /**
         * Attempts to login to the E Series API.
         */
        fun loginTest(): ExUnoTestResult
        {
            val testName = "Session Creation Test"

            ExUnoLogger.debug("Executing Test: $testName")

            val clientParams = SharedConnectionInfo.getClientParams()

            // The indexes follow the key order host, port, protocol, username, password in
            // SharedConnectionInfo, where port was already defaulted to 8080 for http and 8443
            // otherwise.
            val host = clientParams[0]
            val port = clientParams[1]
            val protocol = clientParams[2]
            val username = clientParams[3]
            val password = clientParams[4]

            val client = Client(host,port,protocol,username,password)
            val loginResult = client.login()
            client.logout()

            // Only the exact SUCCESS value passes; any other value returned by login gives a
            // failed result.
            if(loginResult == SUCCESS)
            {
                val message = "Successfully created session"
                ExUnoLogger.debug(message)
                return ExUnoTestResult(testName,message,true)
            }
            else
            {
                val message = "Unable to create session"
                ExUnoLogger.debug(message)
                return ExUnoTestResult(testName,message,false)
            }
        }


        /**
         * Attempts to collect data from the E Series API.
         */
        fun collectionTest(): ExUnoTestResult
        {
            val testName = "Data Retrieval Test"

            ExUnoLogger.debug("Executing Test: $testName")

            val clientParams = SharedConnectionInfo.getClientParams()

            val host = clientParams[0]
            val port = clientParams[1]
            val protocol = clientParams[2]
            val username = clientParams[3]
            val password = clientParams[4]

            val client = Client(host,port,protocol,username,password)

            // Only ExUnoException becomes a failed result; other exceptions propagate, and the
            // finally block logs out in every case.
            return try
            {
                client.login()

                val storageSystems = client.getJSONArray("devmgr/v2/storage-systems")

                // Passes only when the list is non-empty and its first element has an id member,
                // so an empty list fails.
                if(storageSystems.size() > 0 && storageSystems[0].asJsonObject["id"] != null)
                {
                    val message = "Successfully retrieved data"
                    ExUnoLogger.debug(message)
                    ExUnoTestResult(testName, message, true)
                }
                else
                {
                    val message = "Unable to retrieve data"
                    ExUnoLogger.debug(message)
                    ExUnoTestResult(testName, message, false)
                }
            }
            catch (e: ExUnoException)
            {
                val message = "Unable to retrieve data"
                ExUnoLogger.debug(message)
                ExUnoTestResult(testName, message, false)
            }
            finally
            {
                client.logout()
            }
        }
    }
}
