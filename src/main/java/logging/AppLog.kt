/*
 * Callers get a Tagged from AppLog.tag or from the logger field and log through it. Every level
 * goes to the matching Log method under that tag, and log is the same as info.
 */
package logging

import android.util.Log

/** The app's logger: tagged lines to android.util.Log, with optional format arguments. */
class AppLog private constructor() {

    class Tagged internal constructor(private val tag: String) {
        /**
         * With no args the message's toString() is logged untouched, so a stray % does no harm;
         * with args, String.format throws on a pattern that doesn't match them.
         */
        private fun text(msg: Any?, args: Array<out Any?>) =
            if (args.isEmpty()) msg.toString() else String.format(msg.toString(), *args)

        fun verbose(msg: Any?, vararg args: Any?) { Log.v(tag, text(msg, args)) }
        fun debug(msg: Any?, vararg args: Any?) { Log.d(tag, text(msg, args)) }
        fun info(msg: Any?, vararg args: Any?) { Log.i(tag, text(msg, args)) }
        fun log(msg: Any?, vararg args: Any?) = info(msg, *args)
        fun warn(msg: Any?, vararg args: Any?) { Log.w(tag, text(msg, args)) }
        fun error(msg: String?) { Log.e(tag, msg.toString()) }
        /**
         * Without msg the throwable's message is used, and when both are null the logged text is
         * "null".
         */
        fun error(t: Throwable?, msg: String? = null) { Log.e(tag, msg ?: t?.message.toString(), t) }
    }

    fun tag(tag: String) = Tagged(tag)
    fun tagged(tag: String) = tag(tag)
    fun forTag(tag: String) = tag(tag)

    companion object {
        @JvmField val logger = AppLog()
        @JvmField val instance = logger
        fun tag(tag: String) = logger.tag(tag)
    }
}
