/*
 * Application entry class that adds nothing to BaseApplication's behaviour.
 */
package co.caldeto.messenger;

import base.BaseApplication;

public class MainApplication extends BaseApplication {}
