package enums;

import co.caldeto.messenger.R;

/**
 * Delivery status of a sent message, from its delivery report; {@link #getLabel()} names it on the
 * message info screen.
 */
public enum ServiceCode {
    DELIVERED(R.string.delivery_delivered),
    SUCCESS(R.string.delivery_success),
    FORWARDED(R.string.delivery_forwarded),
    REJECTED(R.string.delivery_rejected),
    UNREACHABLE(R.string.delivery_unreachable),
    FAILED(R.string.delivery_failed),
    OTHER(R.string.delivery_other);

    private final int label;

    ServiceCode(int label) {
        this.label = label;
    }

    public String value() {
        return name();
    }

    public int getLabel() {
        return label;
    }
}
