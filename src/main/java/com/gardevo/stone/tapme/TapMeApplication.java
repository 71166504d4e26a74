/*
 * Holds one AppContainer, built when the process's Application is created, that screens reach by
 * casting getApplication(). The container builds the game state model, the purchase client and a
 * BillingDataSource from the repository's SKU lists, then a TrivialDriveRepository that combines
 * them.
 */
package com.gardevo.stone.tapme;

import androidx.multidex.MultiDexApplication;

import com.gardevo.stone.mylibrary.APurchaseClient;
import com.gardevo.stone.tapme.billing.BillingDataSource;
import com.gardevo.stone.tapme.db.GameStateModel;

// An ordinary Application class which serves as a holder of the AppContainer object.
public class TapMeApplication extends MultiDexApplication {
    public AppContainer appContainer;
    @Override public void onCreate() {
        super.onCreate();
        appContainer = new AppContainer();
    }

    public class AppContainer {
        //----Game properties
        final GameStateModel gameStateModel = new GameStateModel(TapMeApplication.this);
        final APurchaseClient m_aPurchaseClient = new APurchaseClient();
        final  BillingDataSource billingDataSource = BillingDataSource.getInstance(
                TapMeApplication.this,
                TrivialDriveRepository.INAPP_SKUS,
                TrivialDriveRepository.SUBSCRIPTION_SKUS,
                TrivialDriveRepository.AUTO_CONSUME_SKUS);
        /**
         * Field initializers run top to bottom, so the three objects above already exist when the
         * repository is built. The inner class can pass TapMeApplication.this as the context.
         */
        public final TrivialDriveRepository trivialDriveRepository = new TrivialDriveRepository(
                billingDataSource, gameStateModel, m_aPurchaseClient);
    }
}
