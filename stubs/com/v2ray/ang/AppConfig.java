package com.v2ray.ang;

/**
 * Stand-in for the v2ray VPN app's AppConfig: only the package that its broadcasts are limited to,
 * which NetOptManager sets to the host's own package.
 */
public class AppConfig {
    public static String ANG_PACKAGE = "com.v2ray.ang";
}
