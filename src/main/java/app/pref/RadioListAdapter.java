/*
 * Presents a single-choice list as radio buttons, one row per item, and tracks the chosen item by
 * equality. Each bind styles the button and checks it only when its item equals the current
 * choice. It also installs a click handler that records the new choice, reports it to the
 * ItemCallback and rebinds all rows so the previous button unchecks. It uses the base class's
 * one-layout constructor, so no ad entries are added, and it replaces the base binding and holder
 * creation.
 */
package app.pref;

import model.ThemeMode;

import callback.ItemCallback;

import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;

import strings.StringDecoder;

import app.util.MessageUtils;

import ads2.AdsState;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

public class RadioListAdapter extends BaseListAdapter {
    /**
     * Compared with equals; when null, no row is checked.
     */
    Object selected;
    Typeface radioTypeface = AdsState.getTypeface();
    Integer textColor = MessageUtils.getSelectedSubscriptionId();
    LayoutInflater radioInflater;
    ItemCallback listener;
    RadioButton selectedButton;
    ThemeMode themeMode;

    public RadioListAdapter(
            Collection items, ItemCallback callback, Object defaultValue, ThemeMode theme, Context context) {
        super(items, LayoutRes.radio_item, context);
        listener = callback;
        selected = defaultValue;
        radioInflater =
                (LayoutInflater) context.getSystemService(StringDecoder.decode(-81311042185892L));
        themeMode = theme;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder adapterholder, int index) {
        final RadioHolder radioHolder = (RadioHolder) adapterholder;
        RadioButton button = radioHolder.radioButton;
        if (radioTypeface != null) {
            button.setTypeface(radioTypeface);
        }
        // Text color precedence: textColor when set, then the dark or light theme resource; with
        // any other theme mode the button keeps its layout color.
        if (textColor != null) {
            button.setTextColor(textColor);
        } else if (ThemeMode.DARK.equals(themeMode)) {
            button.setTextColor(ContextCompat.getColor(button.getContext(), ColorRes.dark_theme_text));
        } else if (ThemeMode.LIGHT.equals(themeMode)) {
            button.setTextColor(ContextCompat.getColor(button.getContext(), ColorRes.light_theme_text));
        }

        button.setText(items.get(index).toString());

        if (selected != null && selected.equals(items.get(index))) {
            button.setChecked(true);
            selectedButton = button;
            // Replaces an equal default value with the list's own instance.
            selected = items.get(index);
        } else {
            button.setChecked(false);
        }
        radioHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = items.get(index);
                listener.onItemSelected(items.get(index));
                // Rebinding every row is what unchecks the previously chosen button.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int index) {
        // Every view type gets a radio row, so the base class's ad rows are not created here.
        return new RadioHolder(radioInflater.inflate(LayoutRes.radio_item, container, false));
    }

    static class RadioHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public RadioButton radioButton;

        RadioHolder(View view) {
            super(view);
            itemView = view;
            radioButton = (RadioButton) view.findViewById(IdRes.radio_button);
        }
    }
}
