package app.ads2;

/**
 * Information required to create a text button.
 */
public final class TextButtonSpec extends ButtonSpecBase {

	/**
	 * The (header) title of the button.
	 */
	public final String title;

	/**
	 * The body text of the button.
	 */
	public final String body;

	/**
	 * The click listener to use.
	 */
	public final BannerClickListener clickListener;

    /**
     * All fields are final. The size and colors are passed to and held by the base class.
     */
    public TextButtonSpec(String title, String body, ColorScheme colors, int w, int h,
                   BannerClickListener clickListener) {
		super(w, h, colors);
		this.title = title;
		this.body = body;
		this.clickListener = clickListener;
	}
}
