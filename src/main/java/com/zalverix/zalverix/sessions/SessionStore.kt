package com.zalverix.zalverix.sessions

import app.analytics.ZalverixRemoteConfig
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Free availability of sessions, from remote config: boolean flags, and "until" dates written as
 * yyyy-MM-dd strings.
 */
class SessionStore(private val remoteConfig: ZalverixRemoteConfig) {

    fun isFlagEnabled(key: String): Boolean = remoteConfig.getBoolean(key)

    fun isAvailableForFree(key: String): Boolean = isFlagEnabled(key)

    /** The date stored under key, or null when it is missing or not a yyyy-MM-dd date. */
    fun getDate(key: String): Date? {
        val text = remoteConfig.getString(key).trim()
        if (text.isEmpty()) return null
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /** Whole days from the day of now to the stored date: 0 on that day, negative after it, 0 when there is no date. */
    fun daysUntil(key: String, now: Calendar): Int {
        val date = getDate(key) ?: return 0
        val target = Calendar.getInstance(now.timeZone).apply { time = date }
        val diff = startOfDay(target) - startOfDay(now)
        return Math.round(diff / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
    }

    fun getAvailabilityCount(key: String, now: Calendar): Int = daysUntil(key, now)

    private fun startOfDay(c: Calendar): Long = (c.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
