/*
 * Fills an InstallEvent held in b through chainable setters. Each one calls d() first, ORs one bit
 * into bitField0_ and stores one value: setPosition uses bit 1, setTime bit 2, setLabel bit 4 and
 * setUrl bit 8.
 */
package app.analytics;

import com.appbrain.d.N_2;

public final class ClickRecordBuilder extends N_2 {
    public ClickRecordBuilder() {
        super(InstallEvent.getDefaultInstance());
    }

    public final ClickRecordBuilder setPosition(int i) {
        d();
        InstallEvent installEvent = (InstallEvent) this.b;
        InstallEvent.setBitField0(installEvent, InstallEvent.getBitField0(installEvent) | 1);
        InstallEvent.setInstallStatus(installEvent, i);
        // Returning this lets calls chain; for example, setPosition(2).setTime(t) leaves bits 1 |
        // 2 = 3 set.
        return this;
    }

    public final ClickRecordBuilder setTime(long time) {
        d();
        InstallEvent installEvent = (InstallEvent) this.b;
        InstallEvent.setBitField0(installEvent, InstallEvent.getBitField0(installEvent) | 2);
        InstallEvent.setClickTimestamp(installEvent, time);
        return this;
    }

    public final ClickRecordBuilder setUrl(String str) {
        d();
        InstallEvent installEvent = (InstallEvent) this.b;
        installEvent.getClass();
        // str.getClass() throws NullPointerException on null before any bit is set, so a null url
        // leaves bits and value as they were.
        str.getClass();
        InstallEvent.setBitField0(installEvent, InstallEvent.getBitField0(installEvent) | 8);
        InstallEvent.setEventParam(installEvent, str);
        return this;
    }

    public final ClickRecordBuilder setLabel(String str) {
        d();
        InstallEvent installEvent = (InstallEvent) this.b;
        installEvent.getClass();
        // Rejects null the same way setUrl does, before bit 4 or the value changes.
        str.getClass();
        InstallEvent.setBitField0(installEvent, InstallEvent.getBitField0(installEvent) | 4);
        InstallEvent.setSuggestParams(installEvent, str);
        return this;
    }
}
