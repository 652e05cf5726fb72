/*
 * Lists suggestion thumbnails loaded from EntryDao2; each row shows a name, subtitle and icon, and
 * a tap opens the entry's description as a URI. The list is filtered and shuffled once, when the
 * adapter is built, so the order can differ between instances. The base constructor used keeps ad
 * insertion off.
 */
package app.pref;

import app.db.entity.Thumbnail;

import app.query.ContactQuery;

import app.res.LayoutRes;

import app.store.EntryDao2;

import strings.StringDecoder;

import app.util.AppUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuggestionAdapter
        extends BaseListAdapter {

    public SuggestionAdapter(Context context) {
        super(loadSuggestions(), LayoutRes.suggestion_item, context);
    }

    /**
     * Thumbnails whose source AppUtils.isExcluded accepts are collected first and then removed,
     * and the rest is shuffled.
     */
    private static List loadSuggestions() {
        List suggestions = new ArrayList(EntryDao2.getInstance().query(new ContactQuery()));
        List ads = new ArrayList();
        for (Object item : suggestions) {
            Thumbnail thumbnail = (Thumbnail) item;
            if (AppUtils.isExcluded(thumbnail.source)) {
                ads.add(thumbnail);
            }
        }
        suggestions.removeAll(ads);
        Collections.shuffle(suggestions);
        return suggestions;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base call applies the typeface to the row.
        super.onBindViewHolder(holder, position);

        ListItemViewHolder viewHolder = (ListItemViewHolder) holder;
        final Thumbnail thumbnail = (Thumbnail) items.get(position);
        viewHolder.titleText.setText(thumbnail.name);
        viewHolder.subtitleText.setText(thumbnail.subtitle);

        // The decoded bitmap is cached on the Thumbnail, so its image data is decoded only on that
        // entry's first bind.
        if (thumbnail.bitmap == null) {
            thumbnail.bitmap = AppUtils.decodeBitmap(thumbnail.imageData);
        }
        viewHolder.iconImage.setImageBitmap(thumbnail.bitmap);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is a constant; the URI is parsed from the thumbnail's description
                // field.
                Intent intent =
                        new Intent(StringDecoder.decode(-81195078068900L), Uri.parse(thumbnail.description));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this URI; the tap does nothing.
                }
            }
        };
        viewHolder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemLayoutId holds the layout passed to the base constructor, which is suggestion_item
        // here.
        View view = inflater.inflate(itemLayoutId, parent, false);
        ListItemViewHolder holder = new ListItemViewHolder(view);
        return holder;
    }
}
