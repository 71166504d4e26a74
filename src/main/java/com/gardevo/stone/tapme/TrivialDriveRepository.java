/*
 * Exposes the app's billing and game state to the UI as LiveData by combining the billing source
 * with the stored gas level. The constructor subscribes for the object's whole life: each consumed
 * gas purchase refills the tank, and the premium and professional states are cached in flags that
 * check_prem_pro reads synchronously. gasTankLevel() reports GAS_TANK_INFINITE while either
 * professional plan is purchased and the stored level otherwise; canPurchase and drive both build
 * on that stream. Messages posted by sendMessage and notices for new subscription purchases are
 * merged into one stream returned by getMessages.
 */
package com.gardevo.stone.tapme;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.gardevo.stone.mylibrary.APurchaseClient;
import com.gardevo.stone.tapme.billing.BillingDataSource;
import com.gardevo.stone.tapme.db.GameStateModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrivialDriveRepository {
    static final String TAG = "TrivialDrive:TrivialDriveRepository";

    /**
     * Stored levels run from GAS_TANK_MIN to GAS_TANK_MAX; GAS_TANK_INFINITE, one above the max,
     * comes only from gasTankLevel() during a subscription, so the "< GAS_TANK_MAX" check in
     * combineGasAndCanPurchaseData blocks gas purchases then (5 < 4 is false).
     */
    public static final int GAS_TANK_MIN = 0;
    public static final int GAS_TANK_MAX = 4;
    public static final int GAS_TANK_INFINITE = 5;

    public static final String SKU_GAS = "gas";
    public static final String SKU_PREMIUM = "premium";
    /**
     * Cached from isPremium() by a constructor observer and read by check_prem_pro; false until
     * the first premium value arrives.
     */
    boolean m_bpremium = false;
    public static final String SKU_PROFESSIONAL_MONTHLY = "professional_monthly";
    public static final String SKU_PROFESSIONAL_YEARLY = "professional_yearly";
    /**
     * Set only from isProfessional(), which emits nothing but 1, so once true the observer never
     * sets it back to false.
     */
    boolean m_bprofessional = false;

    /**
     * One-time products and subscriptions are kept apart; buySku treats the two subscription plans
     * as replacements for each other.
     */
    static final String[] INAPP_SKUS = new String[]{
            SKU_PREMIUM,
            SKU_GAS
    };
    static final String[] SUBSCRIPTION_SKUS = new String[]{
            SKU_PROFESSIONAL_MONTHLY,
            SKU_PROFESSIONAL_YEARLY
    };
    static final String[] AUTO_CONSUME_SKUS = {SKU_GAS};

    final BillingDataSource billingDataSource;
    final GameStateModel gameStateModel;
    final APurchaseClient aPurchaseClient;
    /**
     * Receives values from sendMessage; allMessages forwards these and adds subscription notices,
     * and only allMessages is handed out.
     */
    final SingleMediatorLiveEvent<Integer> gameMessages;
    final SingleMediatorLiveEvent<Integer> allMessages = new SingleMediatorLiveEvent<>();
    final ExecutorService driveExecutor = Executors.newSingleThreadExecutor();

    public TrivialDriveRepository(BillingDataSource billingDataSource,
                                  GameStateModel gameStateModel,
                                  APurchaseClient aPurchaseClient) {
        this.billingDataSource = billingDataSource;
        this.gameStateModel = gameStateModel;
        this.aPurchaseClient = aPurchaseClient;
        gameMessages = new SingleMediatorLiveEvent<>();
        // Must come after billingDataSource is assigned, because it reads the new-purchase stream
        // from it.
        setupMessagesSingleMediatorLiveEvent();
        // observeForever has no lifecycle owner, so this stays attached as long as the source
        // lives; each "gas" entry adds GAS_TANK_MAX units, so a list of two gas SKUs adds 8.
        billingDataSource.observeConsumedPurchases().observeForever(purchases -> {
            for (String sku : purchases) {
                if (sku.equals(SKU_GAS)) {
                    gameStateModel.incrementGas(GAS_TANK_MAX);
                }
            }
        });
        // A null premium state counts as not premium.
        isPremium().observeForever(premium -> m_bpremium = safeUnbox(premium));
        // Compared against 1 because that is the only value isProfessional emits.
        isProfessional().observeForever(professional -> m_bprofessional = professional == 1);

    }

    void setupMessagesSingleMediatorLiveEvent() {
        final LiveData<List<String>> newPurchases = billingDataSource.observeNewPurchases();
        allMessages.addSource(gameMessages, allMessages::setValue);
        // Each subscription SKU in a new-purchase list triggers a purchase refresh and one
        // subscribed message; any other SKU produces no message.
        allMessages.addSource(newPurchases, purchases -> {
            for (String sku : purchases) {
                switch (sku) {
                    case SKU_PROFESSIONAL_MONTHLY:
                    case SKU_PROFESSIONAL_YEARLY: {
                        billingDataSource.refreshPurchasesAsync();
                        allMessages.setValue(R.string.message_subscribed);
                        break;
                    }
                }
            }
        });
    }




    /**
     * Reads the displayed level once through a fresh gasTankLevel() stream, then detaches; at
     * GAS_TANK_MIN or GAS_TANK_INFINITE nothing is used, and at levels 1 to 4 one decrementGas
     * call is made.
     */
    public void drive() {
        LiveData<Integer> gasTankLevelLiveData = gasTankLevel();
        gasTankLevelLiveData.observeForever(new Observer<Integer>() {
            @Override
            public void onChanged(Integer gasLevel) {
                // The observer stays attached through null readings until a real level arrives.
                if (gasLevel == null) {
                    return;
                }
                switch (gasLevel) {
                    case GAS_TANK_MIN: // out of gas!
                    case GAS_TANK_INFINITE:
                        break;
                    case 1: // last unit of gas!
                        gameStateModel.decrementGas(GAS_TANK_MIN);
                        break;
                    default:
                        gameStateModel.decrementGas(GAS_TANK_MIN);

                }
                // Only one non-null reading is needed.
                gasTankLevelLiveData.removeObserver(this);
            }
        });
    }

    /**
     * Launches the billing flow for a product. When switching between the monthly and
     * yearly subscription, the other plan is passed along as the one to replace.
     *
     * @param activity    required for BillingFlow
     * @param productCode product to buy
     */
    public void buySku(Activity activity, String productCode) {

        String oldSku = null;
        switch (productCode) {
            case SKU_PROFESSIONAL_MONTHLY:
                oldSku = SKU_PROFESSIONAL_YEARLY;
                break;
            case SKU_PROFESSIONAL_YEARLY:
                oldSku = SKU_PROFESSIONAL_MONTHLY;
                break;
        }

        if (null != oldSku) {
            billingDataSource.launchBillingFlow(activity, productCode, oldSku);
        } else {
            billingDataSource.launchBillingFlow(activity, productCode);
        }
    }

    public LiveData<Boolean> isPurchased(String sku) {
        return billingDataSource.isPurchased(sku);
    }

    /**
     * Gas can be bought only if the store allows it and the tank is below GAS_TANK_MAX.
     *
     * @param result
     * @param gasTankLevel
     * @param canPurchase
     */
    private void combineGasAndCanPurchaseData(MediatorLiveData<Boolean> result,
                                              LiveData<Integer> gasTankLevel,
                                              LiveData<Boolean> canPurchase) {
        // Both sources must have emitted before a value is produced; until then the result has no
        // value at all.
        if (canPurchase.getValue() == null || gasTankLevel.getValue() == null) {
            return;
        }

        Log.d(TAG,"GetPurchase: "+canPurchase.getValue()+" GasTankLevel: "+gasTankLevel.getValue());
        // For example, a store-allowed purchase with level 3 gives true, while level 4 or the
        // subscribed level 5 gives false.
        result.setValue(canPurchase.getValue() && gasTankLevel.getValue() < GAS_TANK_MAX);
    }

    /**
     * Subscription and unrecognised SKUs pass straight through to the billing source; only gas
     * also depends on the tank level.
     */
    public LiveData<Boolean> canPurchase(String sku) {
        switch (sku) {
            case SKU_PROFESSIONAL_MONTHLY:
            case SKU_PROFESSIONAL_YEARLY: {
                return billingDataSource.canPurchase(sku);
            }
            case SKU_GAS: {
                final MediatorLiveData<Boolean> result = new MediatorLiveData<>();
                final LiveData<Integer> gasTankLevel = gasTankLevel();
                final LiveData<Boolean> canPurchase = billingDataSource.canPurchase(sku);

                // Both sources run the same combine step, so a change in either one recomputes the
                // result from current values.
                result.addSource(gasTankLevel, value -> combineGasAndCanPurchaseData(result, gasTankLevel, canPurchase));
                result.addSource(canPurchase, value -> combineGasAndCanPurchaseData(result, gasTankLevel, canPurchase));
                return result;
            }
            default:
                return billingDataSource.canPurchase(sku);

        }
    }

    /**
     * Sets the result to 1 once both subscription states are known and either one is purchased.
     *
     * @param result
     * @param monthlySubscription
     * @param yearlySubscription
     */
    private void SubscriptionMonthAndYear(MediatorLiveData<Integer> result,
                                          LiveData<Boolean> monthlySubscription,
                                          LiveData<Boolean> yearlySubscription) {
        final Boolean monthlyValue = monthlySubscription.getValue();
        final Boolean yearlyValue = yearlySubscription.getValue();

        // Nothing is emitted until both subscription states are known.
        if (monthlyValue == null || yearlyValue == null) {
            return;
        }
        // Only 1 is ever set; with neither plan purchased the result gets no value at all rather
        // than 0.
        if (monthlyValue || yearlyValue) {
            result.setValue(1);
        }
    }

    private void combineGasAndSubscriptionData(MediatorLiveData<Integer> result,
                                               LiveData<Integer> gasTankLevel,
                                               LiveData<Boolean> monthlySubscription,
                                               LiveData<Boolean> yearlySubscription) {
        final Boolean monthlyValue = monthlySubscription.getValue();
        final Boolean yearlyValue = yearlySubscription.getValue();

        if (monthlyValue == null || yearlyValue == null) {
            return;
        }

        // An active subscription overrides the stored level whatever it is.
        if (monthlyValue || yearlyValue) {
            result.setValue(GAS_TANK_INFINITE);
        } else {
            final Integer gasValue = gasTankLevel.getValue();
            // The stored level has not loaded yet, so nothing is emitted.
            if (gasValue == null) {
                return;
            }
            result.setValue(gasValue);
        }
    }

    /**
     * Each call builds a new mediator with its own sources, so every caller observes an
     * independent stream.
     */
    public LiveData<Integer> isProfessional() {
        final MediatorLiveData<Integer> result = new MediatorLiveData<>();
        final LiveData<Boolean> monthlySubscription = isPurchased(SKU_PROFESSIONAL_MONTHLY);
        final LiveData<Boolean> yearlySubscription = isPurchased(SKU_PROFESSIONAL_YEARLY);

        result.addSource(monthlySubscription, value -> SubscriptionMonthAndYear(result, monthlySubscription, yearlySubscription));
        result.addSource(yearlySubscription, value -> SubscriptionMonthAndYear(result, monthlySubscription, yearlySubscription));

        return result;

    }

    /**
     * Each call builds a new mediator; drive and the gas branch of canPurchase each create their
     * own.
     */
    public LiveData<Integer> gasTankLevel() {
        final MediatorLiveData<Integer> result = new MediatorLiveData<>();
        final LiveData<Integer> gasTankLevel = gameStateModel.gasTankLevel();
        final LiveData<Boolean> monthlySubscription = isPurchased(SKU_PROFESSIONAL_MONTHLY);
        final LiveData<Boolean> yearlySubscription = isPurchased(SKU_PROFESSIONAL_YEARLY);
        result.addSource(gasTankLevel, value -> combineGasAndSubscriptionData(result, gasTankLevel, monthlySubscription, yearlySubscription));
        result.addSource(monthlySubscription, value -> combineGasAndSubscriptionData(result, gasTankLevel, monthlySubscription, yearlySubscription));
        result.addSource(yearlySubscription, value -> combineGasAndSubscriptionData(result, gasTankLevel, monthlySubscription, yearlySubscription));
        return result;
    }

    public final void refreshPurchases() {
        billingDataSource.refreshPurchasesAsync();
    }

    /**
     * The billing source itself is the lifecycle observer, so registering it ties billing to the
     * owner's lifecycle.
     */
    public final LifecycleObserver getBillingLifecycleObserver() {
        return billingDataSource;
    }

    public final LiveData<String> getSkuTitle(String productCode) {
        return billingDataSource.getSkuTitle(productCode);
    }

    public final LiveData<String> getSkuPrice(String productCode) {
        return billingDataSource.getSkuPrice(productCode);
    }

    public final LiveData<String> getSkuDescription(String productCode) {
        return billingDataSource.getSkuDescription(productCode);
    }

    public final LiveData<Integer> getMessages() {
        return allMessages;
    }

    public final void sendMessage(int resId) {
        // postValue may be called from any thread; the value reaches allMessages on the main
        // thread.
        gameMessages.postValue(resId);
    }

    public final LiveData<Boolean> getBillingFlowInProcess() {
        return billingDataSource.getBillingFlowInProcess();
    }

    /**
     * Consumes the premium in-app purchase through the billing source.
     */
    public final void debugConsumePremium() {
       billingDataSource.consumeInappPurchase(SKU_PREMIUM);
    }

    boolean safeUnbox(Boolean boolObj) {
        return boolObj != null ? boolObj : false;
    }

    /**
     * Synchronous check through isPurchased2, unlike the LiveData returned by isPremium.
     */
    public boolean check_premium() {
        return billingDataSource.isPurchased2(SKU_PREMIUM);
    }

    public LiveData<Boolean> isPremium() {
        return isPurchased(SKU_PREMIUM);
    }

    public LiveData<Boolean> isProfessionalMonthly() {
        return isPurchased(SKU_PROFESSIONAL_MONTHLY);
    }

    public boolean check_prem_pro() {
        // True if the purchase client reports premium as 1 or either cached flag is set; the flags
        // are false until their observers first fire.
        return aPurchaseClient.get_premium() == 1 || m_bprofessional || m_bpremium;
    }
}
