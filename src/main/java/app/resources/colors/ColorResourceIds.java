package app.resources.colors;

/**
 * Resource ID constant.
 */
public abstract class ColorResourceIds {

    public static int colorDefault = 2131100081;
}
