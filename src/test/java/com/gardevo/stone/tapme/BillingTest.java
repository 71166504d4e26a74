/*
 * Checks the store screen, purchases, gas tank and message channel while the billing client is
 * never connected. Each test reaches the app's repository through the application's container and
 * drives it the way the billing client would, by calling the data source's purchase listener with
 * a chosen response code and purchase state. Results are read from the repository's LiveData, from
 * toasts and dialogs, and from whether ads are shown on other screens. After every test the data
 * source's static instance is cleared, so the next test's application builds a fresh one.
 */
package com.gardevo.stone.tapme;

import static com.gardevo.stone.tapme.AppJobsTest.click;
import static com.gardevo.stone.tapme.AppJobsTest.open;
import static com.gardevo.stone.tapme.AppJobsTest.text;
import static com.gardevo.stone.tapme.AppJobsTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.gardevo.stone.tapme.billing.BillingDataSource;
import com.gardevo.stone.tapme.db.GameStateModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store and purchases, with the Play Store's billing service absent: the billing client
 * reports it unavailable, and purchases come only from a test's own call to the billing listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /** The billing data source is one a process: the next test's app starts with a new one. */
    @After
    public void dropBillingDataSource() throws Exception {
        // getDeclaredField with setAccessible reaches the field whatever its access, and set(null,
        // null) writes null to it as a static field. Without this reset, the next test's
        // application would be handed a data source bound to an earlier one.
        Field instance = BillingDataSource.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static TrivialDriveRepository repository() {
        // Each test gets a fresh application, so this repository and the state inside it start
        // over for every test.
        return ((TapMeApplication) RuntimeEnvironment.getApplication()).appContainer.trivialDriveRepository;
    }

    /** What the billing client hands its listener when the user buys sku. */
    static void purchase(String sku, int state, int responseCode) throws Exception {
        // The purchase is built from JSON, so the test picks the product, purchase state and
        // token. For the product "premium" the token is "token-premium". The signature is empty.
        Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + sku + "\"}", "");
        // This is the same listener the billing client would call. The response code and a list
        // holding this one purchase travel the normal update path.
        repository().billingDataSource.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(responseCode).build(), Collections.singletonList(purchase));
        // Callers assert right after this helper returns, so it moves the clock by zero first and
        // lets queued work run.
        tick(0);
    }

    @Test
    public void storeShowsNoPricesAndStartsNoFlowWithoutBilling() {
        StoreActivity a = open(StoreActivity.class);
        // With no product details from the client, both subscription price labels fall back to
        // "N/A".
        assertEquals("N/A", text(a, R.id.tv_sub_desc));
        assertEquals("N/A", text(a, R.id.tv_sub_year_desc));
        click(a, R.id.tv_upgrade);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The upgrade dialog still offers its two choices without billing. Confirming must start
        // no billing flow and leave the store open.
        assertEquals(2, dialog.getListView().getCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tick(0);
        assertFalse(repository().getBillingFlowInProcess().getValue());
        assertFalse(a.isFinishing());
        click(a, R.id.tv_select);
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingTheStoreLeavesNoPurchaseObserver() {
        for (int visit = 0; visit < 2; visit++) {
            // Two full open-to-destroy visits are made. A second visit must not leave an observer
            // that the first one did not.
            Robolectric.buildActivity(StoreActivity.class).setup().pause().stop().destroy();
            assertFalse(repository().billingDataSource.observeNewPurchases().hasObservers());
        }
    }

    @Test
    public void aNewSubscriptionClosesTheStore() throws Exception {
        StoreActivity a = open(StoreActivity.class);
        // Purchase state 1 with an OK code counts as bought. A yearly subscription shows the
        // subscribed toast and closes the store.
        purchase(TrivialDriveRepository.SKU_PROFESSIONAL_YEARLY, 1, BillingClient.BillingResponseCode.OK);
        assertEquals(a.getString(R.string.message_subscribed), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theAppStartsWithNothingOwned() {
        TrivialDriveRepository repository = repository();
        List<String> prices = new ArrayList<>();
        List<Boolean> canPurchase = new ArrayList<>();
        repository.getSkuPrice(TrivialDriveRepository.SKU_PREMIUM).observeForever(prices::add);
        repository.canPurchase(TrivialDriveRepository.SKU_PROFESSIONAL_MONTHLY).observeForever(canPurchase::add);
        // With no product details, the price LiveData gives exactly one value, null, to a new
        // observer.
        assertEquals(Collections.singletonList(null), prices);
        assertEquals(false, canPurchase.get(canPurchase.size() - 1));
        for (String sku : new String[]{"premium", "gas", "professional_monthly", "professional_yearly"}) {
            assertFalse(repository.isPurchased(sku).getValue());
        }
        assertFalse(repository.check_premium());
        assertFalse(repository.check_prem_pro());
    }

    @Test
    public void premiumBoughtHidesTheBannerAds() throws Exception {
        // Owning premium alone is enough for both check_premium and check_prem_pro to be true.
        purchase(TrivialDriveRepository.SKU_PREMIUM, 1, BillingClient.BillingResponseCode.OK);
        assertTrue(repository().isPurchased(TrivialDriveRepository.SKU_PREMIUM).getValue());
        assertTrue(repository().check_premium());
        assertTrue(repository().check_prem_pro());
        open(MainActivity.class);
        assertEquals(View.GONE, open(PopHistory.class).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aSubscriptionHidesTheBannerAdsAndFillsTheTank() throws Exception {
        // The tank holds 2 before the subscription, so the test can show that driving does not use
        // up the stored level.
        repository().gameStateModel.incrementGas(2);
        List<Integer> levels = new ArrayList<>();
        repository().gasTankLevel().observeForever(levels::add);
        purchase(TrivialDriveRepository.SKU_PROFESSIONAL_MONTHLY, 1, BillingClient.BillingResponseCode.OK);
        assertTrue(repository().check_prem_pro());
        // While subscribed, the level seen by observers is GAS_TANK_INFINITE, not the stored 2.
        assertEquals(TrivialDriveRepository.GAS_TANK_INFINITE, (int) levels.get(levels.size() - 1));
        repository().drive();
        tick(0);
        // drive() leaves the stored level at 2 during a subscription.
        assertEquals(2, (int) repository().gameStateModel.gasTankLevel().getValue());
        assertEquals(View.GONE, open(ProfileActivity.class).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void onlyWhatTheClientReportsBoughtIsOwned() throws Exception {
        List<Integer> messages = new ArrayList<>();
        repository().getMessages().observeForever(messages::add);
        // State 4 with an OK code must not count as owned and must not produce a message.
        purchase(TrivialDriveRepository.SKU_PROFESSIONAL_MONTHLY, 4, BillingClient.BillingResponseCode.OK);
        assertFalse(repository().isPurchased(TrivialDriveRepository.SKU_PROFESSIONAL_MONTHLY).getValue());
        assertTrue(messages.isEmpty());
        // A canceled result leaves premium unowned and the flow flag false, even though the
        // purchase state is 1.
        purchase(TrivialDriveRepository.SKU_PREMIUM, 1, BillingClient.BillingResponseCode.USER_CANCELED);
        assertFalse(repository().isPurchased(TrivialDriveRepository.SKU_PREMIUM).getValue());
        assertFalse(repository().check_prem_pro());
        assertFalse(repository().getBillingFlowInProcess().getValue());
    }

    @Test
    public void drivingBurnsOneUnitAndStopsAtTheMinimum() {
        GameStateModel gameState = repository().gameStateModel;
        gameState.incrementGas(2);
        tick(0);
        repository().drive();
        tick(0);
        // One drive takes the level from 2 to 1.
        assertEquals(1, (int) gameState.gasTankLevel().getValue());
        repository().drive();
        tick(0);
        repository().drive();
        tick(0);
        // Two more drives from 1 reach GAS_TANK_MIN and go no lower.
        assertEquals(TrivialDriveRepository.GAS_TANK_MIN, (int) gameState.gasTankLevel().getValue());
        gameState.incrementGas(4);
        // A new GameStateModel reads the level back, so incrementGas is stored beyond the model
        // instance.
        assertEquals(4, (int) new GameStateModel(RuntimeEnvironment.getApplication()).gasTankLevel().getValue());
    }

    @Test
    public void premiumFromThePurchaseServerHidesTheBannerAds() {
        // A premium flag of 1 from the purchase server makes check_prem_pro true with no billing
        // purchase.
        repository().aPurchaseClient.setM_nIsPremiumMyPurchaseServer(1);
        assertTrue(repository().check_prem_pro());
        assertEquals(View.GONE, open(VersusActivity.class).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void eachMessageIsHandedOnOnce() {
        List<Integer> first = new ArrayList<>();
        List<Integer> late = new ArrayList<>();
        repository().getMessages().observeForever(first::add);
        repository().sendMessage(R.string.success);
        tick(0);
        // This observer subscribes after the message was already delivered. It must get nothing,
        // so each message reaches only the observer present when it was sent.
        repository().getMessages().observeForever(late::add);
        tick(0);
        assertEquals(Collections.singletonList(R.string.success), first);
        assertTrue(late.isEmpty());
    }
}
