/*
 * Opens CppBreathingIntoSleepActivity with an explicit Intent built from the caller's Context.
 */
package app.launch

import android.content.Context
import android.content.Intent
import com.zalverix.zalverix.sessions.CppBreathingIntoSleepActivity

internal object BreathingIntoSleepLauncher : (Context) -> Unit {
  fun launch(context: Context) {
    context.startActivity(Intent(context, CppBreathingIntoSleepActivity::class.java))
  }

  /**
   * Calling the object itself, such as BreathingIntoSleepLauncher(context), runs launch.
   */
  override fun invoke(context: Context) {
    launch(context)
  }
}
