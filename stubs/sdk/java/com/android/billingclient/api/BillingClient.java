// Stand-in for the Play Billing client (2.x/3.x API): connects at once; SKU details come from the catalogue
// billing/catalogue.json on the classpath; every billing flow ends USER_CANCELED (unpaid), so no purchase is ever
// owned: queryPurchases finds none and an acknowledgement answers ITEM_NOT_OWNED. Answers are posted on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static final String CATALOGUE = "/billing/catalogue.json";

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the real builder keeps it to bind to the Play billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * This connection never drops, so onBillingServiceDisconnected is never called, unlike with
     * the real client.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        int code = BillingResponseCode.OK;
        String message = "";
        if (!ready) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
            message = "Not connected";
        } else {
            try {
                JSONArray catalogue = new JSONArray(readCatalogue());
                for (int i = 0; i < catalogue.length(); i++) {
                    SkuDetails details = new SkuDetails(catalogue.getJSONObject(i).toString());
                    if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                        found.add(details);
                    }
                }
            } catch (IOException | JSONException e) {
                code = BillingResponseCode.ERROR;
                message = "Catalogue unreadable: " + e.getMessage();
            }
        }
        final BillingResult result = new BillingResult(code, message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result, result.getResponseCode() == BillingResponseCode.OK ? found : null);
            }
        });
    }

    /** The flow is shown and the user leaves it: the listener hears USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready || params == null || params.getSkuDetails() == null) {
            return new BillingResult(ready ? BillingResponseCode.DEVELOPER_ERROR : BillingResponseCode.SERVICE_DISCONNECTED, "");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, ""), null);
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), Collections.<Purchase>emptyList());
    }

    /**
     * The params and the connection state are ignored here, while the real client answers
     * SERVICE_DISCONNECTED when it is not connected.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase owns this token"));
            }
        });
    }

    private static String readCatalogue() throws IOException {
        InputStream in = BillingClient.class.getResourceAsStream(CATALOGUE);
        if (in == null) throw new IOException(CATALOGUE + " not on the classpath");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(listener);
        }
    }
}
