package co.caldeto.messenger.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ads2.AdsState;
import app.store.ContactDao;
import app.store.EntryDao;
import app.store.FolderDao;
import app.store.LogDao;
import app.store.RecordDao;
import app.store.RecordStore2;
import app.store.Tables;
import app.store.TermDao;
import co.caldeto.messenger.R;
import strings.StringDecoder;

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
        RecordStore2.resetInstance();
        EntryDao.resetInstance();
        AdsState.getBannerCache().clear();
        AdsState.getNativeCache().clear();
        AdsState.getPendingEntries().clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(StringDecoder.decode(-17505008036516L), true).commit();
        return db;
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

    /** The row view at a position, after a layout pass of the list. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
