package app.pref;

import app.db.entity.EventEntity;
import app.db.entity.Task;
import app.res.IdRes;
import model.SelectionMode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.caldeto.messenger.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Checkable list of senders for the Blocklist's pickers: RecentMessagesActivity lists the latest
 * message (Task) of each thread, ContactsActivity the phone's contacts (EventEntity rows ready to
 * store). A row shows a name and a number; a tap checks or unchecks it. Rows are inflated with the
 * parent's LayoutInflater (the base adapter's inflater is looked up under a hidden service name).
 */
public class RecentMessageAdapter extends BaseListAdapter {
    private final Set selected = new LinkedHashSet();

    public RecentMessageAdapter(Collection items, SelectionMode mode, Context context) {
        super(items, R.layout.block_recent_message_item, context);
    }

    /**
     * The checked items in the order they were checked, as a new collection the caller may change.
     */
    public Collection getSelectedItems() {
        return new ArrayList(selected);
    }

    /**
     * A message shows its thread's name (the display name it was stored with when it has no thread)
     * and its address; a contact its name and number.
     */
    static String[] labelsOf(Object item) {
        if (item instanceof Task) {
            Task message = (Task) item;
            String name = message.category != null ? message.category.mimeType : message.description;
            return new String[]{name, message.name};
        }
        EventEntity entry = (EventEntity) item;
        return new String[]{entry.title, entry.subtitle};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Object item = items.get(position);
        final RowHolder row = (RowHolder) holder;
        String[] labels = labelsOf(item);
        row.nameText.setText(labels[0] != null && !labels[0].trim().isEmpty() ? labels[0] : labels[1]);
        row.numberText.setText(labels[1]);
        row.checkBox.setChecked(selected.contains(item));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.remove(item)) {
                    selected.add(item);
                }
                row.checkBox.setChecked(selected.contains(item));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView nameText;
        TextView numberText;

        RowHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(IdRes.contact_checkbox);
            nameText = (TextView) view.findViewById(IdRes.name);
            numberText = (TextView) view.findViewById(IdRes.number);
        }
    }
}
