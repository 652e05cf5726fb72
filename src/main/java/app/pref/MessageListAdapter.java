package app.pref;

import theme.ColorScheme;
import model.ListMode;
import types.RecipientType;
import types.RecordState;
import enums.ServiceCode;

import ads2.AdsState;

import app.db.entity.FileEntry;
import app.db.entity.MediaItem;
import app.db.entity.Task;
import app.util.AppUtils;
import app.util.MessageUtils;

import co.caldeto.messenger.R;
import co.caldeto.messenger.activity.ConversationActivity;

import query.SortOrder;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The messages of one conversation, oldest first, as bubbles: received ones on the left (in a
 * group with the sender's name and colour), sent ones on the right with their state. A long press
 * starts selecting messages; attachments open through the conversation screen.
 */
public class MessageListAdapter extends BaseListAdapter {

    static final int TYPE_RECEIVED = 40404001;
    static final int TYPE_SENT = 40404002;

    private final ConversationActivity activity;
    private final ColorScheme scheme;
    private final Set<Task> selected = new LinkedHashSet<>();
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    /** ConversationActivity.ThreadLoader's arguments; the colour scheme is the one used. */
    public MessageListAdapter(List<Task> messages, boolean fromShare, MediaItem thread, ColorScheme scheme,
            SortOrder attachmentQuery, boolean readOnly, ConversationActivity activity) {
        super(messages, R.layout.conv_message_received, -1, true, ListMode.CONVERSATIONS, activity);
        this.activity = activity;
        this.scheme = scheme != null ? scheme : AdsState.getColorScheme();
    }

    public boolean isInSelectionMode() {
        return !selected.isEmpty();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        activity.onSelectionChanged(0);
    }

    /** The selected messages in the order they were picked. */
    public List<Task> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    void toggle(Task task) {
        if (!selected.remove(task)) {
            selected.add(task);
        }
        notifyDataSetChanged();
        activity.onSelectionChanged(selected.size());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item == null) {
            return super.getItemViewType(position);
        }
        return RecordState.INBOX.value().equals(((Task) item).color) ? TYPE_RECEIVED : TYPE_SENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_RECEIVED || viewType == TYPE_SENT) {
            return new MessageViewHolder(LayoutInflater.from(context).inflate(viewType == TYPE_RECEIVED
                    ? R.layout.conv_message_received : R.layout.conv_message_sent, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof MessageViewHolder)) {
            return;
        }
        final Task task = (Task) items.get(position);
        // Thumbnails are read for a window of messages around the one shown.
        if (!task.loaded) {
            MessageUtils.loadMessagesAround(position, items, 9);
        }
        MessageViewHolder row = (MessageViewHolder) holder;
        boolean received = RecordState.INBOX.value().equals(task.color);

        int color;
        if (!received) {
            color = MessageUtils.computeOutgoingColor(scheme, AdsState.getThemeMode());
        } else if (task.note != null && task.note.body != null) {
            color = ((ColorScheme) AppUtils.findByValue(ColorScheme.values(), task.note.body)).getColor();
        } else {
            color = scheme.getColor();
        }
        GradientDrawable bubble = (GradientDrawable) row.bubble.getBackground().mutate();
        bubble.setColor(color);
        int textColor = MessageUtils.getTintColor(color, scheme);
        row.text.setTextColor(textColor);
        row.date.setTextColor(textColor);

        if (received && task.note != null && task.note.reference != null) {
            MediaItem sender = task.note.reference;
            row.sender.setText(sender.mimeType != null ? sender.mimeType : sender.title);
            row.sender.setVisibility(View.VISIBLE);
        } else {
            row.sender.setVisibility(View.GONE);
        }
        row.text.setText(task.code);
        row.text.setVisibility(task.code == null || task.code.isEmpty() ? View.GONE : View.VISIBLE);
        row.date.setText(task.startTime != null ? dateFormat.format(task.startTime) : null);
        if (row.status != null) {
            row.status.setText(statusText(task));
        }

        row.attachments.removeAllViews();
        for (Object item : task.items) {
            final FileEntry entry = (FileEntry) item;
            View view = LayoutInflater.from(context).inflate(R.layout.conv_attachment, row.attachments, false);
            ImageView image = view.findViewById(R.id.conv_attachment_image);
            TextView name = view.findViewById(R.id.conv_attachment_name);
            name.setText(entry.path);
            if (entry.bitmap == null && entry.thumbnail != null) {
                entry.bitmap = AppUtils.decodeBitmap(entry.thumbnail);
            }
            if (entry.bitmap != null) {
                image.setImageBitmap(entry.bitmap);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInSelectionMode()) {
                        toggle(task);
                    } else {
                        activity.openAttachment(entry);
                    }
                }
            });
            row.attachments.addView(view);
        }
        row.attachments.setVisibility(task.items.isEmpty() ? View.GONE : View.VISIBLE);

        row.itemView.setActivated(selected.contains(task));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInSelectionMode()) {
                    toggle(task);
                }
            }
        });
        row.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggle(task);
                return true;
            }
        });
    }

    /** A sent message's state: scheduled, pending, failed, or its delivery report. */
    String statusText(Task task) {
        if (RecipientType.SCHEDULED.value().equals(task.label)) {
            return context.getString(R.string.conv_scheduled, dateFormat.format(task.startTime));
        }
        if (RecipientType.PENDING.value().equals(task.label)) {
            return context.getString(R.string.conv_status_pending);
        }
        if (RecipientType.FAILED.value().equals(task.label)) {
            return context.getString(R.string.conv_status_failed);
        }
        ServiceCode delivery = AppUtils.fromValue(ServiceCode.values(), task.extra);
        return delivery != null ? context.getString(delivery.getLabel()) : context.getString(R.string.conv_status_sent);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final View bubble;
        final TextView sender;
        final TextView text;
        final TextView date;
        final TextView status;
        final LinearLayout attachments;

        MessageViewHolder(View v) {
            super(v);
            bubble = v.findViewById(R.id.conv_bubble);
            sender = v.findViewById(R.id.conv_sender);
            text = v.findViewById(R.id.conv_text);
            date = v.findViewById(R.id.conv_date);
            status = v.findViewById(R.id.conv_status);
            attachments = v.findViewById(R.id.conv_message_attachments);
        }
    }
}
