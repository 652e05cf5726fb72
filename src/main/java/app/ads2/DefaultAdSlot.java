/*
 * ItemListBase subclass whose constructor passes null to the superclass.
 */
package app.ads2;

public final class DefaultAdSlot extends ItemListBase {
    public DefaultAdSlot() {
        super(null);
    }
}
