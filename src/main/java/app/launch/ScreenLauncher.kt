package app.launch

import android.content.Context
import android.content.Intent
import com.zalverix.zalverix.subscription.UnlockAllContent

/**
 * Starts one screen, like the launcher objects beside it. No new-task flag is added, so callers
 * need an Activity context.
 */
internal abstract class ScreenLauncher(private val screen: Class<*>) : (Context) -> Unit {
    fun launch(context: Context) {
        context.startActivity(Intent(context, screen))
    }

    override fun invoke(context: Context) {
        launch(context)
    }
}

internal object UnlockAllContentLauncher : ScreenLauncher(UnlockAllContent::class.java)
