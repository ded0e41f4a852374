/*
 * Opens the LandingDriftOff screen from any Context through an explicit Intent.
 */
package app.launch

import android.content.Context
import android.content.Intent
import com.zalverix.zalverix.landing.LandingDriftOff

internal object DriftOffLandingLauncher : (Context) -> Unit {
  fun launch(context: Context) {
    context.startActivity(Intent(context, LandingDriftOff::class.java))
  }

  /**
   * Lets the object be passed wherever a (Context) -> Unit callback is expected.
   */
  override fun invoke(context: Context) {
    launch(context)
  }
}
