/*
 * Lists every BubbleStyle as a radio row with a bubble preview and reports the chosen style
 * through ItemCallback. Each bind checks the radio of the row whose style equals selectedStyle. A
 * click updates that field, tells the listener and rebinds all rows, so only one radio stays
 * checked.
 */
package app.pref;

import theme.BubbleStyle;

import callback.ItemCallback;
import app.res.IdRes;
import app.res.LayoutRes;
import strings.StringDecoder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import customview.ReceivedMessageBubbleLayout;

import java.util.Arrays;

public class BubbleStyleAdapter extends BaseListAdapter {
	ItemCallback listener;
	BubbleStyle selectedStyle;
	RadioButton selectedRadio;
	LayoutInflater inflater2;

	public BubbleStyleAdapter(ItemCallback listener, BubbleStyle selectedStyle, Context context) {
		// Makes one row per BubbleStyle constant, in declaration order.
		super(Arrays.asList(BubbleStyle.values()), LayoutRes.bubbleStyleItem, context);
		this.listener = listener;
		this.selectedStyle = selectedStyle;
		// A separate inflater, obtained from the context's system service, that onCreateViewHolder
		// uses.
		this.inflater2 = (LayoutInflater) context.getSystemService(StringDecoder.decode(-81100588788388L));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		BubbleStyle style = (BubbleStyle) items.get(position);
		BubbleStyleViewHolder holder = (BubbleStyleViewHolder) viewHolder;
		RadioButton radioButton = holder.radioButton;
		View previewContainer = holder.previewContainer;
		previewContainer.setBackgroundDrawable(style.getDrawable());
		// The style's drawable is tinted over its opaque pixels with the received-bubble colour
		// for the current theme, so the preview matches the chat.
		previewContainer.getBackground().setColorFilter(ReceivedMessageBubbleLayout.bubbleColor(fallbackTheme, theme), PorterDuff.Mode.SRC_ATOP);
		// A null selectedStyle leaves every radio unchecked.
		if (selectedStyle != null && selectedStyle.equals(items.get(position))) {
			radioButton.setChecked(true);
			selectedRadio = radioButton;
			selectedStyle = (BubbleStyle) items.get(position);
		}
		else {
			radioButton.setChecked(false);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// position is the value captured at bind time. notifyDataSetChanged rebinds every
				// row, so the old radio unchecks and the new one checks.
				selectedStyle = (BubbleStyle) items.get(position);
				listener.onItemSelected((BubbleStyle) items.get(position));
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View itemView = inflater2.inflate(LayoutRes.bubbleStyleItem, parent, false);
		return new BubbleStyleViewHolder(itemView);
	}

	static class BubbleStyleViewHolder extends RecyclerView.ViewHolder {
		public RadioButton radioButton;
		public View itemView;
		public ViewGroup previewContainer;

		BubbleStyleViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			this.radioButton = (RadioButton) itemView.findViewById(IdRes.radioButton);
			this.previewContainer = (ViewGroup) itemView.findViewById(IdRes.bubblePreview);
		}
	}
}
