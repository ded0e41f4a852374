// ExoPlayer's DefaultTrackSelector under its minified name (audio only here: nothing to select).
package k3;

public class b_2 {
}
