/*
 * Forwards every click on its view to the InterstitialScreen's handle method, whichever view was
 * clicked.
 */
package app.ads2;

import android.view.View;

public final class ButtonClickListener2 implements View.OnClickListener {
	public final InterstitialScreen handler;

	public ButtonClickListener2(InterstitialScreen handler2) {
		this.handler = handler2;
	}

	@Override
	public final void onClick(View view) {
		this.handler.handle();
	}
}
