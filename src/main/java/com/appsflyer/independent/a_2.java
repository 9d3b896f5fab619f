package com.appsflyer.independent;

import android.content.Context;

/**
 * Short accessor of the application context that {@link IndependentSettings} holds.
 */
public class a_2 {

    public static Context gb() {
        return IndependentSettings.getContext();
    }
}
