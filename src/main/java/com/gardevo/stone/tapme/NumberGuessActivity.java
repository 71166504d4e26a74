/*
 * Runs a number-guessing game: a secret number from 1 to 99 is drawn, and the player types guesses
 * into a text field and submits them with the keyboard's Done action. Each wrong guess counts an
 * error and narrows the displayed range toward the secret. A correct guess plays a sound and opens
 * a dialog whose buttons both start a new round. The menu's restart item also starts over.
 * Preferences are loaded in onCreate and reloaded in onResume.
 */
package com.gardevo.stone.tapme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardevo.stone.mylibrary.AHardwareFingerprint;
import com.gardevo.stone.mylibrary.APrefPurchase;
import com.gardevo.stone.mylibrary.ASound;
import com.gardevo.stone.mylibrary.AToast;

import java.util.Locale;
import java.util.Random;

public class NumberGuessActivity extends AppCompatActivity  {

    private Menu menu;

    AppPref m_appPref;
    DBTapme m_dbTapme;
    AToast m_aToast;
    APrefPurchase m_aPrefPurchase;
    String m_strRegion;
    TapMeClient m_tapMeClient;

    private Context m_context;
    private int numCount;

    boolean m_bwhite = false;

    String m_url="https://leaderboard.example/tapme_leaderboard_all.php";
    String m_strTableNameHistory="number_guess";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Restart draws a new secret and resets the range and error count without asking.
            case R.id.item_restart:{
                restart_game();
            }return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_num_guess, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Empty input is ignored. A guess above the secret lowers the upper bound and one below raises
     * the lower bound, but only when it is inside the current range, so bounds only shrink. For
     * example, with secret 40, guessing 60 shows "1 to 60", then guessing 80 leaves it at 60.
     * Every wrong guess adds one to the error count, even if it is outside the range.
     */
    private void submitData() {
        String strAnswer = m_ed_ans.getText().toString();
        if (!strAnswer.isEmpty()){
            int ans=Integer.parseInt(strAnswer);
            if (m_secret_num == ans){
                m_tv_ques.setText("right:"+m_secret_num);
                // cancel the focus of m_ed_ans
                m_ed_ans.clearFocus();
                show_success(String.valueOf(m_secret_num));
            }
            else {
                if (ans > m_secret_num){
                    if(m_num_max_ques > ans) {
                        m_num_max_ques = ans;
                    }
                }
                else if (ans < m_secret_num){
                    if(m_num_min_ques < ans) {
                        m_num_min_ques = ans;
                    }
                }
                m_num_err_try++;
                m_tv_error.setText("err:"+String.valueOf(m_num_err_try));
                String ques=String.valueOf(m_num_min_ques)+" to "+String.valueOf(m_num_max_ques);
                m_tv_ques.setText(ques);
            }
        }
    }

    /**
     * Both dialog buttons restart the game. Tapping outside the dialog dismisses it without
     * running either handler, so the solved round stays on screen until restart is chosen from the
     * menu.
     */
    void show_success(String str_ans){
        m_asound.play(R.raw.correct);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(m_context.getResources().getString(R.string.success));
        builder.setMessage("ans:"+str_ans);

        builder.setPositiveButton("ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restart_game();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.cancel();
                        restart_game();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private EditText m_ed_ans;
    TextView m_tv_error;
    TextView m_tv_ques;

    /**
     * Wrong guesses in the current round; reset to zero by start_game.
     */
    int m_num_err_try;

    /**
     * Current displayed bounds of the range; guesses themselves become bounds, so a bound may
     * equal a number already ruled out.
     */
    int m_num_max_ques;
    int m_num_min_ques;
    int m_secret_num;

    ASound m_asound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_guess);
        m_context=this;

        m_asound = new ASound(m_context);
        m_aToast = new AToast(NumberGuessActivity.this);
        m_aToast.m_bDebugMode = false;

        m_appPref=new AppPref(m_context,"tapme_pref");
        m_appPref.LoadPref();

        m_dbTapme=new DBTapme(m_context,m_strTableNameHistory);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.number_guess));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AHardwareFingerprint aHardwareFingerprint=new AHardwareFingerprint(m_context);
        m_bwhite=aHardwareFingerprint.check_white_list();
        numCount=0;


        m_ed_ans = findViewById(R.id.et_ans);
        // Hides the hint while the field has focus and restores it when focus leaves.
        m_ed_ans.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    m_ed_ans.setHint("");
                } else {
                    m_ed_ans.setHint("ans");
                }
            }
        });

        m_ed_ans.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the Done action submits. The field is cleared afterwards so the next guess
                // starts empty, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitData();
                    m_ed_ans.setText("");
                    return true;
                }
                return false;
            }
        });

        m_tv_error = findViewById(R.id.tv_error);
        m_tv_ques = findViewById(R.id.tv_question);


        m_strRegion=Locale.getDefault().getCountry();

        m_aPrefPurchase=new APrefPurchase(m_context,"tapme");
        m_aPrefPurchase.LoadPrefPurchase();
        m_tapMeClient = new TapMeClient(NumberGuessActivity.this, m_url, "multiplication_table_leaderboard","multiplication_table_leaderboard");

        start_game();
    }

    void restart_game(){
        start_game();
    }

    /**
     * The secret is 1 to 99 (nextInt(99) gives 0 to 98, plus 1), matching the initial range text.
     */
    void start_game(){
        m_num_err_try=0;
        m_tv_error.setText("err:"+String.valueOf(m_num_err_try));
        m_num_max_ques=99;
        m_num_min_ques=1;
        m_secret_num=new Random().nextInt(99) +1;
        m_tv_ques.setText("1 to 99");
    }

    void stop_game(){
    }

    /**
     * Splits on "x" and checks whether the answer equals the product of the two parts, for example
     * "3x5" with "15" gives true.
     */
    boolean parser_question(String str_qus, String str_answer){
        boolean bret=false;
        String[] items = str_qus.split("x");
        Log.d("TTT", items[0]);
        Log.d("TTT", items[1]);

        int nret=Integer.valueOf(items[0])*Integer.valueOf(items[1]);
        if(Integer.valueOf(str_answer)==nret){
            bret=true;
        }

        return bret;
    }



    @Override
    public boolean onSupportNavigateUp() {
        stop_game();
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        // Preferences are reloaded on each return to this screen, since another screen may have
        // changed them.
        m_aPrefPurchase.LoadPrefPurchase();
        m_appPref.LoadPref();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
