/*
 * Concrete, final subclass of AppScreenBase that adds nothing.
 */
package app.ads2;

public final class AppScreenFragment extends AppScreenBase {
}
