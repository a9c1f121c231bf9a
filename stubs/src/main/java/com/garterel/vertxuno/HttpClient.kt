// Stand-in for com.garterel.vertxuno (the maker's HTTP helper over Vert.x, not available): the HTTP clients and request
// parts, as 002_ocum and 003_solidfire call them.
package com.garterel.vertxuno

import com.garterel.exuno.logging.ExUnoLogger
import io.vertx.core.Future
import io.vertx.core.Promise
import io.vertx.core.Vertx
import io.vertx.core.buffer.Buffer
import io.vertx.core.http.HttpMethod
import io.vertx.core.json.JsonObject
import io.vertx.ext.web.client.HttpResponse
import io.vertx.ext.web.client.WebClient
import io.vertx.ext.web.client.WebClientOptions
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.time.Duration
import javax.net.ssl.SSLException

class Header(val name: String, val value: String, val sensitive: Boolean = false) {
    override fun toString() = "$name: ${if (sensitive) "****" else value}"
}

class QueryParam(val name: String, val value: String, val sensitive: Boolean = false)

class RequestUri(val path: String, val queryParams: Iterable<QueryParam>)

class AbsoluteUri(
    val address: InetSocketAddress,
    val path: String,
    val queryParams: Iterable<QueryParam>?,
    val fragment: String?,
    val ssl: Boolean
) {
    /** Path and URL-encoded query, as sent on the request line. */
    val requestUri: String
        get() = path + query { URLEncoder.encode(it.value, Charsets.UTF_8) }

    private fun query(value: (QueryParam) -> String): String {
        val params = queryParams?.toList().orEmpty()
        return if (params.isEmpty()) "" else params.joinToString("&", "?") { URLEncoder.encode(it.name, Charsets.UTF_8) + "=" + value(it) }
    }

    /** The URL with sensitive query values masked, for messages and logs. */
    override fun toString(): String {
        val host = address.hostString.let { if (':' in it) "[$it]" else it }
        return "${if (ssl) "https" else "http"}://$host:${address.port}$path" +
            query { if (it.sensitive) "****" else URLEncoder.encode(it.value, Charsets.UTF_8) } +
            (fragment?.let { "#$it" } ?: "")
    }
}

/** HTTP(S) requests on [vertx]: each with [timeout], failing with [Exception], and for a non-2xx answer [UnexpectedStatusCodeException]. */
class HttpClient(vertx: Vertx, private val timeout: Duration, tls: TlsVerificationPolicy) {
    open class Exception(message: String, cause: Throwable? = null) : java.lang.Exception(message, cause)

    class UnexpectedStatusCodeException(val response: HttpResponse<Buffer>) :
        Exception("Unexpected status code ${response.statusCode()} ${response.statusMessage()}")

    private val client = WebClient.create(
        vertx,
        WebClientOptions()
            .setConnectTimeout(timeout.toMillis().toInt())
            .setTrustAll(tls == TlsVerificationPolicy.NoVerify)
            .setVerifyHost(tls == TlsVerificationPolicy.Verify)
    )

    fun request(method: HttpMethod, uri: AbsoluteUri, body: JsonObject?, headers: List<Header>): Future<HttpResponse<Buffer>> {
        ExUnoLogger.debug("$method $uri $headers")
        val request = client.request(method, uri.address.port, uri.address.hostString, uri.requestUri)
            .ssl(uri.ssl)
            .timeout(timeout.toMillis())
        headers.forEach { request.putHeader(it.name, it.value) }
        return (if (body == null) request.send() else request.sendJsonObject(body)).transform {
            when {
                it.failed() -> Future.failedFuture(failure(uri, it.cause()))
                it.result().statusCode() in 200..299 -> Future.succeededFuture(it.result())
                else -> Future.failedFuture(UnexpectedStatusCodeException(it.result()))
            }
        }
    }

    private fun failure(uri: AbsoluteUri, cause: Throwable): Exception =
        if (generateSequence(cause) { it.cause }.any { it is SSLException })
            Exception("Failed to establish an SSL connection to $uri: ${cause.message}", cause)
        else
            Exception("Request to $uri failed: ${cause.message}", cause)

    fun close() {
        client.close()
    }
}

/** HTTPS requests to [host], at most [maxConcurrentRequests] at once; the rest wait their turn. */
class WebServiceClient(
    vertx: Vertx,
    private val host: InetSocketAddress,
    timeout: Duration,
    private val maxConcurrentRequests: Int,
    tls: TlsConfig
) {
    private val client = HttpClient(vertx, timeout, tls.verification)
    private val waiting = ArrayDeque<() -> Unit>()
    private var running = 0

    fun request(method: HttpMethod, uri: RequestUri, headers: List<Header>): Future<HttpResponse<Buffer>> {
        val promise = Promise.promise<HttpResponse<Buffer>>()
        val send = {
            client.request(method, AbsoluteUri(host, uri.path, uri.queryParams, null, true), null, headers)
                .onComplete { finished(); promise.handle(it) }
            Unit
        }
        val startNow = synchronized(this) {
            (running < maxConcurrentRequests).also { if (it) running++ else waiting.addLast(send) }
        }
        if (startNow) send()
        return promise.future()
    }

    private fun finished() {
        val next = synchronized(this) { waiting.removeFirstOrNull().also { if (it == null) running-- } }
        next?.invoke()
    }

    fun close() {
        client.close()
    }
}
