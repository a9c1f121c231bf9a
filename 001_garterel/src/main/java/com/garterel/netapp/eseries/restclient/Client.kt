package com.garterel.netapp.eseries.restclient

import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.netapp.eseries.Constants.SUCCESS
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.github.kittinunf.fuel.core.HttpException
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.httpDelete
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import java.io.Closeable
import java.net.ConnectException
import java.net.UnknownHostException
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * Client for making requests to E-Series
 *
 * @param host E-Series Host
 * @param port E-Series API Access Port
 * @param protocol Protocol used to reach the host (e.g. http or https)
 * @param username Username for the E-Series Host
 * @param password Password associated with the above username
 */
class Client(
    private val host: String,
    private val port: String,
    protocol: String,
    private val username: String,
    password: String
) : Closeable {

    private val protocol = protocol.toLowerCase()
    private val loginEndpoint = "devmgr/utils/login"
    private val loginBody = JsonObject().apply {
        addProperty("userId", username)
        addProperty("password", password)
    }.toString()
    private var jsessionID: String = ""

    init {
        // Accept any certificate and host name presented by the host
        FuelManager.instance.socketFactory = TrustAllSSLCertificates()
        FuelManager.instance.hostnameVerifier = VerifyAllHostnames()
    }

    /**
     * Defines SSL Factory credentials as well
     * as the trust manager to use.
     */
    private fun TrustAllSSLCertificates(): SSLSocketFactory {

        class TrustAllX509TrustManager : X509TrustManager {

            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

            override fun getAcceptedIssuers(): Array<X509Certificate>? = null
        }

        val trustAllCertificates: Array<TrustManager> = arrayOf(TrustAllX509TrustManager())
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, trustAllCertificates, null)
        return sslContext.socketFactory
    }

    private class VerifyAllHostnames : HostnameVerifier {
        override fun verify(string: String, ssl: SSLSession): Boolean {
            return true
        }
    }

    /**
     * Attempts to log into the host and username provided upon creation of this object
     * @return String status of attempt, "Success" will mean success.
     */
    fun login(): String {

        val loginMessage: String =
            "Attempting to log in to host [$host] with user [$username]"

        ExUnoLogger.debug(loginMessage)
        ExUnoTimer.captureTime(loginMessage)

        FuelManager.instance.baseHeaders = mapOf(
            "Accept" to "application/json",
            "Content-Type" to "application/json",
            "Cache-Control" to "no-cache"
        )

        val uri = "$protocol://$host:$port/$loginEndpoint"
        val (_, response, result) = uri
            .httpPost()
            .body(loginBody)
            .responseString()

        ExUnoTimer.logSecondsSince(loginMessage)

        // Let's see if we failed...
        if (result !is Result.Success) {
            ExUnoLogger.info("Contact to endpoint [$uri] resulted in failure with response [$result].")

            val (_, error) = result
            if (error != null) {
                if (error.exception is UnknownHostException) {
                    return "Failed to Login. Unknown host."
                } else if (error.exception is ConnectException) {
                    return "Failed to Login. This could be caused by an incorrect port."
                } else if (error.exception is HttpException) {
                    return "Failed to Login. This could be caused by an incorrect username or password."
                }
            }

            return "Unknown connection problem"
        }

        // A successful response was received, but it doesn't have any headers
        if (response.headers.isEmpty()) {

            return "Failed to Login. Response did not contain 'httpResponseHeaders'"
        }

        // A successful response was received, but it doesn't have any cookie information
        if (!response.headers.containsKey("Set-Cookie")) {

            return "Failed to Login. Response did not contain 'Set-Cookie'"
        }

        // Contact to login endpoint was successful, and JSESSIONID has been retrieved.
        // Lets grab it for future requests
        // Set-Cookie: [JSESSIONID=<session-id>; Path=/devmgr; Secure; HttpOnly; HttpOnly]
        var setCookieStr = response.headers["Set-Cookie"].toString()
        if (setCookieStr.startsWith("[")) {

            setCookieStr = setCookieStr.replaceFirst("[", "")
        }
        if (setCookieStr.endsWith("]")) {

            setCookieStr = setCookieStr.reversed().replaceFirst("]", "").reversed()
        }

        for (item in setCookieStr.split(";")) {

            if (item.startsWith("JSESSIONID=")) {

                jsessionID = item

                break
            }
        }

        return if (jsessionID.isNotEmpty() && jsessionID.isNotBlank()) {

            SUCCESS

        } else {

            "Failed to Login. JSESSIONID is missing or empty"
        }
    }

    /**
     * Method for retrieving a JsonObject from a REST endpoint
     *
     * @param endpoint Name of REST endpoint
     */
    fun getJSONObject(endpoint: String): JsonObject {

        val result: String = get(endpoint)

        return if (result.isEmpty()) {

            JsonObject()

        } else {

            Gson().fromJson(result, JsonObject::class.java)
        }
    }

    /**
     * Method for retrieving a JsonArray from a REST endpoint
     *
     * @param endpoint Name of REST endpoint
     */
    fun getJSONArray(endpoint: String): JsonArray {

        val result: String = get(endpoint)

        return if (result.isEmpty()) {

            JsonArray()

        } else {

            Gson().fromJson(result, JsonArray::class.java)
        }
    }

    /**
     * Logs out of the E-Series Host
     */
    fun logout(): Boolean {

        FuelManager.instance.baseHeaders = mapOf(
            "Accept" to "application/json",
            "Content-Type" to "application/json",
            "Cookie" to jsessionID
        )

        val logOutMessage: String = "Attempting to log out from host [$host] with user [$username]"

        ExUnoTimer.captureTime(logOutMessage)

        val (_, _, result) = "$protocol://$host:$port/$loginEndpoint"
            .httpDelete()
            .responseString()

        ExUnoTimer.logSecondsSince(logOutMessage)

        if (result is Result.Success) {

            // Clear saved JSESSIONID
            jsessionID = ""

            return true
        }

        return false
    }

    /**
     * Method for closing the current session
     */
    override fun close() {
        logout()
    }

    /**
     * Method for GET calls against given endpoint
     *
     * @param endpoint Name of REST endpoint
     */
    private fun get(endpoint: String): String {

        if (jsessionID.isEmpty()) {

            ExUnoLogger.error("jsessionID is null or empty! Remember to login before attempting to retrieve data from an endpoint.")

            return ""
        }

        val getMessage: String =
            "Running GET command against endpoint [$endpoint] with user [$username]"

        ExUnoLogger.debug(getMessage)
        ExUnoTimer.captureTime(getMessage)

        FuelManager.instance.baseHeaders = mapOf(
            "Accept" to "application/json",
            "Content-Type" to "application/json",
            "Cache-Control" to "no-cache",
            "Cookie" to jsessionID
        )

        val target = "$protocol://$host:$port/$endpoint"

        val (_, _, result) = target
            .httpGet()
            .responseString()

        ExUnoTimer.logSecondsSince(getMessage)

        if (result is Result.Success) {

            return result.value

        } else {

            val dataString = result.toString()

            if (dataString.contains("HTTP Exception 401 Unauthorized")) {

                ExUnoLogger.error("Invalid JSESSIONID given: $result")

            } else {

                ExUnoLogger.error("Error encountered during GET call: $result")
            }
        }

        return ""
    }
}
