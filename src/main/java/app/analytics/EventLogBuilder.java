/*
 * Fills an EventLog held in b. Every setter calls d() first, then writes one field through
 * EventLog's static setters and ORs that field's bit into bitField0_; for example, setPhone
 * followed by setEventType leaves 1 | 4 = 5. The string setters reject null before changing
 * anything.
 */
package app.analytics;

import com.appbrain.d.N_2;

public final class EventLogBuilder extends N_2 {
    public EventLogBuilder() {
        super(EventLog.getDefaultInstance());
    }

    public final void setEventElapsedRealtime(long realtime) {
        d();
        EventLog eventLog = (EventLog) this.b;
        // Any value, 0 included, sets bit 16, so presence does not depend on the value.
        EventLog.setBitField0(eventLog, EventLog.getBitField0(eventLog) | 16);
        EventLog.setEventElapsedRealtime(eventLog, realtime);
    }

    public final void setEventParam(String str) {
        d();
        EventLog eventLog = (EventLog) this.b;
        eventLog.getClass();
        // getClass() on a null string throws NullPointerException here, before the bit or the
        // field changes.
        str.getClass();
        EventLog.setBitField0(eventLog, EventLog.getBitField0(eventLog) | 64);
        EventLog.setEventParam(eventLog, str);
    }

    public final void setPhone(DeviceInfo deviceInfo) {
        d();
        EventLog eventLog = (EventLog) this.b;
        eventLog.getClass();
        EventLog.setPhone(eventLog, deviceInfo);
        EventLog.setBitField0(eventLog, EventLog.getBitField0(eventLog) | 1);
    }

    public final void setEventType(TrackingEvent trackingEvent) {
        d();
        EventLog eventLog = (EventLog) this.b;
        eventLog.getClass();
        // Reads trackingEvent.number, so a null trackingEvent throws NullPointerException before
        // the field or bit 4 changes.
        EventLog.setEventType(eventLog, trackingEvent.number);
        EventLog.setBitField0(eventLog, EventLog.getBitField0(eventLog) | 4);
    }

    public final void setEventTimestamp(long timestamp) {
        d();
        EventLog eventLog = (EventLog) this.b;
        EventLog.setBitField0(eventLog, EventLog.getBitField0(eventLog) | 8);
        EventLog.setEventTimestamp(eventLog, timestamp);
    }

    public final void setPackageName(String str) {
        d();
        EventLog eventLog = (EventLog) this.b;
        eventLog.getClass();
        str.getClass();
        EventLog.setBitField0(eventLog, EventLog.getBitField0(eventLog) | 2);
        EventLog.setPackageName(eventLog, str);
    }

    public final void setFinalInstallState() {
        d();
        EventLog eventLog = (EventLog) this.b;
        EventLog.setBitField0(eventLog, EventLog.getBitField0(eventLog) | 128);
        // Takes no argument and always stores true with bit 128; this builder offers no way to
        // store false.
        EventLog.setFinalInstallState(eventLog, true);
    }

    public final void setInstallTimestamp(long timestamp) {
        d();
        EventLog eventLog = (EventLog) this.b;
        // Bit 256 is the ninth bit, for field number 11, because no FIELD_NUMBER constant here is
        // 10.
        EventLog.setBitField0(eventLog, EventLog.getBitField0(eventLog) | 256);
        EventLog.setInstallTimestamp(eventLog, timestamp);
    }

    public final void setSuggestParam(String str) {
        d();
        EventLog eventLog = (EventLog) this.b;
        eventLog.getClass();
        str.getClass();
        EventLog.setBitField0(eventLog, EventLog.getBitField0(eventLog) | 32);
        EventLog.setSuggestParam(eventLog, str);
    }
}
