package app.pref;

import model.ThemeMode;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;
import callback.ItemCallback;
import strings.StringDecoder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

/**
 * Single-choice list over the keys of a LinkedHashMap, shown in insertion order. Each key's value
 * is used as a typeface family name and is reported to the listener on click.
 */
public class RadioAdapter extends BaseListAdapter {
	LayoutInflater layoutInflater;
	ItemCallback listener;
	LinkedHashMap valueMap;
	Object selectedValue;
	Object initialValue;
	ThemeMode highlightMode;
	RadioButton selectedButton;

	public RadioAdapter(LinkedHashMap values, ItemCallback listener,
						Object initialValue, ThemeMode highlightMode, Context context) {
		super(values.keySet(), LayoutRes.radio_item, context);
		this.listener = listener;
		this.valueMap = values;
		this.initialValue = initialValue;
		this.highlightMode = highlightMode;

		// layout inflater for group views
		layoutInflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-81487135845028L));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		RadioViewHolder radioHolder = (RadioViewHolder) holder;
		RadioButton radioButton = radioHolder.radioButton;
		final Object value = valueMap.get(items.get(position));

		// set text color for the highlight mode
		if (ThemeMode.DARK.equals(highlightMode)) {
			radioButton.setTextColor(ContextCompat.getColor(radioButton.getContext(), ColorRes.radio_text_dark));
		} else if (ThemeMode.LIGHT.equals(highlightMode)) {
			radioButton.setTextColor(ContextCompat.getColor(radioButton.getContext(), ColorRes.radio_text_light));
		}

		// set typeface using stored name
		if (value != null){
			radioButton.setTypeface(Typeface.create(value.toString(), Typeface.NORMAL));
		} else {
			radioButton.setTypeface(null);
		}

		// set font name as text
		radioButton.setText(items.get(position).toString());

		// selectedValue holds a key, not a value. It is resolved once, from the first bound row
		// whose value equals initialValue, and two nulls also match. If no bound row matches,
		// nothing is checked.
		if (selectedValue == null) {
			if ((initialValue == null && value == null) ||
					(initialValue != null && initialValue.equals(value))) {
				selectedValue = items.get(position);
			}
		}
		if (selectedValue != null && selectedValue.equals(items.get(position) )) {
			radioButton.setChecked(true);
			selectedButton = radioButton;
			selectedValue = items.get(position);
		} else  {
			radioButton.setChecked(false);
		}

		// change selected button when click registered on row
		radioHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rebinding all rows unchecks the previously selected button. Values must be
				// Strings or null, or the cast for the listener fails.
				selectedValue = items.get(position);
				notifyDataSetChanged();
				listener.onSelected(value != null ? (String) value : null);
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// viewType is ignored, and every row uses radio_item.
		View v = layoutInflater.inflate(LayoutRes.radio_item, parent, false);
		RadioViewHolder vh = new RadioViewHolder(v);
		return vh;
	}

	static class RadioViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public RadioButton radioButton;

		RadioViewHolder(View v) {
			super(v);
			rootView = v;
			radioButton = (RadioButton) v.findViewById(IdRes.radio_button);
		}
	}

}
