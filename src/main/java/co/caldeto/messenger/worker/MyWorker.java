/*
 * Abstract Worker base that only passes construction through and gives subclasses such as
 * MmsWorker one shared static logger.
 */
package co.caldeto.messenger.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import strings.StringDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MyWorker extends Worker {
    static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-23998998588068L));

    public MyWorker(Context context, WorkerParameters params) {
        super(context, params);
    }
}
