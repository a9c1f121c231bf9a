/*
 * Describes one NetApp API call through its path, type, resource definition, query parameters and
 * first-page flag, along with a promise and a nullable result slot for its outcome. The type
 * selects a fixed media-type string. Each endpoint can hold keyed child endpoints and a list of
 * further pages, which lets calls form a tree.
 */
package com.garterel.netapp.ocum

import com.garterel.netapp.ocum.definitions.resources.NetAppResourceDefinition
import io.vertx.core.Promise
import com.garterel.vertxuno.QueryParam
import com.google.gson.JsonObject

/**
 * Breaks the API calls down into a tree structure and defines the attributes of each endpoint.
 */
open class Endpoint(val path: String,
               val type: Type,
               val resourceDefinition: NetAppResourceDefinition,
               val queryParams:Iterable<QueryParam> = listOf(),
               val isFirstPage: Boolean = true) {

    /**
     * Each instance creates its own promise at construction.
     */
    val promise: Promise<Endpoint> = Promise.promise()

    /**
     * Stays null until a response is stored.
     */
    var result: JsonObject? = null

    /**
     * SYSTEM maps to an empty string, and every other type has its own fixed media type.
     */
    val objectType = when(type) {
        Type.ADDITIONAL -> "application/vnd.netapp.object.inventory.capacity.hal+json"
        Type.HEALTH -> "application/vnd.netapp.object.inventory.health.hal+json"
        Type.DETAIL -> "application/vnd.netapp.object.config.hal+json"
        Type.MAIN -> "application/vnd.netapp.object.inventory.performance.hal+json"
        Type.EVENT_V1 -> "application/vnd.netapp.object.inventory.hal+json"
        Type.EVENT_V2 -> "application/json"
        Type.SYSTEM -> ""
    }

    /**
     * Children are keyed by Long, so a second child stored under the same key replaces the first.
     * Pages keep their insertion order.
     */
    val childEndpoints: MutableMap<Long, Endpoint> = mutableMapOf()
    val pagedEndpoints: MutableList<Endpoint> = mutableListOf()

    enum class Type {
        HEALTH, ADDITIONAL, DETAIL, MAIN, EVENT_V1, EVENT_V2, SYSTEM
    }
}
