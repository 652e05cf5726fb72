/*
 * Immutable holder of the title, subtitle, button label and click listener for one button, each
 * set once in the constructor.
 */
package app.ads2;

import android.view.View;

public final class ButtonSpec {
  public final String title;
  public final String subtitle;
  public final String buttonText;
  public final View.OnClickListener onClick;

  public ButtonSpec(String title, String subtitle, String buttonText,
      View.OnClickListener onClick) {
    this.title = title;
    this.subtitle = subtitle;
    this.buttonText = buttonText;
    this.onClick = onClick;
  }
}
