/*
 * Starts CppDriftOffActivity via an explicit Intent naming that class.
 */
package app.launch

import android.content.Context
import android.content.Intent
import com.zalverix.zalverix.sessions.CppDriftOffActivity

internal object DriftOffLauncher : (Context) -> Unit {
  fun launch(context: Context) {
    context.startActivity(Intent(context, CppDriftOffActivity::class.java))
  }

  /**
   * Makes DriftOffLauncher(context) equivalent to DriftOffLauncher.launch(context).
   */
  override fun invoke(context: Context) {
    launch(context)
  }
}
