// Stand-in for the guide's remote chat service (an OpenAI chat model), which can't be had here. It has
// no model: the reply is a plain acknowledgement of the user's message, delivered on the main looper.
package openai;

import android.os.Handler;
import android.os.Looper;

public final class ChatService {
    public interface Callback { void onReply(String reply); }

    private ChatService() {}

    /** prompt: the instructions the real service would be given; the stand-in does not use them. */
    public static void reply(String prompt, String message, Callback callback) {
        String reply = "Thank you. You wrote: \"" + message.trim() + "\"";
        new Handler(Looper.getMainLooper()).post(() -> callback.onReply(reply));
    }
}
