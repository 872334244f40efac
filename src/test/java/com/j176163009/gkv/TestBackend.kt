/*
 * Holds one backend server for the whole test JVM and points the app at it through the gkv.api.url
 * system property. Tests choose answer sets with use or serve, read what the app sent with take,
 * and simulate a dead server with offline. waitUntil and idleFor pump the Robolectric main looper.
 * This is needed because answers arrive on io threads and their results are posted back to the
 * main thread.
 */
package com.j176163009.gkv

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The API stand-in every test talks to, started once; the app is pointed at it before
 * RetrofitHelper is first loaded.
 */
object TestBackend {

    private val defaultData = File("stubs/backend-data")

    /**
     * Remembered so offline can restart the server on the same port, keeping the url already in
     * the system property valid.
     */
    private var port = 0

    /**
     * Initialised on first access to TestBackend, which starts the server and sets the property;
     * the setter is private, so only offline swaps it.
     */
    var server: BackendStandIn = start(0)
        private set

    private fun start(port: Int): BackendStandIn {
        val started = BackendStandIn.start(port, defaultData)
        this.port = started.port()
        System.setProperty("gkv.api.url", started.url())
        return started
    }

    /** Default answers, overlaid by the named folders of src/test/resources/backend. */
    fun use(vararg scenarios: String) {
        serve(*scenarios)
        server.clearRequests()
    }

    /** As use, but the requests not taken yet stay: for answers that change between two steps. */
    fun serve(vararg scenarios: String) {
        // Scenario folders are listed before defaultData, so a scenario's files come first and the
        // defaults cover the rest; with no scenarios only the defaults are used.
        server.useData(*(scenarios.map { File("src/test/resources/backend/$it") } + defaultData).toTypedArray())
    }

    /** Runs block with the server down, so requests meet a refused connection. */
    fun offline(block: () -> Unit) {
        // The server is down only while block runs; restarting in finally brings it back even if
        // block throws.
        server.stop()
        try {
            block()
        } finally {
            server = start(port)
        }
    }

    /** The next request to path, running the main looper meanwhile. */
    fun take(path: String): BackendStandIn.Recorded {
        var request: BackendStandIn.Recorded? = null
        // Polls with a zero wait between looper runs, so requests the app makes from main-thread
        // callbacks still get sent; it fails after 20 s if none arrives.
        waitUntil { request = server.takeRequest(path, 0); request != null }
        return request!!
    }
}

/** Runs the main looper until cond holds, for answers that arrive from the io threads. */
fun waitUntil(cond: () -> Boolean) {
    // The deadline is 20 s of wall time; the 10 ms sleep gives io threads time to progress between
    // checks.
    val end = System.currentTimeMillis() + 20000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // cond is checked after idling, so any queued main-thread work it depends on has already
        // run.
        if (cond()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
        Thread.sleep(10)
    }
}

/** Lets delayed main-thread work (dialog minimum times, countdown ticks) run. */
fun idleFor(seconds: Long) {
    // Advances the looper's clock, running tasks delayed up to that many seconds without waiting
    // in real time.
    shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
}
