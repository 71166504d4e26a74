/*
 * Plays each game through its start/stop switch, a simulated clock and faked input, and checks
 * what a round saves and what it ignores. Two shared preference helpers set offline mode,
 * lock-stop and the nickname before an activity reads them. Scores are checked per game table, or
 * through MainActivity's static history for the tap game. Leaderboard posts go to a MockWebServer
 * whose URL replaces the activity client's m_url. Timed games are covered by index through TIMED
 * and TABLES, which must stay the same length and in the same order.
 */
package com.gardevo.stone.tapme;

import static com.gardevo.stone.tapme.AppJobsTest.addAccelerometer;
import static com.gardevo.stone.tapme.AppJobsTest.assertLastScore;
import static com.gardevo.stone.tapme.AppJobsTest.click;
import static com.gardevo.stone.tapme.AppJobsTest.guess;
import static com.gardevo.stone.tapme.AppJobsTest.menu;
import static com.gardevo.stone.tapme.AppJobsTest.next;
import static com.gardevo.stone.tapme.AppJobsTest.open;
import static com.gardevo.stone.tapme.AppJobsTest.round;
import static com.gardevo.stone.tapme.AppJobsTest.scores;
import static com.gardevo.stone.tapme.AppJobsTest.scroll;
import static com.gardevo.stone.tapme.AppJobsTest.shake;
import static com.gardevo.stone.tapme.AppJobsTest.tap;
import static com.gardevo.stone.tapme.AppJobsTest.text;
import static com.gardevo.stone.tapme.AppJobsTest.tick;
import static com.gardevo.stone.tapme.AppJobsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.gardevo.stone.mylibrary.APrefPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The rules, branches and error paths the games rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * These games all run a sixty-second round started and stopped by btnSwitch.
     */
    static final Class<?>[] TIMED = {MainActivity.class, OddEvenActivity.class, MultiplicationActivity.class,
            RedLightGreenLightActivity.class, ButtonSkipOrHitActivity.class, ButtonSkipOrHit2Activity.class,
            ButtonRunRandomActivity.class, ScrollMeActivity.class, ShakeMeActivity.class};
    /**
     * This array runs parallel to TIMED: entry i is the score table of TIMED[i]. A null entry
     * means no table is looked up for that game.
     */
    static final String[] TABLES = {null, "odd_or_even", "multiplication_table", "red_light_green_light",
            "button_skip_or_hit", null, "button_run_random", "scroll_me", "shake_me"};

    static void setPref(boolean offline, boolean lockStop) {
        AppPref pref = new AppPref(RuntimeEnvironment.getApplication(), "tapme_pref");
        pref.setM_bOfflineMode(offline);
        pref.setM_bLockStop(lockStop);
        // The values are written before an activity is opened, because the tests need the activity
        // to read them at startup.
        pref.SavePref();
    }

    static void setNickName(String name) {
        APrefPurchase pref = new APrefPurchase(RuntimeEnvironment.getApplication(), "tapme");
        pref.setM_strNickName(name);
        // Storing a nickname lets a finished round post straight away instead of first asking for
        // one.
        pref.SavePrefPurchase();
    }

    @Test
    public void lockStopHoldsEachSwitchOnlyDuringARound() {
        setPref(false, true);
        for (Class<?> cls : TIMED) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls).setup();
            Button sw = c.get().findViewById(R.id.btnSwitch);
            assertTrue(cls.getSimpleName(), sw.isEnabled());
            // Labels equal to "Start" and "Stop" but not the same String objects.
            sw.setText(new StringBuilder("Start"));
            // Once a round has started with lock-stop on, the switch is disabled and cannot stop
            // it.
            sw.performClick();
            assertFalse(cls.getSimpleName(), sw.isEnabled());
            // The label is set to what it reads during a round, so the pause/resume check below
            // sees a running round.
            sw.setText(new StringBuilder("Stop"));
            c.pause().resume();
            // Pausing and resuming mid-round must not enable the switch again.
            assertFalse(cls.getSimpleName(), sw.isEnabled());
            // Sixty seconds of clock ends the round, and only then is the switch enabled again.
            tick(60_000);
            assertTrue(cls.getSimpleName(), sw.isEnabled());
        }
        // This game has no timer, so ending a round takes a clap. A clap on 1, which is not a
        // three-number, ends the round, turns the switch white and enables it.
        MultiplesOfThreeActivity multiples = open(MultiplesOfThreeActivity.class);
        Button sw = multiples.findViewById(R.id.btnSwitch);
        sw.setText(new StringBuilder("Start"));
        sw.performClick();
        assertFalse(sw.isEnabled());
        tick(0);
        tap(multiples.findViewById(R.id.btn_clap));
        assertTrue(sw.isEnabled());
        assertEquals(android.graphics.Color.WHITE, sw.getCurrentTextColor());
    }

    @Test
    public void stoppingARoundEarlySavesNothing() {
        for (int i = 0; i < TIMED.length; i++) {
            Activity a = open((Class<? extends Activity>) TIMED[i]);
            click(a, R.id.btnSwitch);
            // The round is stopped after 5 of its 60 seconds.
            tick(5_000);
            click(a, R.id.btnSwitch);
            assertEquals("Start", text(a, R.id.btnSwitch));
            // The stopped round resets the label to "Start" and the timer to "60". Running the
            // clock on must save nothing and show no toast.
            assertEquals("60", text(a, R.id.tvTimer));
            tick(60_000);
            if (TABLES[i] != null) assertTrue(TABLES[i], scores(TABLES[i]).isEmpty());
        }
        assertEquals(0, MainActivity.mTotalHistoryScore.getCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingDuringARoundSavesNothing() {
        for (Class<?> cls : TIMED) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls).setup();
            click(c.get(), R.id.btnSwitch);
            tick(5_000);
            // Destroying the activity mid-round must cancel the round. A score saved when the
            // timer would have run out means this check failed.
            c.pause().stop().destroy();
        }
        ActivityController<MultiplesOfThreeActivity> c = Robolectric.buildActivity(MultiplesOfThreeActivity.class).setup();
        click(c.get(), R.id.btnSwitch);
        // The first zero tick starts the count at 1, and two one-second ticks bring it to 3. A
        // correct clap then lands just before the activity is destroyed.
        tick(0);
        tick(1_000);
        tick(1_000);
        assertEquals("3", text(c.get(), R.id.btnRedGreen));
        tap(c.get().findViewById(R.id.btn_clap));
        c.pause().stop().destroy();
        tick(60_000);
        for (String table : TABLES) if (table != null) assertTrue(table, scores(table).isEmpty());
        assertTrue(scores("multiples_of_three").isEmpty());
        assertEquals(0, MainActivity.mTotalHistoryScore.getCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void mainHistoryKeepsTheLastTenScores() {
        MainActivity a = open(MainActivity.class);
        for (int n = 1; n <= 11; n++) {
            final int taps = n;
            // The eleven rounds score 1 to 11 taps.
            round(a, () -> {
                for (int k = 0; k < taps; k++) a.findViewById(R.id.btnTapMe).performClick();
            });
        }
        open(MainActivity.class);
        assertEquals(10, MainActivity.mTotalHistoryScore.getCount());
        // Only ten entries are kept and the oldest goes first. The score of 1 is dropped, leaving
        // 2 at index 0 and 11 at index 9.
        assertEquals(2, TotalHistoryScore.m_scoreRecordsList.get(0).numScore);
        assertEquals(11, TotalHistoryScore.m_scoreRecordsList.get(9).numScore);
    }

    @Test
    public void mainHistoryHoldsEachNonZeroRoundOnce() {
        MainActivity a = open(MainActivity.class);
        // The two zero-tap rounds must leave no entry.
        for (int taps : new int[]{4, 0, 0, 6}) {
            round(a, () -> {
                for (int k = 0; k < taps; k++) a.findViewById(R.id.btnTapMe).performClick();
            });
        }
        // A second activity adds its round to the same history and must not record the earlier
        // ones twice. The result is 4, 6, 9, a count of 3 with 9 at index 2.
        MainActivity again = open(MainActivity.class);
        round(again, () -> {
            for (int k = 0; k < 9; k++) again.findViewById(R.id.btnTapMe).performClick();
        });
        open(MainActivity.class);
        assertEquals(3, MainActivity.mTotalHistoryScore.getCount());
        assertEquals(9, TotalHistoryScore.m_scoreRecordsList.get(2).numScore);
    }

    @Test
    public void withoutANicknameTheScoreWaitsForOne() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            RedLightGreenLightActivity a = open(RedLightGreenLightActivity.class);
            a.m_tapMeClient.m_url = server.url("/board.php").toString();
            // The round itself does nothing. With no stored nickname, ending it sends no request
            // and starts PostScoreActivity instead.
            round(a, () -> {
            });
            assertEquals(0, server.getRequestCount());
            Intent ask = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
            click(Robolectric.buildActivity(PostScoreActivity.class, ask).setup().get(), R.id.btnOK);
            // Pressing OK with the nickname still empty must send nothing. Waiting one second and
            // getting null shows that.
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
            PostScoreActivity post = Robolectric.buildActivity(PostScoreActivity.class, ask).setup().get();
            ((EditText) post.findViewById(R.id.etNickName)).setText("morpheus");
            click(post, R.id.btnOK);
            assertTrue(post.isFinishing());
            // The nickname and the game's leaderboard table travel as query parameters of the
            // request.
            okhttp3.HttpUrl url = server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
            assertEquals("morpheus", url.queryParameter("name"));
            assertEquals("red_light_green_light_leaderboard", url.queryParameter("table_name"));
            APrefPurchase pref = new APrefPurchase(a, "tapme");
            pref.LoadPrefPurchase();
            // The nickname given in the post screen is stored, so later rounds need not ask again.
            assertEquals("morpheus", pref.getM_strNickName());
        }
    }

    @Test
    public void offlineModePostsNothingButKeepsTheScore() throws Exception {
        setNickName("neo");
        setPref(true, false);
        try (MockWebServer server = new MockWebServer()) {
            ScrollMeActivity a = open(ScrollMeActivity.class);
            a.m_tapMeClient.m_url = server.url("/board.php").toString();
            // With a stored nickname and offline mode on, a round of 20 scrolls must send no
            // request and open no screen, yet still save its score of 1.
            round(a, () -> scroll(a, 20));
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
            assertNull(org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
            assertLastScore("scroll_me", 1);
        }
    }

    @Test
    public void numberGuessCountsEveryMissAndIgnoresEmptyInput() {
        NumberGuessActivity a = open(NumberGuessActivity.class);
        a.m_secret_num = 42;
        // With the secret at 42, guessing 60 narrows the range to "1 to 60". Guessing 70, which
        // lies outside that range, leaves it unchanged, yet both guesses count as misses.
        guess(a, 60);
        guess(a, 70);
        assertEquals("1 to 60", text(a, R.id.tv_question));
        assertEquals("err:2", text(a, R.id.tv_error));
        ((EditText) a.findViewById(R.id.et_ans)).setText("12345678901");
        ((EditText) a.findViewById(R.id.et_ans)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("12 to 60", text(a, R.id.tv_question));
        ((EditText) a.findViewById(R.id.et_ans)).setText("");
        ((EditText) a.findViewById(R.id.et_ans)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // Empty input adds no miss, so the count stays at 3.
        assertEquals("err:3", text(a, R.id.tv_error));
        menu(a, R.id.item_restart);
        assertEquals("err:0", text(a, R.id.tv_error));
        // Restart clears the misses, widens the range back to 1 to 99, and draws a new secret
        // within it.
        assertEquals("1 to 99", text(a, R.id.tv_question));
        assertTrue(a.m_secret_num >= 1 && a.m_secret_num <= 99);
    }

    @Test
    public void skipOrHitQueueComesRoundAfterFiveButtons() {
        ActivityController<ButtonSkipOrHitActivity> c = Robolectric.buildActivity(ButtonSkipOrHitActivity.class).setup();
        ButtonSkipOrHitActivity a = c.get();
        ViewGroup queue = a.findViewById(R.id.layoutQueue);
        click(a, R.id.btnSwitch);
        menu(a, R.id.itemHistory);
        // Opening history and coming back through stop and restart must leave the round's two
        // buttons enabled.
        c.pause().stop().restart().start().resume();
        assertTrue(a.findViewById(R.id.btnSkip).isEnabled());
        assertTrue(a.findViewById(R.id.btnHit).isEnabled());
        for (int i = 0; i < 5; i++) click(a, R.id.btnSkip);
        tick(1_000);
        // After five presses and a second of clock, btn1 is back at the front of the queue, so the
        // queue cycles through five buttons.
        assertEquals(a.findViewById(R.id.btn1), queue.getChildAt(0));
        Button front = (Button) queue.getChildAt(0);
        boolean hit = "white".equals(front.getTag());
        // The front button's text matches its tag: "white" shows the hit tint string, and any
        // other tag shows the skip tint string.
        assertEquals(a.getString(hit ? R.string.button_hit_tint : R.string.button_skip_tint), front.getText().toString());
        click(a, hit ? R.id.btnSkip : R.id.btnHit);
        // The wrong choice leaves the count at 5, and the right one then raises it to 6.
        assertEquals("5", text(a, R.id.tvCount));
        click(a, hit ? R.id.btnHit : R.id.btnSkip);
        assertEquals("6", text(a, R.id.tvCount));
    }

    @Test
    public void multiplesOfThreeClapsOnThreesAndNumbersHoldingAThree() {
        MultiplesOfThreeActivity a = open(MultiplesOfThreeActivity.class);
        click(a, R.id.btnSwitch);
        tick(0);
        tap(a.findViewById(R.id.btn_clap));
        // A clap on 1 ends the round with "X" and saves nothing.
        assertEquals("X", text(a, R.id.btncenter));
        assertTrue(scores("multiples_of_three").isEmpty());

        click(a, R.id.btnSwitch);
        tick(0);
        for (int n = 1; n <= 13; n++) {
            assertEquals(String.valueOf(n), text(a, R.id.btnRedGreen));
            // Claps go on 3, 6, 9 and 12, and on 13 because it holds a three. That is five numbers
            // with two taps each, and only one per number counts, giving 5.
            if (n % 3 == 0 || n == 13) {
                tap(a.findViewById(R.id.btn_clap));
                tap(a.findViewById(R.id.btn_clap));
            }
            tick(1_000);
        }
        assertEquals("5", text(a, R.id.tvCount));
        // After thirteen seconds the round is still running. Stopping it by hand saves the 5.
        assertEquals("Stop", text(a, R.id.btnSwitch));
        click(a, R.id.btnSwitch);
        assertLastScore("multiples_of_three", 5);
    }

    @Test
    public void gestureGamesCountOnlyDuringARound() {
        ScrollMeActivity scrollMe = open(ScrollMeActivity.class);
        scroll(scrollMe, 40);
        // Scrolling before a round has started counts nothing.
        assertEquals("0", text(scrollMe, R.id.tvCount));

        Sensor sensor = addAccelerometer();
        ShakeMeActivity shakeMe = open(ShakeMeActivity.class);
        long t = android.os.SystemClock.elapsedRealtimeNanos();
        shake(shakeMe, sensor, 20f, t + 1_000_000_000L);
        click(shakeMe, R.id.btnSwitch);
        // This shake comes only 100 ms after one made before the round and is not counted. The one
        // 300 ms after it is, so close shakes are held apart by their event timestamps.
        shake(shakeMe, sensor, 20f, t + 1_100_000_000L);
        assertEquals("0", text(shakeMe, R.id.tvCount));
        shake(shakeMe, sensor, 20f, t + 1_300_000_000L);
        assertEquals("1", text(shakeMe, R.id.tvCount));

        ButtonSkipOrHit2Activity skipOrHit2 = open(ButtonSkipOrHit2Activity.class);
        click(skipOrHit2, R.id.btn1);
        // Pressing a queue button with no round running leaves the count at 0.
        assertEquals("0", text(skipOrHit2, R.id.tvCount));
    }

    @Test
    public void runningButtonComesBackAfterEachPass() {
        ButtonRunRandomActivity a = open(ButtonRunRandomActivity.class);
        View button = a.findViewById(R.id.btnTapMe);
        click(a, R.id.btnSwitch);
        touch(button, MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 5; i++) tick(10);
        // After a touch-down the button is hidden for five 10 ms ticks and comes back on the
        // sixth.
        assertEquals(View.INVISIBLE, button.getVisibility());
        tick(10);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void aGameWithNoRoundsHasAnEmptyHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopHistoryDB.class).putExtra("TableName", "shake_me");
        PopHistoryDB history = Robolectric.buildActivity(PopHistoryDB.class, intent).setup().get();
        // A game table with no saved rounds opens its history at zero records.
        assertEquals("History records: 0", text(history, R.id.tvHistoryCount));
    }
}
