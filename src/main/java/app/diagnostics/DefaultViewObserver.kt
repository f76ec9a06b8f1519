package app.diagnostics

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import app.visibility.BackgroundStateObserver
import app.visibility.DefaultViewObserverEntry
import app.visibility.ViewObserver
import app.visibility.ViewObserver.Companion.createEntry
import app.visibility.ViewObserverContext
import app.visibility.ViewObserverEntry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches one view on the main thread: on layout, scroll, draw, app background changes and every
 * [CHECK_INTERVAL_MILLIS] while started, it measures the view and hands the entry to each context
 * still valid. It stops by itself once every context is done.
 */
class DefaultViewObserver<T : ViewObserverEntry>(
    private var view: View?,
    private val currentObserverEntry: (view: View, inBackground: Boolean) -> T?,
) : ViewObserver() {
    private val contexts = CopyOnWriteArrayList<ViewObserverContext<ViewObserverEntry>>()
    private val handler = Handler(Looper.getMainLooper())
    private var started = false
    private var observeInBackground = false

    private val tick = object : Runnable {
        override fun run() {
            observe(observeInBackground)
            if (started) handler.postDelayed(this, CHECK_INTERVAL_MILLIS)
        }
    }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { observe(observeInBackground) }
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { observe(observeInBackground) }
    private val backgroundListener = object : BackgroundStateObserver.BackgroundStateListener {
        override fun onBackgroundStateChanged(inBackground: Boolean) = observe(observeInBackground)
    }

    fun addObserverContext(observerContext: ViewObserverContext<ViewObserverEntry>) {
        contexts.add(observerContext)
    }

    override fun start() {
        val target = view ?: return
        if (started) return
        started = true
        target.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        target.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        BackgroundStateObserver.addListener(backgroundListener)
        handler.post(tick)
    }

    override fun stop() {
        if (!started) return
        started = false
        handler.removeCallbacks(tick)
        view?.viewTreeObserver?.let {
            it.removeOnGlobalLayoutListener(layoutListener)
            it.removeOnScrollChangedListener(scrollListener)
        }
        BackgroundStateObserver.removeListener(backgroundListener)
    }

    /** With [inBackground], the view is measured as if the app were in the foreground. */
    override fun observe(inBackground: Boolean) {
        observeInBackground = inBackground
        val target = view ?: return
        val entry: ViewObserverEntry = currentObserverEntry(target, inBackground) ?: target.createEntry(inBackground)
        contexts.forEach { it.check(entry) }
        if (contexts.all { it.isInvalidated() }) stop()
    }

    /** Watches [view] from now on; the contexts start over unless they are done. */
    override fun updateView(view: View?, active: Boolean) {
        stop()
        this.view = view
        contexts.forEach { it.reset(false) }
        if (active) start()
    }

    private companion object {
        const val CHECK_INTERVAL_MILLIS = 200L
    }
}
