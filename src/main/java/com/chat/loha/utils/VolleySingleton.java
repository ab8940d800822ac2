/*
 * Keeps one shared Volley RequestQueue tied to the application context. getInstance builds a new
 * one whenever that context differs from the stored one, stopping the old queue first.
 * addToRequestQueue hands requests to whichever queue is current.
 */
package com.chat.loha.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** Holds the app's one Volley RequestQueue (renewed if the Application object changes, e.g. between tests). */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final Context appContext;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context appContext) {
        this.appContext = appContext;
        requestQueue = Volley.newRequestQueue(appContext);
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The context is compared by identity, so only a different Application object triggers a
        // rebuild.
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new VolleySingleton(appContext);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
