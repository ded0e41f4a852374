/*
 * Opens CppSensoryAwarenessActivity with an explicit Intent aimed at that class.
 */
package app.launch

import android.content.Context
import android.content.Intent
import com.zalverix.zalverix.sessions.CppSensoryAwarenessActivity

internal object SensoryAwarenessLauncher : (Context) -> Unit {
  fun launch(context: Context) {
    context.startActivity(Intent(context, CppSensoryAwarenessActivity::class.java))
  }

  /**
   * Function-call form of launch, so the object works as a (Context) -> Unit value.
   */
  override fun invoke(context: Context) {
    launch(context)
  }
}
