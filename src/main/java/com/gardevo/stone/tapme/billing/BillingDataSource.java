package com.gardevo.stone.tapme.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.gardevo.stone.tapme.SingleMediatorLiveEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's side of the app, over the Play Billing client: the details of each SKU, which SKUs
 * are owned, and the billing flow. A SKU is owned only when the billing client reports a purchase
 * of it.
 */
public class BillingDataSource implements DefaultLifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener {
    static final String TAG = "TrivialDrive:BillingDataSource";

    private static volatile BillingDataSource sInstance;

    final BillingClient billingClient;
    final List<String> inappSkus;
    final List<String> subscriptionSkus;
    final List<String> autoConsumeSkus;
    final Map<String, MutableLiveData<SkuDetails>> skuDetailsMap = new HashMap<>();
    final Map<String, MutableLiveData<Boolean>> purchasedMap = new HashMap<>();
    /**
     * The owned purchase of each SKU, for consuming it or replacing its plan.
     */
    final Map<String, Purchase> ownedPurchases = new HashMap<>();
    final SingleMediatorLiveEvent<List<String>> newPurchases = new SingleMediatorLiveEvent<>();
    final SingleMediatorLiveEvent<List<String>> consumedPurchases = new SingleMediatorLiveEvent<>();
    final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>(false);

    public static BillingDataSource getInstance(Application application, String[] inappSkus,
                                                String[] subscriptionSkus, String[] autoConsumeSkus) {
        if (sInstance == null) {
            synchronized (BillingDataSource.class) {
                if (sInstance == null) {
                    sInstance = new BillingDataSource(application, inappSkus, subscriptionSkus, autoConsumeSkus);
                }
            }
        }
        return sInstance;
    }

    private BillingDataSource(Application application, String[] inappSkus,
                              String[] subscriptionSkus, String[] autoConsumeSkus) {
        this.inappSkus = Arrays.asList(inappSkus);
        this.subscriptionSkus = Arrays.asList(subscriptionSkus);
        this.autoConsumeSkus = Arrays.asList(autoConsumeSkus);
        List<String> allSkus = new ArrayList<>(this.inappSkus);
        allSkus.addAll(this.subscriptionSkus);
        for (String sku : allSkus) {
            skuDetailsMap.put(sku, new MutableLiveData<>(null));
            purchasedMap.put(sku, new MutableLiveData<>(false));
        }
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySkuDetails(BillingClient.SkuType.INAPP, inappSkus);
            querySkuDetails(BillingClient.SkuType.SUBS, subscriptionSkus);
            refreshPurchasesAsync();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    private void querySkuDetails(String skuType, List<String> skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skus).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    MutableLiveData<SkuDetails> liveData = skuDetailsMap.get(skuDetails.getSku());
                    if (liveData != null) {
                        liveData.postValue(skuDetails);
                    }
                }
            }
        });
    }

    /**
     * Asks the billing client again for the owned in-app and subscription purchases.
     */
    public void refreshPurchasesAsync() {
        queryPurchases(BillingClient.SkuType.INAPP, inappSkus);
        queryPurchases(BillingClient.SkuType.SUBS, subscriptionSkus);
    }

    private void queryPurchases(String skuType, List<String> skus) {
        billingClient.queryPurchasesAsync(skuType, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                processPurchaseList(purchases, skus);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchaseList(purchases, null);
            List<String> skus = new ArrayList<>();
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    skus.addAll(purchase.getSkus());
                }
            }
            newPurchases.postValue(skus);
        }
        billingFlowInProcess.postValue(false);
    }

    /**
     * Takes the purchases as owned, acknowledging new ones and consuming those of the auto-consume
     * SKUs. Every SKU of skusToUpdate that none of them holds is no longer owned.
     */
    private synchronized void processPurchaseList(List<Purchase> purchases, List<String> skusToUpdate) {
        List<String> seen = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (String sku : purchase.getSkus()) {
                if (!purchasedMap.containsKey(sku)) {
                    continue;
                }
                seen.add(sku);
                ownedPurchases.put(sku, purchase);
                if (autoConsumeSkus.contains(sku)) {
                    consumePurchase(purchase);
                } else {
                    purchasedMap.get(sku).postValue(true);
                }
            }
            if (!purchase.isAcknowledged() && !autoConsumeSkus.containsAll(purchase.getSkus())) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, billingResult ->
                        Log.d(TAG, "acknowledgePurchase: " + billingResult.getResponseCode()));
            }
        }
        if (skusToUpdate != null) {
            for (String sku : skusToUpdate) {
                if (!seen.contains(sku)) {
                    ownedPurchases.remove(sku);
                    purchasedMap.get(sku).postValue(false);
                }
            }
        }
    }

    private void consumePurchase(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                synchronized (this) {
                    for (String sku : purchase.getSkus()) {
                        ownedPurchases.remove(sku);
                        purchasedMap.get(sku).postValue(false);
                    }
                }
                consumedPurchases.postValue(purchase.getSkus());
            }
        });
    }

    public void consumeInappPurchase(String sku) {
        Purchase purchase = ownedPurchases.get(sku);
        if (purchase != null) {
            consumePurchase(purchase);
        }
    }

    /**
     * Starts the flow with the SKU's details, replacing the owned plan among upgradeSkus. Without
     * the details nothing starts.
     */
    public void launchBillingFlow(Activity activity, String sku, String... upgradeSkus) {
        MutableLiveData<SkuDetails> skuDetails = skuDetailsMap.get(sku);
        if (skuDetails == null || skuDetails.getValue() == null) {
            Log.e(TAG, "SkuDetails not found for: " + sku);
            return;
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails.getValue());
        for (String upgradeSku : upgradeSkus) {
            Purchase oldPurchase = ownedPurchases.get(upgradeSku);
            if (oldPurchase != null) {
                builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(oldPurchase.getPurchaseToken()).build());
            }
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, builder.build());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingFlowInProcess.postValue(true);
        } else {
            Log.e(TAG, "Billing failed: " + billingResult.getDebugMessage());
        }
    }

    public LiveData<Boolean> isPurchased(String sku) {
        return purchasedMap.get(sku);
    }

    public boolean isPurchased2(String sku) {
        return Boolean.TRUE.equals(purchasedMap.get(sku).getValue());
    }

    /**
     * True once the store has given the SKU's details and while it is not owned.
     */
    public LiveData<Boolean> canPurchase(String sku) {
        final MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        final LiveData<SkuDetails> skuDetails = skuDetailsMap.get(sku);
        final LiveData<Boolean> purchased = purchasedMap.get(sku);
        final Observer<Object> update = value ->
                result.setValue(skuDetails.getValue() != null && !Boolean.TRUE.equals(purchased.getValue()));
        result.addSource(skuDetails, update);
        result.addSource(purchased, update);
        return result;
    }

    private LiveData<String> skuDetail(String sku, Function<SkuDetails, String> field) {
        final MediatorLiveData<String> result = new MediatorLiveData<>();
        result.addSource(skuDetailsMap.get(sku), skuDetails -> result.setValue(skuDetails == null ? null : field.apply(skuDetails)));
        return result;
    }

    public LiveData<String> getSkuTitle(String sku) {
        return skuDetail(sku, SkuDetails::getTitle);
    }

    public LiveData<String> getSkuPrice(String sku) {
        return skuDetail(sku, SkuDetails::getPrice);
    }

    public LiveData<String> getSkuDescription(String sku) {
        return skuDetail(sku, SkuDetails::getDescription);
    }

    public LiveData<List<String>> observeNewPurchases() {
        return newPurchases;
    }

    public LiveData<List<String>> observeConsumedPurchases() {
        return consumedPurchases;
    }

    public LiveData<Boolean> getBillingFlowInProcess() {
        return billingFlowInProcess;
    }

    /**
     * Purchases may change while the app is away, so they are asked for again on each resume.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (billingClient.isReady() && !Boolean.TRUE.equals(billingFlowInProcess.getValue())) {
            refreshPurchasesAsync();
        }
    }
}
