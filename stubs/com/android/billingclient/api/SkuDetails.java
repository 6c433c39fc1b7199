//Stand-in for the Play billing library, whose store service cannot run here.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * The library builds this from JSON; here, only the SKU.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return sku;
    }
}
