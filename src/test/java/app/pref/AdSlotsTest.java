package app.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import ads2.AdsState;
import app.util.MessageUtils;
import co.caldeto.messenger.R;
import com.google.android.gms.ads.nativead.NativeAd;
import model.ListMode;
import strings.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Ad slots in the lists (BaseListAdapter): where they go, and how a slot gets its ad from the
 * list's queue once the queue is filled.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        MessageUtils.initialize(activity);
        AdsState.getQueueByType().get(ListMode.BLOCKLIST).clear();
        AdsState.getAdCounters().clear();
        // lists get slots only when the stored switch is on
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(StringDecoder.decode(-81379761662628L), true).commit();
        // slots are bound once a screen's ad pass has run
        Field initialized = co.caldeto.messenger.activity.BaseActivity.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        // lets the fills the binds started end
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseListAdapter adapter(List rows, int headers, boolean newestLast) {
        return new BaseListAdapter(rows, R.layout.header_item, -1, true, newestLast, headers, ListMode.BLOCKLIST,
                activity) {
        };
    }

    private static List rows(int count) {
        List rows = new ArrayList();
        for (int i = 1; i <= count; i++) {
            rows.add("row" + i);
        }
        return rows;
    }

    @Test
    public void slotsFollowEveryEightRowsAfterTheHeaders() {
        List rows = rows(18);
        rows.add(0, "header");

        BaseListAdapter list = adapter(rows, 1, false);

        assertNull(list.getItem(9));
        assertNull(list.getItem(18));
        assertEquals(21, list.getItemCount());
        assertEquals("row9", list.getItem(10));
        // positions map to the rows alone, so a slot has no index
        Map index = list.positionIndex;
        assertEquals(9, index.get(10));
        assertFalse(index.containsKey(9));

        // a list shown newest last counts its slots from the end
        BaseListAdapter newestLast = adapter(rows(9), 0, true);
        assertNull(newestLast.getItem(1));
        assertEquals("row1", newestLast.getItem(0));

        // new items replace the old slots instead of adding to them
        list.setItems(list.getItems());
        assertEquals(21, list.getItemCount());
    }

    @Test
    public void slotRowGetsTheNextAdOnceTheQueueIsFilled() {
        BaseListAdapter list = adapter(rows(8), 0, false);
        // the slot's holder as createHeaderHolder builds it (the adapter's own inflater is looked up
        // under a hidden service name, so it is null here)
        android.view.ViewGroup slotView = (android.view.ViewGroup) activity.getLayoutInflater()
                .inflate(R.layout.ad_container, new FrameLayout(activity), false);
        slotView.addView(activity.getLayoutInflater().inflate(R.layout.header_item, slotView, false));
        ListItemViewHolder slot = new ListItemViewHolder(slotView, R.layout.header_item);
        MessageUtils.setPlaceholderTexts(slot);

        // nothing queued yet: the slot keeps its placeholder and the queue is filled
        list.onBindViewHolder(slot, 8);
        assertEquals(activity.getString(R.string.adglue_ad_label), slot.titleText.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, AdsState.getQueueByType().get(ListMode.BLOCKLIST).size());

        list.onBindViewHolder(slot, 8);

        NativeAd served = new NativeAd(StringDecoder.decode(-17337504311972L));
        assertEquals(served.getHeadline(), slot.titleText.getText().toString());
        assertEquals(served.getBody(), slot.subtitleText.getText().toString());
        assertEquals(model.AdPlacement.ADMOB, slot.styleType);
    }
}
