/*
 * Holds two consecutive integer ids in public, mutable static fields.
 */
package res;

public abstract class ResIds  {
    public static int firstId = 2130968590;
    public static int secondId = 2130968591;
}
