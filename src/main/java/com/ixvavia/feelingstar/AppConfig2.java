package com.ixvavia.feelingstar;

import codec.StringDecoder;

public class AppConfig2 {

    public static final String EMPTY_TEXT = StringDecoder.decode(new byte[]{},"");
    public static String eventAppKey = StringDecoder.decode(new byte[]{},"");
    public static String channelName = StringDecoder.decode(new byte[]{},"");
    public static String marketUrl = StringDecoder.decode(new byte[]{},"");
    public static String defaultUrl = StringDecoder.decode(new byte[]{},"");
    public static String privacyUrl = StringDecoder.decode(new byte[]{},"");

    public static boolean loggingEnabled = true;
    public static String userId = "";
    public static String deviceId = "";

}
