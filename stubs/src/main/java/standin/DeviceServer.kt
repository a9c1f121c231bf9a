// Stand-in for the devices the three parts talk to: the NetApp E-Series array REST API (001), the OCUM server REST API (002)
// and the SolidFire cluster JSON-RPC API (003). It computes nothing: it answers each request from a file of one data folder.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.security.KeyStore
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.system.exitProcess

class DeviceServer(
    private val dataDir: File,
    private val username: String,
    private val password: String,
    private val https: Boolean,
    private val port: Int = 0,
) {
    private val basic = "Basic " + Base64.getEncoder().encodeToString("$username:$password".toByteArray(Charsets.UTF_8))
    private val sessions = ConcurrentHashMap.newKeySet<String>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    fun start(): Int {
        // Listens on the loopback address only, so unlike a real array or server it can be reached
        // only from the same machine.
        val address = InetSocketAddress("127.0.0.1", port)
        val srv = if (https) HttpsServer.create(address, 0).apply { httpsConfigurator = HttpsConfigurator(selfSignedContext()) }
        else HttpServer.create(address, 0)
        executor = Executors.newCachedThreadPool().also { srv.executor = it }
        srv.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        srv.start()
        server = srv
        return srv.address.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        when {
            path == "/devmgr/utils/login" && ex.requestMethod == "POST" -> {
                val body = runCatching { JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject }.getOrNull()
                if (body?.get("userId")?.asString != username || body.get("password")?.asString != password) return error(ex, 401, "Unauthorized")
                val id = UUID.randomUUID().toString().replace("-", "")
                sessions.add(id)
                ex.responseHeaders.add("Set-Cookie", "JSESSIONID=$id; Path=/devmgr")
                send(ex, 200, "{}")
            }
            // Logout ends the session its cookie names; without a live session it is refused.
            path == "/devmgr/utils/login" && ex.requestMethod == "DELETE" ->
                if (sessionOf(ex)?.let { sessions.remove(it) } == true) send(ex, 204, null) else error(ex, 401, "Unauthorized")
            path.startsWith("/json-rpc/") && ex.requestMethod == "POST" -> {
                if (ex.requestHeaders.getFirst("Authorization") != basic) return error(ex, 401, "Unauthorized")
                val body = runCatching { JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject }.getOrNull()
                val method = body?.get("method")?.asString ?: ""
                // Only the method name picks the answer: the request's params and id are ignored
                // and the file's text is sent as it is. A JSON-RPC answer, by that standard,
                // carries the id of the request it answers, so here the id is whatever the file
                // holds.
                val file = File(dataDir, "$method.json")
                if (method.isEmpty() || !file.isFile) {
                    val e = JsonObject().apply { addProperty("code", 500); addProperty("name", "xUnknownAPIMethod"); addProperty("message", "Unknown method $method") }
                    return send(ex, 200, JsonObject().apply { add("error", e) }.toString())
                }
                send(ex, 200, file.readText())
            }
            ex.requestMethod == "GET" -> {
                val authorized = if (path.startsWith("/devmgr/")) sessionOf(ex)?.let { it in sessions } == true
                else ex.requestHeaders.getFirst("Authorization") == basic
                if (!authorized) return error(ex, 401, "Unauthorized")
                val base = path.trimStart('/')
                val kind = Regex("""\.(\w+)\.hal\+json""").find(ex.requestHeaders.getFirst("Accept") ?: "")?.groupValues?.get(1)
                val file = listOfNotNull(kind?.takeIf { it in KINDS }?.let { "$base.$it.json" }, "$base.json")
                    .map { File(dataDir, it) }.firstOrNull { it.isFile } ?: return error(ex, 404, "Not found: $path")
                val limit = query(ex)["limit"]?.toIntOrNull() ?: return send(ex, 200, file.readText())
                send(ex, 200, sliced(JsonParser.parseString(file.readText()), limit).toString())
            }
            else -> error(ex, 404, "Not found: ${ex.requestMethod} $path")
        }
    }

    // Keeps the first `limit` elements of the single list under `_embedded`; `totalCount` is left as the file gives it.
    private fun sliced(json: JsonElement, limit: Int): JsonElement {
        val embedded = (json as? JsonObject)?.get("_embedded") as? JsonObject ?: return json
        for (key in embedded.keySet().toList()) {
            val list = embedded.get(key) as? JsonArray ?: continue
            embedded.add(key, JsonArray().apply { list.take(limit).forEach { add(it) } })
        }
        return json
    }

    private fun sessionOf(ex: HttpExchange): String? =
        ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }.map { it.trim() }
            .firstOrNull { it.startsWith("JSESSIONID=") }?.removePrefix("JSESSIONID=")

    private fun query(ex: HttpExchange): Map<String, String> =
        (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
            val kv = it.split("=", limit = 2)
            URLDecoder.decode(kv[0], Charsets.UTF_8) to URLDecoder.decode(kv.getOrElse(1) { "" }, Charsets.UTF_8)
        }

    private fun error(ex: HttpExchange, status: Int, message: String) =
        send(ex, status, JsonObject().apply {
            add("error", JsonObject().apply { addProperty("code", status); addProperty("message", message) })
        }.toString())

    private fun send(ex: HttpExchange, status: Int, body: String?) {
        ex.responseHeaders.set("Content-Type", "application/json")
        val bytes = body?.toByteArray(Charsets.UTF_8)
        ex.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
        bytes?.let { ex.responseBody.write(it) }
    }

    // A fresh self-signed certificate for 127.0.0.1/localhost, made with the running JDK's keytool into a temp keystore.
    private fun selfSignedContext(): SSLContext {
        val dir = Files.createTempDirectory("deviceserver").toFile()
        val store = File(dir, "server.p12")
        val pass = UUID.randomUUID().toString()
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
            "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
            "-storetype", "PKCS12", "-keystore", store.path, "-storepass", pass, "-keypass", pass,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
        check(process.waitFor() == 0) { "keytool failed: $output" }
        val keyStore = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, pass.toCharArray()) } }
        store.delete()
        dir.delete()
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, pass.toCharArray()) }
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    companion object {
        private val KINDS = setOf("performance", "capacity", "health", "config")
    }
}

fun main(args: Array<String>) {
    if (args.size != 5 || args[4] !in setOf("http", "https")) {
        System.err.println("usage: DeviceServer <dataDir> <port> <username> <password> <http|https>")
        exitProcess(2)
    }
    val port = DeviceServer(File(args[0]), args[2], args[3], args[4] == "https", args[1].toInt()).start()
    println("listening on ${args[4]}://127.0.0.1:$port")
}
