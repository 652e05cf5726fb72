/*
 * Text view that reads emoji size, alignment, text style and max lines from layout attributes, and
 * wraps every non-empty text in a SpannableStringBuilder before display.
 */
package hani.momanii.supernovaemoji.Helper;

import app.res.Styleable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class EmojiIconTextView extends TextView {

    private int emojiconSize;
    private int textStyle = 0;
    private int emojiAlignment;
    private int maxLines = -1;
    private int originalTextSize;

    public EmojiIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // This is read before the attributes, so it records the text size left by the superclass
        // construction.
        originalTextSize = (int) getTextSize();

        // Without attributes, the emoji size falls back to the text size and the other fields keep
        // their defaults.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.ATTRS);
            emojiconSize = (int) a.getDimension(Styleable.EMOJICON_SIZE, getTextSize());
            emojiAlignment = a.getInt(Styleable.EMOJI_ALIGNMENT, 0);
            textStyle = a.getInteger(Styleable.TEXT_STYLE, 0);
            maxLines = a.getInteger(Styleable.MAX_LINES, -1);
            a.recycle();
        } else {
            emojiconSize = (int) getTextSize();
        }

        // Setting the current text again sends it through the overriding setText, so it gets
        // wrapped.
        setText(getText());
    }


    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        super.setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text passes through unwrapped.
        if (!TextUtils.isEmpty(text))
            text = new SpannableStringBuilder(text);
        super.setText(text, type);
    }
}
