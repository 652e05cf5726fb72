/*
 * Produces an ActivityAwareView for a width and height; an implementation may return null.
 */
package app.ads2;

public abstract class AdViewFactory {
    public abstract ActivityAwareView create(int width, int height);
}
