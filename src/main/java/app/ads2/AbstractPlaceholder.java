/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.ads2;

public abstract class AbstractPlaceholder {
}
