// Stand-in for the Play Billing library's purchase-flow parameters: the product and two account tags
// (bK and bL, the names the code calls).
package com.android.billingclient.api;

public final class BillingFlowParams {
    final SkuDetails skuDetails;
    final String accountTag;
    final String profileTag;

    private BillingFlowParams(Builder builder) {
        skuDetails = builder.skuDetails;
        accountTag = builder.accountTag;
        profileTag = builder.profileTag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String accountTag;
        private String profileTag;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder bK(String accountTag) {
            this.accountTag = accountTag;
            return this;
        }

        public Builder bL(String profileTag) {
            this.profileTag = profileTag;
            return this;
        }

        /**
         * No product check here; Play Billing's build throws without SkuDetails.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }
}
