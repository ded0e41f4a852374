// ExoPlayer's DefaultDataSourceFactory under its minified name: reads media over the network with the app's user agent.
package m3;

import android.content.Context;

public class l_2 {
    private final Context context;
    private final String userAgent;

    public l_2(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    public Context getContext() {
        return context;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
