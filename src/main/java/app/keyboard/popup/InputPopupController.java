package app.keyboard.popup;

import app.res.DrawableRes;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Symbol;
import symbols.SymbolGrid;
import symbols.SymbolPopup;

/**
 * InputPopupController -- manages a symbol popup toggled from an icon and attached to one or more
 * EditText fields. Symbols picked in the popup are inserted into the focused field; the
 * popup's delete key sends a backspace to it.
 */
public class InputPopupController implements View.OnFocusChangeListener {

	/** Listener notified when popup visibility toggles. */
	public interface ToggleListener {
		void onToggled(boolean isShowing);
	}
    /**
     * Taps on this view toggle the popup. Its first child is the toggle icon.
     */
    View anchorView;
    private ImageView  toggleIcon;
    private Context context;
	private SymbolPopup  popup;
	private Drawable normalIcon;
	private Drawable activeIcon;
	ToggleListener toggleListener;
	
	private EditText focusedEditText;
	private View rootView;
	
	/**
	 * Holds every attached field in attach order. The first is the fallback target when none has
	 * focus.
	 */
	private List editTexts = new ArrayList();
	
	/**
	 * Construct the controller and bind it to the anchor view containing the toggle icon.
	 */
	public InputPopupController(Activity activity,View rootView,EditText editText,ViewGroup toggleIconContainer) {
		anchorView = toggleIconContainer;
		// The container's first child must be an ImageView, or this cast throws.
		toggleIcon =(ImageView) toggleIconContainer.getChildAt(0);
		this.context = activity;
		this.rootView = rootView;
		this.popup = new SymbolPopup(rootView, activity);
		// Fields must be attached before initPopup, which reads the first entry when none has
		// focus.
		attachEditTexts(editText);
		initPopup();
	}
	
	/**
	 * Apply the given drawable to the given image view (may be null).
	 */
	private void applyIcon(ImageView imageView, Drawable iconDrawable) {
		if (imageView != null) {
			imageView.setImageDrawable(iconDrawable);
		}
	}
	private void bindAnchorClick() {
	    if (anchorView != null) {
	        anchorView.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                toggle();
	            }
	        });
	    }
	}
	/**
	 * Attach one or more EditText fields to this controller. Initializes the currently
	 * focused field (if any) and subscribes to focus-change events for all attached fields.
	 */
	 public void attachEditTexts(EditText... fields) {
	        // Nothing checks for duplicates, so attaching the same field twice lists it twice.
	        Collections.addAll(editTexts, fields);
	        for (EditText et : fields) {
	            et.setOnFocusChangeListener(this);
	        }

	        // find currently focused editText
	        for (EditText et : (List<EditText>) editTexts) {
	            if (et.hasFocus()) {
	                focusedEditText = et;
	                break;
	            }
	        }
	    }

	/** Release resources held by the popup window. */
	public void releasePopup() {
		if (this.popup != null)
			this.popup.release();
	}
	
	/** Returns true if the popup is currently showing. */
	public boolean isPopupShowing() {
	    return popup != null && popup.isShowing();
	}

	/** Hide the popup if it is currently showing, and reset the toggle icon. */
	public void hidePopup() {
		if (popup != null && popup.isShowing()) {
			popup.hide();
		}
		// Runs even when the popup was not showing, so the hidden-state icon is always restored.
		applyIcon(toggleIcon, activeIcon);
	}

	/**
	 * Initialize the popup UI:
	 *   -- resolve icon drawables from resources
	 *   -- insert picked symbols into the focused field
	 *   -- send a backspace to the focused field on the delete key
	 *   -- bind the anchor view tap to toggle()
	 */
	public void initPopup() {
		// Replaces any icons set earlier through setIcons.
		normalIcon = context.getResources().getDrawable(DrawableRes.popupShownIcon);
		activeIcon = context.getResources().getDrawable(DrawableRes.popupHiddenIcon);
		
		// With no attached field this throws IndexOutOfBoundsException.
		if (focusedEditText == null)
			focusedEditText = (EditText) editTexts.get(0);
		
		// Replace the selection with the symbol, or append it when there is no selection
		popup.setOnSymbolClickListener(new SymbolGrid.OnSymbolClickListener() {
		    @Override
		    public void onSymbolClick(Symbol symbol) {
		        if (symbol == null)
		            return;

	        	int start = focusedEditText.getSelectionStart();
				int end = focusedEditText.getSelectionEnd();
				
				// -1 means the field has no cursor, so the symbol is appended. min/max handles a
				// backwards selection, e.g. start 5, end 2 replaces 2..5.
				if (start < 0) {
					focusedEditText.append(symbol.getText());
				} else
					focusedEditText.getText().replace(
						Math.min(start, end),
						Math.max(start, end), symbol.getText(),
					    0, symbol.getText().length());
		    }
		});
		// Delete key: dispatch a backspace to the focused field
		popup.setOnDeleteListener(new SymbolPopup.OnDeleteListener() {
			@Override
			public void onDelete(View imageView) {
				// Action 0 is ACTION_DOWN. The flags mark the event as soft-keyboard input that
				// keeps touch mode.
				KeyEvent keyEvent = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
						KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);

				// Targets the last focused field, so the backspace follows focus changes.
				focusedEditText.dispatchKeyEvent(keyEvent);
			}
		});
		
		bindAnchorClick();
	}

	/** Show the popup anchored at the given view. */
	public void showPopupAt(View anchorView) {
		popup.showAt(anchorView);

	}

	/**
	 * Set the icon drawables. The normal icon is shown while the popup is displayed;
	 * the active icon is shown while the popup is hidden.
	 */
	public void setIcons(Drawable normalDrawable, Drawable activeDrawable) {
		this.normalIcon = normalDrawable;
		this.activeIcon = activeDrawable;
	}
	
	/** Register a listener that is notified when popup visibility toggles. */
	public void setToggleListener(ToggleListener listener) {
		this.toggleListener = listener;
	}

	/** Show the popup and switch the toggle icon. */
	public void showPopup() {
		if (focusedEditText == null)
			focusedEditText = (EditText) editTexts.get(0);
		// The target field is fixed here if no field has had focus yet.
		popup.show();
		applyIcon(toggleIcon, normalIcon);
		// Unlike applyIcon, this assumes toggleIcon is non-null. The icon is applied again 500 ms
		// later.
		toggleIcon.postDelayed(new Runnable() {
			@Override
			public void run() {
				applyIcon(toggleIcon, normalIcon);
			}
		}, 500);
		
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus leaves the target unchanged, so symbols still go to the last focused field.
		if (hasFocus && v instanceof EditText) {
	        focusedEditText = (EditText) v;
	    }
		
	}

	/**
	 * Toggle the popup visibility. If the popup is currently showing, hide it;
	 * otherwise show it. Notifies the toggle listener (if any) with the new visibility state.
	 */
	public void toggle() {
    // Decide current state
    boolean wasShowing = popup.isShowing();

    // The listener gets the state after the switch, e.g. hidden before means true.
    final boolean newState = !wasShowing;
    if (!popup.isShowing()) {
        showPopup();
    } else {
    	
        hidePopup();
    }

    if (toggleListener != null) {
        toggleListener.onToggled(newState);
    }
}

	
}
