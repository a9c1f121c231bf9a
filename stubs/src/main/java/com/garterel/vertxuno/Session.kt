// Stand-in for com.garterel.vertxuno (the maker's HTTP helper over Vert.x, not available): Session and collectFutures,
// as 002_ocum and 003_solidfire call them.
package com.garterel.vertxuno

import io.vertx.core.Future
import io.vertx.core.Vertx
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException

/** Owns a Vert.x instance; [run] blocks the calling thread until the block's future completes. */
class Session : AutoCloseable {
    private val vertx = Vertx.vertx()
    // One event-loop context, so the block and every completion handler of its requests run on one thread.
    private val context = vertx.orCreateContext

    fun <T> run(block: (Vertx) -> Future<T>): T {
        val result = CompletableFuture<T>()
        context.runOnContext {
            try {
                block(vertx).onComplete { if (it.succeeded()) result.complete(it.result()) else result.completeExceptionally(it.cause()) }
            } catch (e: Throwable) {
                result.completeExceptionally(e)
            }
        }
        try {
            return result.get()
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
    }

    override fun close() {
        vertx.close().toCompletionStage().toCompletableFuture().join()
    }
}

/** A future that completes, never failing, when all have completed: their outcomes in order. */
fun <T> List<Future<T>>.collectFutures(): Future<List<Result<T>>> =
    Future.join(this).transform {
        Future.succeededFuture(map { if (it.succeeded()) Result.success(it.result()) else Result.failure(it.cause()) })
    }
