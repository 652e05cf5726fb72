/*
 * On click, lays a label exactly over the bounds of an anchor text view inside a container. It
 * then hands the label, a localized text and the anchor's own text to a TextAnimationListener
 * attached through ClickState.
 */
package app.ads2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.anim.ClickState;
import app.widget.StyledTextView;

public final class AnchoredPopupClick implements View.OnClickListener {
    public final TextView label;
    public final StyledTextView anchor;
    public final RelativeLayout container;
    public final ClickState popupHelper;

    public AnchoredPopupClick(TextView textView, StyledTextView styledTextView, RelativeLayout relativeLayout, ClickState clickState) {
        this.label = textView;
        this.anchor = styledTextView;
        this.container = relativeLayout;
        this.popupHelper = clickState;
    }

    @Override
    public final void onClick(View view) {
        // The label is already shown
        if(this.label.getParent() != null) {
            return;
        }

        // Finds the bounds of the anchor element relative to the container.
        ViewGroup viewGroup = (ViewGroup) this.anchor.getParent();
        int left = this.anchor.getLeft();
        int top = this.anchor.getTop();
        int right = viewGroup.getWidth() - this.anchor.getRight();
        int bottom = viewGroup.getHeight() - this.anchor.getBottom();
        while (viewGroup != this.container) {
            ViewGroup parent = (ViewGroup) viewGroup.getParent();
            left += viewGroup.getLeft();
            top += viewGroup.getTop();
            right += parent.getWidth() - viewGroup.getRight();
            bottom += parent.getHeight() - viewGroup.getBottom();
            viewGroup = parent;
        }

        // Places the label over the anchor's bounds.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        this.label.setLayoutParams(layoutParams);
        this.container.addView(this.label);
        this.label.requestLayout();
        String language = this.container.getResources().getConfiguration().locale.getLanguage();
        String text = anchor.getText().toString();
        String text2 = TextResources.getText(language, 17);
        ClickState.attach(this.label, 0, 0, 0, 0, new TextAnimationListener(this.label, text2, this.popupHelper, text, this.container));
    }
}
