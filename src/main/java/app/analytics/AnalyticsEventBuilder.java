/*
 * Fills an AnalyticsEvent field by field. Each setter first calls d(), casts b to AnalyticsEvent,
 * ORs that field's presence bit into bitField0_ and then stores the value through AnalyticsEvent's
 * static setters. All setters except setInternalEvent return this, so those calls can be chained.
 */
package app.analytics;

import com.appbrain.d.N_2;

/**
 * Builder for AnalyticsEvent messages.
 */

public final class AnalyticsEventBuilder extends N_2 {

    /**
     * Create from scratch.
     */
    public AnalyticsEventBuilder() {
        super(AnalyticsEvent.getDefaultInstance());
    }

    /**
     * Sets the internal event ID of this event.
     */
    public final void setInternalEvent(int internalEvent) {
        d();
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.b;
        AnalyticsEvent.setBitField0(analyticsEvent, AnalyticsEvent.getBitField0(analyticsEvent) | 8);
        AnalyticsEvent.setInternalEvent(analyticsEvent, internalEvent);
    }

    /**
     * Sets the internal event value of this event.
     */
    public final AnalyticsEventBuilder setInternalValue(String internalValue) {
        d();

        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.b;
        analyticsEvent.getClass();
        // getClass on a null internalValue throws NullPointerException before bit 16 or the field
        // is written.
        internalValue.getClass();
        AnalyticsEvent.setBitField0(analyticsEvent, AnalyticsEvent.getBitField0(analyticsEvent) | 16);
        AnalyticsEvent.setInternalValue(analyticsEvent, internalValue);

        return this;
    }

    /**
     * Sets the name of this event.
     */
    public final AnalyticsEventBuilder setName(String name) {
        d();

        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.b;
        analyticsEvent.getClass();
        // Same null guard for name: a null argument throws before bit 1 is set.
        name.getClass();
        AnalyticsEvent.setBitField0(analyticsEvent, AnalyticsEvent.getBitField0(analyticsEvent) | 1);
        AnalyticsEvent.setName(analyticsEvent, name);

        return this;
    }

    /**
     * Sets the timestamp of this event.
     */
    public final AnalyticsEventBuilder setTimestamp(long timestamp) {
        d();
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.b;
        // Bit 4 marks the timestamp, and a value of 0 still counts as set once this runs.
        AnalyticsEvent.setBitField0(analyticsEvent, AnalyticsEvent.getBitField0(analyticsEvent) | 4);
        AnalyticsEvent.setTimestamp(analyticsEvent, timestamp);

        return this;
    }

    /**
     * Sets the value associated with this event.
     */
    public final AnalyticsEventBuilder setValue(int value) {
        d();
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.b;
        // Bit 2 marks the value, and both setValue and setTimestamp accept any number without
        // checks.
        AnalyticsEvent.setBitField0(analyticsEvent, AnalyticsEvent.getBitField0(analyticsEvent) | 2);
        AnalyticsEvent.setValue(analyticsEvent, value);

        return this;
    }
}
