package com.tapjoy;

/** Stand-in for Tapjoy's action request (see Tapjoy): a parameter type only. */
public class TJActionRequest {
}
