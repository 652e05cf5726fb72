package app.store;

import app.query.BaseFilter;

import java.util.Collection;
import java.util.List;

/**
 * For the settings screen tests: SettingDao's and EntryDao2's own query texts are hidden strings
 * that SQLite refuses, so the saved settings row is read straight from the in-memory table, and
 * the suggested-apps store answers with every stored entry. Inserts go through the stores' code.
 */
public final class SettingsStores {

    private SettingsStores() {
    }

    public static List<?> settingRows() {
        return RecordStore.store.getIntervalDao().query("").list();
    }

    public static void answerAllSuggestions() {
        EntryDao2.instance = new EntryDao2(RecordStore.store.getTaskDao()) {
            @Override
            public Collection query(BaseFilter filter) {
                return RecordStore.store.getTaskDao().query("").list();
            }
        };
    }
}
