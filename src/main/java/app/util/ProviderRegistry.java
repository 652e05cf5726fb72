/*
 * Keeps two static HashMaps, returned by reference so all callers share the same instances, plus a
 * package-visible pending set. HashMap and HashSet do no locking of their own.
 */
package app.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class ProviderRegistry {

    private static Logger log = LoggerFactory.getLogger("kite");

    // Provider maps
    private static Map primaryMap = new HashMap();
    private static Map secondaryMap = new HashMap();

    // Pending providers
    static Collection pending = new HashSet();


    // GET PRIMARY MAP
    //
    public static Map getPrimaryMap() {
        return primaryMap;
    }


    // GET SECONDARY MAP
    //
    public static Map getSecondaryMap() {
        return secondaryMap;
    }
}
