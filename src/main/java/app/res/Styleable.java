package app.res;

import co.caldeto.messenger.R;

/** The EmojiIconTextView declare-styleable: its attribute array and the index of each attribute. */
public final class Styleable {
    public static final int[] ATTRS = R.styleable.EmojiIconTextView;
    public static final int EMOJICON_SIZE = R.styleable.EmojiIconTextView_emojiconSize;
    public static final int EMOJI_ALIGNMENT = R.styleable.EmojiIconTextView_emojiconAlignment;
    public static final int TEXT_STYLE = R.styleable.EmojiIconTextView_android_textStyle;
    public static final int MAX_LINES = R.styleable.EmojiIconTextView_android_maxLines;

    private Styleable() {
    }
}
