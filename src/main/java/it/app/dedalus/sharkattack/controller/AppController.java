package it.app.dedalus.sharkattack.controller;

import android.app.Application;
import android.content.Context;

/**
 * Application class, gives access to the application context
 */

public class AppController extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
