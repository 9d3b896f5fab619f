package com.appsflyer.glide.util;

/**
 * Stand-in for Glide's argument checks under their shrunk name; the checks are {@link Preconditions}'.
 */
public final class m_2 extends Preconditions {
}
