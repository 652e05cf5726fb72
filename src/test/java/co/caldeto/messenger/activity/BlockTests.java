package co.caldeto.messenger.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import ads2.AdsState;
import app.db.entity.EventEntity;
import app.db.entity.Task;
import app.store.ContactDao;
import app.store.EntryDao;
import app.store.FolderDao;
import app.store.LogDao;
import app.store.RecordDao;
import app.store.TrashStore;
import app.store.Tables;
import app.store.TermDao;
import co.caldeto.messenger.R;
import query.MessageQuery;
import strings.StringDecoder;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import java.util.Date;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared set-up of the blocklist, trash and folder screen tests: in-memory stores, empty block
 * caches, and what BaseActivity's permission gate checks (the permissions, and the pref it reads,
 * which no app code writes).
 */
final class BlockTests {

    private BlockTests() {
    }

    static SQLiteDatabase openStores() {
        SQLiteDatabase db = Tables.open();
        ContactDao.renew();
        LogDao.renew();
        TermDao.reset();
        FolderDao.reset();
        RecordDao.resetInstance();
        TrashStore.resetInstance();
        EntryDao.resetInstance();
        AdsState.getBlockedNumbers().clear();
        AdsState.getBlockedPatterns().clear();
        AdsState.getKeywordGroups().clear();
        passGate();
        return db;
    }

    /** What BaseActivity's gate checks: the permissions, and the pref it reads. */
    static void passGate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(StringDecoder.decode(-17505008036516L), true).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the confirmation dialog on screen. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        idle();
    }

    /** An SMS received in thread 1, put in the trash or not. */
    static Task message(boolean trashed) {
        Task task = new Task();
        task.version = 1;
        task.name = "+15550100";
        task.color = RecordState.INBOX.value();
        task.label = RecipientType.SUCCESS.value();
        task.tag = ConversationKind.SMS.value();
        task.startTime = new Date();
        RecordDao.getInstance().insert(task);
        if (trashed) {
            RecordDao.getInstance().archive(task);
        }
        return task;
    }

    static int trashed() {
        MessageQuery query = new MessageQuery();
        query.deleted = true;
        return RecordDao.getInstance().queryRecords(query).size();
    }

    static EventEntity blocked(String name, String number) {
        EventEntity entry = new EventEntity();
        entry.title = name;
        entry.subtitle = number;
        ContactDao.getInstance().insert(entry);
        return entry;
    }
}
