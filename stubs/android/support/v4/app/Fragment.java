package android.support.v4.app;

/**
 * Stand-in for the support-library {@code android.support.v4.app.Fragment}, which Glide 3.7.0 names in its
 * {@code Glide.with(Fragment)} overload and in {@code RequestManagerRetriever}. The app itself uses androidx
 * fragments only, so no instance of this class is ever made; it exists so Glide's class references resolve at
 * compile and run time without pulling in the old support library.
 */
public class Fragment {
}
