/*
 * Starts CppTrueContentmentActivity through an explicit Intent created from the given Context.
 */
package app.launch

import android.content.Context
import android.content.Intent
import com.zalverix.zalverix.sessions.CppTrueContentmentActivity

internal object TrueContentmentLauncher : (Context) -> Unit {
  fun launch(context: Context) {
    context.startActivity(Intent(context, CppTrueContentmentActivity::class.java))
  }

  /**
   * Invoking the object as a function forwards straight to launch.
   */
  override fun invoke(context: Context) {
    launch(context)
  }
}
