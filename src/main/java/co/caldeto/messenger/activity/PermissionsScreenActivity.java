/*
 * Keeps the user on a permissions screen until the app can run. The button first asks to become
 * the default SMS app when the data is not yet prepared; after that, checkPermissions requests
 * whichever entries of AdsState.getPermissions() are still denied. Once all of them are granted,
 * the flow either runs prepareDatabase (when a stored preference flag is false) or goes straight
 * to launchNextActivity, which opens the activity whose class name came in the launching intent.
 * prepareDatabase is static so that other activities can call it: it shows a blocking progress
 * dialog, does its work through the executor from MessageUtils, and returns to the UI through
 * posts on the window's decor view. The permissions-screen-opened flag in AdsState is cleared both
 * on back and on launch.
 */
package co.caldeto.messenger.activity;

import model.ThemeMode;

import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import ads2.AdsState;

import strings.StringDecoder;

import app.store.RecordStore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.almworks.sqlite4java.SQLiteException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Requests the required permissions and, once they are all granted, launches the next activity.
 * On first use the local database is prepared before that.
 * </p>
 */
public class PermissionsScreenActivity extends BaseThemeActivity {
    private static org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(StringDecoder.decode(-19626721880740L));

    TextView messageView;
    Button actionButton;
    /**
     * Resolved in onCreate from a class-name extra of the launching intent, and used by
     * launchNextActivity as the target of the next screen.
     */
    Class nextActivityClass;
    /**
     * Default shared preferences, assigned in onCreate; checkPermissions reads them, so it must
     * not run before onCreate.
     */
    SharedPreferences prefs;

    void bindViews() {
        messageView = (TextView) findViewById(IdRes.permissionsMessage);
        actionButton = (Button) findViewById(IdRes.permissionsButton);
    }

    /**
     * Collects every required permission that is not yet granted and asks for all of them in one
     * request; the answer comes back through onRequestPermissionsResult, which calls this method
     * again. With nothing missing, it prepares the database when the stored flag is false and
     * launches from the preparation callback; otherwise it launches directly.
     */
    private void checkPermissions() {
        List<String> permissionList = new ArrayList<>();
        for (String permission : (List<String>) AdsState.getPermissions()) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (!permissionList.isEmpty()) {
            // Request code 0 is not checked in onRequestPermissionsResult, which re-reads the
            // current grant state instead.
            androidx.core.app.ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 0);
        }
		else if (!prefs.getBoolean(StringDecoder.decode(-19506462796452L), false)) {
            // prepareDatabase calls this runnable only on success; on failure it finishes the
            // activity and ends the process instead.
            prepareDatabase(new Runnable() {
                @Override
                public void run() {
                    launchNextActivity();
                }
            }, this);
        }
		else {
            // Permissions already granted, launch next activity.
            launchNextActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 634634634 counts: it stores true under a decoded key
        // and re-runs the permission check, so the next step follows without another button press.
        if (requestCode == 634634634 && resultCode == RESULT_OK) {
            prefs.edit().putBoolean(StringDecoder.decode(-19600952076964L), true).apply();
            // Re-check the permissions
            recheckPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the screen as closed in AdsState before leaving.
        AdsState.setPermissionsScreenOpened(false);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme follows the night-mode bits of the current configuration, so UI_MODE_NIGHT_YES
        // gives ThemeMode.DARK and anything else gives LIGHT. It is applied before super.onCreate
        // and setContentView so that the inflated layout picks it up.
        ThemeMode theme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ?
                ThemeMode.DARK : ThemeMode.LIGHT;
        setTheme(theme.themeResId());
        applyStatusBarTheme(theme);
        applyNavigationBarTheme(theme);

        // Set application context in case application context has not been set before.
        AdsState.setAppContext(getApplicationContext());
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityPermissionsScreen);

        try {
            // A ClassNotFoundException is printed and otherwise ignored, leaving nextActivityClass
            // unset.
            nextActivityClass = Class.forName(getIntent().getStringExtra(StringDecoder.decode(-19459218156196L)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        bindViews();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here; the click listener uses this captured value, so a flag written later in
        // this activity's life does not change the button's branch.
        final boolean prepared = prefs.getBoolean(StringDecoder.decode(-19480692992676L), false);
        if (!prepared) {
            messageView.setText(StringRes.permissionsFirstRunMessage);
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsState.setAppContext(getApplicationContext());
                // When already prepared or already the default SMS app, the button goes straight
                // to the permission check; otherwise it first asks to be made the default SMS app,
                // and that answer arrives in onActivityResult.
                if (prepared || MessageUtils.isDefaultSms()) {
                    recheckPermissions();
                }
				else {
                    MessageUtils.requestDefaultSmsApp(PermissionsScreenActivity.this);
                }
            }
        });
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    private void launchNextActivity() {
        AdsState.setPermissionsScreenOpened(false);

        Intent intent = new Intent(this, nextActivityClass);
        // NEW_TASK with CLEAR_TASK starts the next activity in a fresh task, which drops this
        // screen from the back stack; EXCLUDE_FROM_RECENTS keeps that task out of the recents
        // list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Forwards a boolean extra from the incoming intent to the next activity, and only when it
        // is true.
        if (getIntent().getBooleanExtra(StringDecoder.decode(-19558002404004L), false)) {
            intent.putExtra(StringDecoder.decode(-19579477240484L), true);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Launch only once every required permission is granted.
        for (String permission : (List<String>) AdsState.getPermissions()) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Any permission still denied ends here silently, and the user must press the
                // button again to retry; for example, with three required permissions and one of
                // them denied, nothing happens.
                return;
            }
        }

        // With all permissions granted, checkPermissions skips the request and moves on to
        // preparation or launch.
        checkPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the one-time data preparation and, after it succeeds, calls onDone through the decor
     * view's post. When its own preference flag is already true it returns at once without calling
     * onDone, so a caller that always needs onDone must check that flag first.
     */
    public static void prepareDatabase(final Runnable onDone, final Activity activity) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AdsState.getAppContext());
        if (prefs.getBoolean(StringDecoder.decode(-19532232600228L), false)) {
            // Already prepared, nothing to do.
            return;
        }

        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(activity.getString(StringRes.preparingData));
        // Non-cancelable, so the dialog stays up while the preparation runs.
        progress.setCancelable(false);

        progress.show();
        // Posting to the decor view is how every outcome of the executor task gets back to the UI
        // thread.
        final View decor = activity.getWindow().getDecorView().getRootView();
        MessageUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Open the database first
                    RecordStore.openDatabase(activity);

                    MessageUtils.syncContacts();

                    MessageUtils.syncMessagesFromProvider();

                    // The flag is written only after the database is opened and both syncs
                    // succeed, so any exception leaves it false and the whole preparation runs
                    // again next time.
                    prefs.edit().putBoolean(StringDecoder.decode(-18368296463012L), true).apply();

                    decor.post(new Runnable() {
                        public void run() {
                            onDone.run();
                        }
                    });
                } catch (Exception e) {
                    // Preparation failed: delete the database, show an error and exit.

                    RecordStore.closeDatabase();
                    // After closing the store, the catch deletes the database file and a sibling
                    // file whose path is the database path plus a decoded suffix, so the next
                    // attempt starts without them.
                    File database = activity.getDatabasePath(StringDecoder.decode(-18394066266788L));
                    database.delete();

                    File walFile = new File(database.getAbsolutePath() + StringDecoder.decode(-18467080710820L));
                    walFile.delete();

                    int message = StringRes.genericError;
                    // Picks the message: a full-storage error when the exception is an
                    // SQLiteFullException or its cause is a sqlite4java SQLiteException, a
                    // security error for a SecurityException, and otherwise the generic error,
                    // which is the only case that gets logged.
                    if (e instanceof SQLiteFullException || e.getCause() instanceof SQLiteException) {
                        message = StringRes.storageFullError;
                    } else if (e instanceof SecurityException) {
                        message = StringRes.securityError;
                    } else {
                        log.error(StringDecoder.decode(-18505735416484L), e);
                    }

                    final int res = message;
                    decor.post(new Runnable() {
                        public void run() {
                            AppUtils.showError(res);
                            activity.finish();

                            // Leaves 1800 ms between showing the error and calling System.exit(0).
                            decor.postDelayed(new Runnable() {
                                public void run() {
                                    System.exit(0);
                                }
                            }, 1800);
                        }
                    });
                } finally {
                    // Queued after the posts from the try or catch block, so the dialog is
                    // dismissed after onDone or the error handling has run; the dismissal is
                    // skipped once the activity is destroyed.
                    decor.post(new Runnable() {
                        public void run() {
                            if (progress.isShowing() && !activity.isDestroyed()) {
                                progress.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    private void recheckPermissions() {
        checkPermissions();
    }
}
