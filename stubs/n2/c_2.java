package n2;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ORM's AbstractDaoSession (greenDAO's {@code AbstractDaoSession}, minified
 * {@code n2.c_2}): the database of a session, transactions ({@link #runInTx}) and, as the ORM's
 * async session does, a transaction run on a background thread ({@link #runAsync}). Its DAOs are
 * the subclass's own fields; {@link #b}, where the ORM registers one by entity class, keeps
 * nothing, as nothing looks them up.
 */
public class c_2 {

    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();

    private final SQLiteDatabase db;

    public c_2(SQLiteDatabase db) {
        this.db = db;
    }

    protected void b(Class<?> entityClass, a_2 dao) {
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Runs the work in one transaction; it is committed only if the work returns normally. */
    public void runInTx(Runnable work) {
        db.beginTransaction();
        try {
            work.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Queues the work to run in a transaction on the session's background thread, one at a time,
     * in the order queued. As in the ORM's async session, a failure stays with the operation (it
     * is logged) and does not reach the caller.
     */
    public void runAsync(final Runnable work) {
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runInTx(work);
                } catch (RuntimeException e) {
                    Log.w("DaoSession", "async operation failed", e);
                }
            }
        });
    }
}
