/*
 * Declares an abstract subtype of WebViewCallbacks that adds no members.
 */
package app.internal;

public abstract class DefaultWebViewCallbacks extends WebViewCallbacks {
}
