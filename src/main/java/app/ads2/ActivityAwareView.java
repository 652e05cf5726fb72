/*
 * Holds a view together with a label and offers pause and resume hooks whose bodies here are
 * empty.
 */
package app.ads2;

import android.view.View;

public class ActivityAwareView {
    public final View view;
    public final String label;

    public ActivityAwareView(View view, String label) {
        this.view = view;
        this.label = label;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
