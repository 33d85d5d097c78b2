package app.core.context

import android.content.Context
import app.core.KeyValueStore
import app.core.Logger
import app.core.intenthandler.IntentHandler
import app.core.model.Client
import app.core.model.PushIntent
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The push client's core: the application context, its store and client, and the intent handlers
 * that a push message is handed to.
 */
object AppContext {

    var initialized = false

    @JvmField
    var context: Context? = null

    var intentHandlers: List<IntentHandler> = emptyList()

    val logger = Logger()

    val store = KeyValueStore("core")

    @JvmStatic
    val executor: ExecutorService = Executors.newCachedThreadPool()

    private val clientLock = java.lang.Object()

    /**
     * Reading waits until the client exists (ClientCreationTask makes it on the executor).
     */
    @JvmStatic
    var client: Client? = null
        get() = synchronized(clientLock) {
            while (field == null) {
                clientLock.wait()
            }
            field
        }
        set(value) = synchronized(clientLock) {
            field = value
            clientLock.notifyAll()
        }

    /**
     * Hands a push message's intent to the handlers in turn until one has handled it.
     */
    @JvmStatic
    fun handleIntent(intent: PushIntent): Boolean = intentHandlers.any { it.handle(intent) }
}
