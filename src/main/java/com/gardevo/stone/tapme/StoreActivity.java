/*
 * Shows the subscription offers and starts a purchase. The screen observes repository LiveData:
 * prices for the monthly and yearly SKUs fill two text views, and a "subscribed" message closes
 * the screen after a toast. Upgrade opens a single-choice dialog over SUBSCRIPTION_SKUS, and Next
 * launches the billing flow for the checked SKU. The billing lifecycle observer is attached to
 * this activity's lifecycle so it receives this screen's lifecycle events.
 */
package com.gardevo.stone.tapme;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.gardevo.stone.mylibrary.AHardwareFingerprint;
import com.gardevo.stone.mylibrary.AToast;
import com.gardevo.stone.tapme.billing.BillingDataSource;

public class StoreActivity extends AppCompatActivity  {
    Context m_context;
    Handler m_handler;
    AToast m_aToast;
    AHardwareFingerprint m_aHardwareFingerprint;
    TextView m_tv_select;
    TextView m_tv_upgrade;
    String m_str_select_sku;
    TapMeApplication.AppContainer m_appContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        m_context=this;
        m_handler = new Handler(Looper.getMainLooper());
        m_aToast = new AToast(m_context);
        m_appContainer = ((TapMeApplication) getApplication()).appContainer;
        getLifecycle().addObserver(m_appContainer.trivialDriveRepository.getBillingLifecycleObserver());

        // Only the subscribed message is handled and other message ids are ignored. Because the
        // observer is bound to this activity's lifecycle, it stops receiving messages once the
        // activity is destroyed.
        m_appContainer.trivialDriveRepository.getMessages().observe(this, integer -> {
            if(integer == R.string.message_subscribed){
                m_aToast.AToastLong(getString(integer));
                finish();
            }
        });

        // The price can be null until SKU details arrive. The string is formatted first but used
        // only when the price is non-null, and "N/A" is shown otherwise.
        m_appContainer.trivialDriveRepository.getSkuPrice("professional_monthly").observe(this, new Observer<String>() {
            @Override
            public void onChanged(String price) {
                TextView tv_price = findViewById(R.id.tv_sub_desc);
                String strInfo = String.format("auto-renews for %s/month until canceled", price);
                if (price != null){
                    tv_price.setText(strInfo);
                }else{
                    tv_price.setText("N/A");
                }

            }
        });


        m_appContainer.trivialDriveRepository.getSkuPrice("professional_yearly").observe(this, new Observer<String>() {
          @Override
          public void onChanged(String price) {
            TextView tv_price = findViewById(R.id.tv_sub_year_desc);
            String strInfo = String.format("or %s/year until canceled", price);
            if (price != null){
              tv_price.setText(strInfo);
            }else{
              tv_price.setText("N/A");
            }

          }
        });

        TextView up = findViewById(R.id.tvUpStep);
        if( up != null) {
            up.setText("<<");
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // "Select" leaves the store without buying. "Upgrade" opens the SKU choice dialog.
        m_tv_select = findViewById(R.id.tv_select);
        m_tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        m_tv_upgrade = findViewById(R.id.tv_upgrade);
        m_tv_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });
        m_aHardwareFingerprint = new AHardwareFingerprint(m_context);
        m_aHardwareFingerprint.check_white_list();
    }
    /**
     * Request code matched in onActivityResult. A successful result only shows the picked
     * account's name and type as debug toasts.
     */
    int PICK_ACCOUNT_REQUEST=15108;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == PICK_ACCOUNT_REQUEST) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                m_aToast.AToastDebug("Account Name=" + accountName);
                String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
                m_aToast.AToastDebug("Account type=" + accountType);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(m_context.getResources().getString(R.string.subscribe));

        // Item 1 is checked by default, so pressing Next without touching the list picks the
        // second SKU. The item listener does nothing because the choice is read from the list view
        // when Next is pressed.
        builder.setSingleChoiceItems(m_appContainer.trivialDriveRepository.SUBSCRIPTION_SKUS, 1 /* default checked item */,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ListView lv = ((AlertDialog)dialog).getListView();
                // Only positions 0 and 1 set a SKU. Any other position leaves m_str_select_sku at
                // its previous value.
                switch(lv.getCheckedItemPosition()){
                    case 0:
                        m_str_select_sku = m_appContainer.trivialDriveRepository.SUBSCRIPTION_SKUS[0];
                        break;
                    case 1:
                        m_str_select_sku = m_appContainer.trivialDriveRepository.SUBSCRIPTION_SKUS[1];
                        break;
                }
                m_appContainer.trivialDriveRepository.billingDataSource.launchBillingFlow(StoreActivity.this, m_str_select_sku);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dlg = builder.create();
        // Tapping outside the dialog cancels it, the same as the Cancel button.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

}
