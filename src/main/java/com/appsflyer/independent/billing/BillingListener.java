package com.appsflyer.independent.billing;

/** The billing contract as AppsFlyerLib's listeners name it; it is {@link app.billing.BillingListener}. */
public interface BillingListener extends app.billing.BillingListener {
}
