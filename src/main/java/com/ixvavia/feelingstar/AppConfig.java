package com.ixvavia.feelingstar;

import codec.StringDecoder;

public class AppConfig {

    /** The game view sits in a FrameLayout that also holds the web view laid over it. */
    public static boolean useFrameLayout = true;
    public static String feedbackEmail = StringDecoder.decode(new byte[]{},"");

    public static final String EMPTY_TEXT = StringDecoder.decode(new byte[]{},"");
    public static String eventAppKey = StringDecoder.decode(new byte[]{},"");
    public static String channelName = StringDecoder.decode(new byte[]{},"");
    public static String marketUrl = StringDecoder.decode(new byte[]{},"");
    public static String defaultUrl = StringDecoder.decode(new byte[]{},"");
    public static String privacyUrl = StringDecoder.decode(new byte[]{},"");

    public static boolean loggingEnabled = true;
    public static String tapjoySdkKey = "";
    public static String ironSourceAppKey = "";

}
