package ads2;

/**
 * An APN that carries MMS: its name, the MMSC's URL, the optional proxy and the operator it
 * belongs to (mobile country and network codes). Stored APNs are kept as records with the same
 * fields.
 */
public class AdUnitConfig {

    public String name;
    public String mmscUrl;
    public String proxyHost;
    public int proxyPort;
    public Integer operatorCode;
    public Integer networkCode;

    public AdUnitConfig(String name, String mmscUrl, String proxyHost, int proxyPort,
            Integer operatorCode, Integer networkCode) {
        this.name = name;
        this.mmscUrl = mmscUrl;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.operatorCode = operatorCode;
        this.networkCode = networkCode;
    }
}
