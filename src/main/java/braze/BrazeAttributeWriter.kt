/*
 * Skips Braze writes whose value has not changed. A setter writes only after changed() compares
 * the new value, as a string, with the copy stored for that attribute and records the new one.
 */
package braze

import android.content.Context
import com.braze.BrazeUser

/**
 * Writes a custom attribute to the Braze user only when it differs from the last value written,
 * which is kept in the "sharedPrefs" file under "BrazeUser.<key>".
 */
object BrazeAttributeWriter {
    private fun changed(context: Context, attribute: BrazeUserAttribute, value: String?): Boolean {
        val prefs = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        val key = "BrazeUser.${attribute.key}"
        // The contains() check stops a first write from being skipped when getString's default of
        // null happens to match. Ints and booleans are compared through toString(), so writing 5
        // again after "5" is stored does nothing.
        if (prefs.contains(key) && prefs.getString(key, null) == value) return false
        prefs.edit().putString(key, value).apply()
        return true
    }

    @JvmStatic
    fun setIntAttribute(user: BrazeUser?, context: Context, value: Int, attribute: BrazeUserAttribute) {
        if (user != null && changed(context, attribute, value.toString())) user.setCustomUserAttribute(attribute.key, value)
    }

    @JvmStatic
    fun setStringAttribute(user: BrazeUser?, context: Context, value: String?, attribute: BrazeUserAttribute) {
        // A null string never reaches changed() or Braze, so the stored copy stays as it was.
        if (user != null && value != null && changed(context, attribute, value)) user.setCustomUserAttribute(attribute.key, value)
    }

    @JvmStatic
    fun setBooleanAttribute(user: BrazeUser?, context: Context, value: Boolean, attribute: BrazeUserAttribute) {
        if (user != null && changed(context, attribute, value.toString())) user.setCustomUserAttribute(attribute.key, value)
    }
}
