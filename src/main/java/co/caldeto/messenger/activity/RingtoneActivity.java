/*
 * Lets the user pick a notification sound from a radio list built from AppUtils.getRingtones, a
 * map from display label to ringtone URI string in which a null URI plays the default notification
 * tone. The incoming URI extra seeds selectedRingtoneUri, and findSelectedKey maps it back to a
 * label to preselect. Each tap plays the tapped sound and overwrites the selection. OK returns the
 * current URI with result code -1 (RESULT_OK); cancel and back leave without setting a result, all
 * through showInterstitialOrFinish.
 */
package co.caldeto.messenger.activity;

import app.util.AppUtils;

import app.res.IdRes;
import app.res.LayoutRes;

import app.pref.RadioListAdapter;

import ads2.AdsState;

import callback.ItemCallback;

import strings.StringDecoder;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.Set;

public class RingtoneActivity extends BaseActivity {

    View okButton;

    View cancelButton;

    RecyclerView recyclerView;

    /**
     * URI string of the current choice; null stands for the default notification sound.
     */
    String selectedRingtoneUri;

    Map ringtones;

    /**
     * Returns the first label, in the map's key iteration order, whose URI equals the current
     * selection, counting a null URI as matching a null selection; returns null when none matches,
     * e.g. when the incoming URI is not among the listed ringtones.
     */
    private String findSelectedKey() {
        for (String k : (Set<String>) ringtones.keySet()) {
            if (ringtones.get(k) == null && selectedRingtoneUri == null) {
                return k;
            }
            if (ringtones.get(k) != null && ((String) ringtones.get(k)).equals(selectedRingtoneUri)) {
                return k;
            }
        }
        return null;
    }

    @Override
    void setupViews() {
        this.okButton = findViewById(IdRes.okButton);
        this.cancelButton = findViewById(IdRes.cancelButton);
        this.recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        this.adContainer = (ViewGroup) findViewById(IdRes.adContainer);
    }

    @Override
    public void onBackPressed() {
        showInterstitialOrFinish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activityRingtone);
        setupViews();
        // A missing extra leaves the selection null, which findSelectedKey then matches to a label
        // with a null URI if the list has one.
        this.selectedRingtoneUri = getIntent().getStringExtra(StringDecoder.decode(-6660215614116L));
        this.ringtones = AppUtils.getRingtones();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // findSelectedKey runs once here, after both the selection and the map are set, so the
        // list opens with the incoming choice checked.
        RadioListAdapter radioListAdapter = new RadioListAdapter(this.ringtones.keySet(), new ItemCallback() {
            @Override
            public void onItemSelected(Object obj) {
                previewRingtone((String) obj);
            }

            // The tapped label's URI is stored before playing, so OK later returns whatever was
            // last previewed; type 2 for getDefaultUri is the notification type.
            public void previewRingtone(String str) {
                RingtoneActivity.this.selectedRingtoneUri = (String) RingtoneActivity.this.ringtones.get(str);
                Uri parse = RingtoneActivity.this.selectedRingtoneUri == null ? RingtoneManager.getDefaultUri(2) : Uri.parse(RingtoneActivity.this.selectedRingtoneUri);
                RingtoneManager.getRingtone(RingtoneActivity.this, parse).play();
            }


        }, findSelectedKey(), AdsState.getThemeMode(), this);
        this.recyclerView.setAdapter(radioListAdapter);
        refreshAdContainerNow();
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(-10341002586788L), RingtoneActivity.this.selectedRingtoneUri);
                // The extra carries null when the default sound is the choice.
                RingtoneActivity.this.setResult(-1, intent);
                RingtoneActivity.this.showInterstitialOrFinish();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RingtoneActivity.this.showInterstitialOrFinish();
            }
        });
    }
}
