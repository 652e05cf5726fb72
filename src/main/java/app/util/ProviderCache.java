/*
 * Holds two static HashMaps that start empty and returns them by reference, so every caller reads
 * and changes the same shared instances.
 */
package app.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public abstract class ProviderCache {

    private static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-206977490299556L));

    // Provider maps
    private static Map primaryMap = new HashMap();
    private static Map secondaryMap = new HashMap();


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
