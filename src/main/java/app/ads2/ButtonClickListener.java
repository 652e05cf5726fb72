/*
 * On click, logs event 4 for the screen and marks it launched. It then shows a new ad for the
 * owner's activity with its options, source and screen id, and dismisses the screen.
 */
package app.ads2;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

	public final ButtonScreen owner;

	public ButtonClickListener(ButtonScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ScreenEvents.logEvent(owner.getScreenId(), 4);
		owner.launched = true;
		FolderKind fb = new FolderKind(
				owner.adOptions, owner.adSource);
		fb.screenId = owner.getScreenId();
		AdConfig.show(owner.owner.getActivity(), fb);
		owner.dismiss();
	}
}
