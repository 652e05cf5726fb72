/*
 * Builds a popup list of radio rows, one per item, with any row equal to selectedItem already
 * checked, and reports a tapped item through an ItemCallback. The checkedButton field tracks the
 * checked row, so that a new choice can uncheck the previous one. measureContentWidth sizes the
 * popup from the widest row, counting label plus button, and caps it at the screen width.
 */
package app.dialog;

import app.util.AppUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import co.caldeto.messenger.R;

import customview.DividerView;

import java.util.List;

public class RadioListDialog extends BaseListDialog {
    /**
     * The currently checked button; it is null when no item equalled selectedItem, and it is
     * replaced on every selection.
     */
    RadioButton checkedButton;

    public RadioListDialog(View v, List items, callback.ItemCallback callback, Object selectedItem) {
        super(v);

        for (int i = 0; i < items.size(); i++) {
            View item = inflater.inflate(R.layout.radio_list_item, null);
            TextView textView = item.findViewById(R.id.title);
            RadioButton radioButton = item.findViewById(R.id.button);
            textView.setText(items.get(i).toString());

            // Matching uses equals; if several items equal selectedItem, each one is checked and
            // the field keeps the last.
            if (items.get(i).equals(selectedItem)) {
                radioButton.setChecked(true);
                checkedButton = radioButton;
            }

            // Final copies let the anonymous listener capture this iteration's callback, list,
            // index and button.
            final callback.ItemCallback itemCallback = callback;
            final List itemList = items;
            final int index = i;
            final RadioButton button = radioButton;

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.execute(new callback.Action() {
                        @Override
                        public void run() {
                            // The previous row is unchecked first, so only one button shows as
                            // checked.
                            if (checkedButton != null) {
                                checkedButton.setChecked(false);
                            }

                            itemCallback.onItemSelected(itemList.get(index));
                            button.setChecked(true);
                            checkedButton = button;
                            popup.dismiss();
                        }
                    });
                }
            };
            item.setOnClickListener(onClickListener);
            // The same listener is set on the row and on its radio button, so a tap on either one
            // selects the item.
            radioButton.setOnClickListener(onClickListener);

            container.addView(item);

            // Dividers sit only between rows, so n items give 2n-1 children.
            if (i < items.size() - 1) {
                DividerView dividerView = new DividerView(v.getContext());
                container.addView(dividerView);
            }
        }

        initLayout(container);
    }

    @Override
    public int measureContentWidth(LinearLayout layout) {
        Context context = layout.getContext();
        int count = layout.getChildCount();
        int maxWidth = 0;

        for (int i = 0; i < count; i++) {
            View child = layout.getChildAt(i);
            child.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

            // Divider children have no title and are skipped when measuring.
            View labelView = child.findViewById(R.id.title);
            if (labelView != null) {
                labelView.measure(0, 0);
                int width = labelView.getMeasuredWidth();

                View buttonView = child.findViewById(R.id.button);
                buttonView.measure(0, 0);
                width += buttonView.getMeasuredWidth();

                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return maxWidth > screenWidth ? screenWidth : maxWidth;
    }
}
