package com.appsflyer.glide.load.engine;

/**
 * Stand-in for Glide's resource wrapper interface: called members only.
 */
public interface Resource<Z> {

    Class<Z> getResourceClass();

    Z get();

    int getSize();

    void recycle();
}
