/*
 * Holds fifteen integer resource IDs as static fields of an abstract holder class; the fields are
 * not final, so they can be reassigned at runtime.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */
public abstract class ResourceIdsB {

    public static int idOne = 2131427388;
    public static int idTwo = 2131427389;
    public static int idThree = 2131427390;
    public static int idFour = 2131427391;
    public static int idFive = 2131427392;
    public static int idSix = 2131427393;
    public static int idSeven = 2131427394;
    public static int idEight = 2131427395;
    /**
     * The sequence skips one value here: idEight ends at ...395, idNine starts at ...397.
     */
    public static int idNine = 2131427397;
    public static int idTen = 2131427398;
    public static int idEleven = 2131427399;
    public static int idTwelve = 2131427400;
    public static int idThirteen = 2131427401;
    public static int idFourteen = 2131427402;
    public static int idFifteen = 2131427403;
}
