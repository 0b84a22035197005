// Stand-in for the MIIT MSA OAID SDK (com.bun.miitmdid.content.ContextKeeper).
package com.bun.miitmdid.content;

import android.content.Context;

/** Keeps the Application context handed over when the OAID helper starts. */
public class ContextKeeper {

    private static Context applicationContext;

    /** Stores context's Application context; call from Application.onCreate or the OAID helper. */
    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The stored Application context, or null before {@link #init}. */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
