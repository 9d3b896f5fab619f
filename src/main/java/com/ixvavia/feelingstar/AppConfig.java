package com.ixvavia.feelingstar;

import codec.StringDecoder;

public class AppConfig {

    /** The game view sits in a FrameLayout that also holds the web view laid over it. */
    public static boolean useFrameLayout = true;
    public static String feedbackEmail = StringDecoder.decode(new byte[]{},"");

}
