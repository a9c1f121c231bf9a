// Stand-in for the monitoring host: creates a collector, fills in the setting defaults, runs one action and prints JSON.
package standin

import com.garterel.exuno.ISelfDescribingDataCollector
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.IMetric
import com.garterel.exuno.result.ITestConnectionResult
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlin.system.exitProcess

object HostRunner {
    private const val USAGE = "usage: HostRunner <collector class> <describe|validate|test|collect> [key=value ...]"
    private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

    /** The settings, each one left unset filled with the default the collector's connection-info definition declares. */
    fun connectionInfo(collector: ISelfDescribingDataCollector, settings: Map<String, String>): ConnectionInfo {
        val defaults = collector.describeConnectionInfo().parameters
            .filter { it.defaultValue != null && it.key !in settings }
            .associate { it.key to it.defaultValue }
        return ConnectionInfo(defaults + settings)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        if (args.isEmpty()) return println(USAGE)
        if (args.size < 2 || args.drop(2).any { '=' !in it }) {
            System.err.println(USAGE)
            exitProcess(2)
        }
        val collectorClass = Class.forName(args[0]).kotlin
        val collector = (collectorClass.objectInstance ?: collectorClass.java.getDeclaredConstructor().newInstance()) as ISelfDescribingDataCollector
        val settings = args.drop(2).associate { it.substringBefore('=') to it.substringAfter('=') }
        try {
            val output = when (args[1]) {
                "describe" -> describe(collector)
                "validate" -> testResults(collector.validateConnectionInfo(connectionInfo(collector, settings)))
                "test" -> testResults(collector.testConnection(connectionInfo(collector, settings)))
                "collect" -> collect(collector, connectionInfo(collector, settings))
                else -> {
                    System.err.println(USAGE)
                    exitProcess(2)
                }
            }
            println(gson.toJson(output))
        } catch (e: ExUnoException) {
            System.err.println(e.message)
            exitProcess(1)
        }
    }

    private fun describe(collector: ISelfDescribingDataCollector) = JsonObject().apply {
        addProperty("type", collector.getCollectorType())
        addProperty("label", collector.getCollectorLabel())
        addProperty("description", collector.getCollectorDescription())
        addProperty("version", collector.getCollectorVersion())
        addProperty("endpoint_description", collector.getEndpointDescription())
        add("connection_info", gson.toJsonTree(collector.describeConnectionInfo()))
        add("test_connection_result", gson.toJsonTree(collector.describeTestConnectionResult()))
        val collectionResult = collector.describeCollectionResult()
        add("resources", gson.toJsonTree(collectionResult.resourceDefinitions))
        add("relationships", JsonArray().apply {
            collectionResult.relationshipDefinitions.forEach {
                add(JsonObject().apply {
                    addProperty("parent", it.resourceOneType)
                    addProperty("child", it.resourceTwoType)
                })
            }
        })
    }

    private fun testResults(result: ITestConnectionResult) = JsonObject().apply {
        addProperty("passed", result.passed())
        add("results", JsonArray().apply {
            result.testResults.forEach {
                add(JsonObject().apply {
                    addProperty("name", it.testName)
                    addProperty("passed", it.passed())
                    addProperty("message", it.message)
                })
            }
        })
    }

    private fun collect(collector: ISelfDescribingDataCollector, connectionInfo: ConnectionInfo) = JsonObject().apply {
        val result = collector.collect(connectionInfo)
        add("resources", JsonArray().apply {
            result.resources.forEach { resource ->
                add(JsonObject().apply {
                    addProperty("type", resource.type)
                    addProperty("name", resource.name)
                    addProperty("id", resource.uniqueId)
                    add("keys", metrics(resource.keys))
                    add("metrics", metrics(resource.metrics))
                    add("events", JsonArray().apply {
                        resource.events.forEach {
                            add(JsonObject().apply {
                                addProperty("type", it.type)
                                addProperty("severity", it.severity?.name)
                                addProperty("message", it.message)
                                addProperty("timestamp", it.timestamp?.toInstant()?.toString())
                            })
                        }
                    })
                })
            }
        })
        add("relationships", JsonArray().apply {
            result.relationships.forEach {
                add(JsonObject().apply {
                    addProperty("parent", it.resourceOneId)
                    addProperty("child", it.resourceTwoId)
                })
            }
        })
    }

    private fun metrics(metrics: List<IMetric>) = JsonObject().apply {
        metrics.forEach {
            val value: JsonElement? = it.numberValue?.let(::JsonPrimitive) ?: it.booleanValue?.let(::JsonPrimitive)
                ?: it.stringValue?.let(::JsonPrimitive)
            add(it.type, value)
        }
    }
}
