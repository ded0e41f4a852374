package keys;

/**
 * Class names of the view models that AppComponent's view-model scope builds.
 */
public final class ViewModelKeysProvider {
    public static String provide() {
        return "com.zalverix.zalverix.home.viewmodels.SessionSuggestionViewModel";
    }
}
