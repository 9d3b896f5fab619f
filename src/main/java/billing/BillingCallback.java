package billing;

/** The billing contract as the facade's caller names it; it is {@link app.billing.BillingListener}. */
public interface BillingCallback extends app.billing.BillingListener {
}
