/*
 * Empty abstract base type with no members or behavior of its own.
 */
package app.ads2;

public abstract class BaseHolder {}
