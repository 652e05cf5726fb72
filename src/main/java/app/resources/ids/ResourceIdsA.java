package app.resources.ids;

/**
 * Resource ID constant.
 */
public abstract class ResourceIdsA {

    /**
     * Static but not final, so other code may reassign it.
     */
    public static int idBoolOne = 2131034146;
}
