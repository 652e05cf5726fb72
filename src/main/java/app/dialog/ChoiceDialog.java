/*
 * Shows a list of strings and reports which one the user taps. The constructor stores the items,
 * listener and title, then calls show at once, which runs onCreate. onCreate sets up the content,
 * shows or hides the title bar and attaches a ChoiceAdapter. Each bound row gets a
 * ChoiceClickListener that, through ChoiceConfirmAction, calls the item listener with this dialog
 * and the row position, then dismisses the dialog.
 */
package app.dialog;

import app.pref.BaseListAdapter;
import app.res.IdRes;
import app.res.LayoutRes;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

public class ChoiceDialog extends BaseDialog {
    Collection items;
    DialogInterface.OnClickListener itemListener;
    String title;
    RecyclerView list;
    /**
     * Only applies when there is a title; true limits it to one line ending in an ellipsis.
     */
    boolean singleLineTitle;

    public ChoiceDialog(Collection items, DialogInterface.OnClickListener itemListener, Context context) {
        this(items, itemListener, null, context);
    }

    public ChoiceDialog(Collection items, DialogInterface.OnClickListener itemListener, String title, Context context) {
        this(items, itemListener, title, false, context);
    }

    public ChoiceDialog(Collection items, DialogInterface.OnClickListener itemListener, String title, boolean singleLineTitle, Context context) {
        super(context);
        this.items = items;
        this.itemListener = itemListener;
        this.title = title;
        this.singleLineTitle = singleLineTitle;

        // The fields are set before show, so onCreate, which show triggers, sees them.
        show();
    }

    @Override
    protected void bindViews() {
        list = findViewById(IdRes.list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, LayoutRes.dialogChoice);

        list.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // A null title hides the whole title container rather than leaving an empty header.
        if (title != null) {
            TextView titleView = findViewById(IdRes.title);
            titleView.setText(title);

            if (singleLineTitle) {
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            ViewGroup titleContainer = findViewById(IdRes.titleContainer);
            titleContainer.setVisibility(View.GONE);
        }

        list.setAdapter(new ChoiceAdapter(items, itemListener, this));
    }

    /**
     * Adapter over the dialog's items; the item list and inflater come from BaseListAdapter, built
     * with the itemChoice layout.
     */
    public static class ChoiceAdapter extends BaseListAdapter {
        DialogInterface.OnClickListener clickListener;

        ChoiceDialog dialog;

        public ChoiceAdapter(Collection items, DialogInterface.OnClickListener clickListener, ChoiceDialog dialog) {
            super(items, LayoutRes.itemChoice, dialog.getContext());
            this.clickListener = clickListener;
            this.dialog = dialog;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = this.inflater.inflate(LayoutRes.itemChoice, parent, false);
            return new ChoiceViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ChoiceViewHolder h = (ChoiceViewHolder) holder;

            // Each item is cast to CharSequence, so the collection must hold only CharSequence
            // values such as String, or binding throws ClassCastException.
            Object item = this.items.get(position);
            h.titleText.setText((CharSequence) item);

            // A new listener per bind captures this position; the item listener receives the index
            // into the items, not the text.
            h.itemView.setOnClickListener(new ChoiceClickListener(this, position));
        }

        static class ChoiceViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView titleText;

            ChoiceViewHolder(View v) {
                super(v);
                this.itemView = v;
                this.titleText = v.findViewById(IdRes.itemText);
            }
        }
    }

}
