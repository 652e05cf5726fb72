package base;

import android.app.Application;

/**
 * The application object of the app's process.
 */
public class BaseApplication extends Application {
}
