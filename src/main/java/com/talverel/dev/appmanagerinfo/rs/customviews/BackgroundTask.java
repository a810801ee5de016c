/*
 * Runs three hooks in a fixed order for one job: onPreExecute on the UI thread, doInBackground on
 * a new worker thread, then onPostExecute on the UI thread again.
 */
package com.talverel.dev.appmanagerinfo.rs.customviews;

import android.app.Activity;

/**
 * Runs doInBackground on a worker thread, with onPreExecute before it and onPostExecute after it,
 * both on the activity's UI thread.
 */
public abstract class BackgroundTask {

    private final Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        // Posting through runOnUiThread lets execute be called from any thread; when called on the
        // UI thread, the block runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPreExecute();
                // Each execute call starts a new thread, and only after onPreExecute has returned.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doInBackground();
                        // Reached only when doInBackground returns normally; if it throws,
                        // onPostExecute never runs.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPostExecute();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    public abstract void onPreExecute();

    public abstract void doInBackground();

    public abstract void onPostExecute();
}
