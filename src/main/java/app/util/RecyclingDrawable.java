package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import strings.StringDecoder;

public class RecyclingDrawable extends BitmapDrawable {

    private static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-207776354216612L));

    // Usage references count
    private int refCount;

    // Pending state indicator
    private int pinCount;

    // Is bitmap retained
    private boolean retained;


    // CONSTRUCTOR
    //
    public RecyclingDrawable(Bitmap bitmap, Context context) {
        super(context.getResources(), bitmap);

        refCount = pinCount = 0;
    }


    // RECYCLE IF UNUSED
    //
    private synchronized void recycleIfUnused() {

        // If bitmap can't be recycled at this time
        if (pinCount > 0 || refCount > 0 || !retained)
            return;

        // If bitmap is invalid
        if (!isBitmapValid())
            return;

        Bitmap bitmap = getBitmap();
        bitmap.recycle();
    }


    // IS_BITMAP_VALID
    //
    public synchronized boolean isBitmapValid() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }


    // SET IN USE
    //
    public void setInUse(boolean inUse) {
        synchronized (this) {

            if (inUse) {
                refCount++;
                retained = true;
            }

            else refCount--;
        }

        // Recycle if unused
        recycleIfUnused();
    }
}
