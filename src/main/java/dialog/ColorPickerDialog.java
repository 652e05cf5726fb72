package dialog;

import theme.ColorScheme;

import app.dialog.BaseDialog;

import callback.ItemCallback2;

import co.caldeto.messenger.R;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Grid of every ColorScheme (7 columns, 14 in landscape) with the current one highlighted. A tap
 * hands the scheme to the callback and closes the dialog.
 */
public class ColorPickerDialog extends BaseDialog {

    ItemCallback2<ColorScheme> callback;
    ColorScheme selectedColor;

    TextView titleText;
    TableLayout colorTable;

    public ColorPickerDialog(Context context, ItemCallback2<ColorScheme> callback, ColorScheme selectedColor) {
        super(context);
        this.callback = callback;
        this.selectedColor = selectedColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.dialog_color_picker);
        titleText.setText(R.string.colorPickerTitle);

        int numColumns = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 14 : 7;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int squareWidth = Math.min(metrics.widthPixels, metrics.heightPixels) * 6 / 7;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        TableRow row = null;
        int cur = 0;
        for (final ColorScheme color : ColorScheme.values()) {
            if (cur % numColumns == 0) {
                row = new TableRow(getContext());
                row.setLayoutParams(new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                colorTable.addView(row);
            }
            View colorCell = inflater.inflate(R.layout.color_cell, null);
            colorCell.findViewById(R.id.colorSwatch).setBackgroundColor(color.getColor());
            if (color == selectedColor) {
                colorCell.setBackgroundColor(getContext().getResources().getColor(R.color.colorPickerSelection));
            }
            colorCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    callback.onItem(color);
                }
            });
            row.addView(colorCell, squareWidth / numColumns, squareWidth / numColumns);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) colorCell.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1;
            cur++;
        }
        // Empty cells keep the last row's cells as wide as the others.
        if (ColorScheme.values().length % numColumns > 0) {
            for (int i = ColorScheme.values().length % numColumns; i < numColumns; i++) {
                View empty = new View(getContext());
                row.addView(empty, squareWidth / numColumns, squareWidth / numColumns);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) empty.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.weight = 1;
            }
        }
    }

    @Override
    protected void bindViews() {
        titleText = (TextView) findViewById(R.id.title);
        colorTable = (TableLayout) findViewById(R.id.colorTable);
    }
}
