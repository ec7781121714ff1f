package android.support.v4.app;

/**
 * Stand-in for the support-library {@code android.support.v4.app.FragmentActivity}, which Glide 3.7.0 tests with
 * {@code instanceof} in {@code RequestManagerRetriever.get(Context)} and names in {@code Glide.with(FragmentActivity)}.
 * The app's activities are androidx {@code AppCompatActivity}s, so they never match it and Glide takes its
 * plain-{@code Activity} path.
 */
public class FragmentActivity extends android.app.Activity {
}
