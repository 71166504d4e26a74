/*
 * Drives the app's screens end to end under Robolectric, one test per job. Each screen is built
 * through its full lifecycle, then driven by clicks, touch events, sensor readings or toolbar menu
 * actions. The main looper is advanced in virtual time so a 60-second round finishes at once.
 * Results are checked in the views, toasts, stored preferences, and the score tables read back
 * through DBTapme. Screens that another screen opens are built from the intent it actually
 * started, so any extras it sets arrive as in the app.
 */
package com.gardevo.stone.tapme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.stone.mylibrary.APrefPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * One test a job of the app, each screen started from its intent as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    static void tick(long millis) {
        // Runs every main-looper task due within the given virtual time; tick(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View v, int action) {
        // The event sits at (0, 0) with no down time; only the action matters to the handlers
        // under test.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static void tap(View v) {
        // Only ACTION_UP is sent, so this tap reaches handlers that act on the release.
        touch(v, MotionEvent.ACTION_UP);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void menu(Activity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    static <T extends Activity> T open(Class<T> cls) {
        // setup() runs create, start and resume and makes the window visible, so views are laid
        // out.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Starts the activity that the last startActivity call asked for. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the recorded intent, so each call checks the next
        // started screen in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static List<ScoreRecord> scores(String table) {
        // The table name is passed both to the helper and to the query.
        return new DBTapme(RuntimeEnvironment.getApplication(), table).GetTotalRecord(table).m_RecordList;
    }

    /** Runs a round to its end, playing it in between. */
    static void round(Activity a, Runnable play) {
        click(a, R.id.btnSwitch);
        // Lets the tasks posted by the start click run before play begins.
        tick(0);
        play.run();
        // 60 seconds of virtual time is enough to end any round, after which the switch button
        // reads "Start" again.
        tick(60_000);
        assertEquals("Start", text(a, R.id.btnSwitch));
    }

    /** A history screen holding one row, of that score. */
    static void assertHistory(Activity history, String score) {
        assertEquals("History records: 1", text(history, R.id.tvHistoryCount));
        RecyclerView rv = history.findViewById(R.id.recyclerView);
        assertEquals(score, ((TextView) rv.getChildAt(0).findViewById(R.id.tvScore)).getText().toString());
    }

    static void assertLastScore(String table, int score) {
        List<ScoreRecord> list = scores(table);
        // Checks the most recently stored score, the last one in the table.
        assertEquals(score, list.get(list.size() - 1).numScore);
    }

    @Test
    public void mainRoundCountsTapsIntoTheHistory() {
        MainActivity a = open(MainActivity.class);
        View tapButton = a.findViewById(R.id.btnTapMe);
        // The tap button stays disabled until a round starts.
        assertFalse(tapButton.isEnabled());
        round(a, () -> {
            tapButton.performClick();
            tapButton.performClick();
            tapButton.performClick();
            assertEquals("3", text(a, R.id.tvCount));
        });
        assertEquals(1, MainActivity.mTotalHistoryScore.getCount());
        assertEquals(3, TotalHistoryScore.m_scoreRecordsList.get(0).numScore);
        // Three taps over 60 seconds is 0.05 per second.
        assertEquals("Time's up, average per second: 0.05 times", ShadowToast.getTextOfLatestToast());
        assertFalse(tapButton.isEnabled());
    }

    @Test
    public void historyShowsTheStoredScoresAfterARestart() {
        MainActivity first = open(MainActivity.class);
        round(first, () -> first.findViewById(R.id.btnTapMe).performClick());
        // A second instance reads the stored round back, so history survives a restart.
        MainActivity again = open(MainActivity.class);
        menu(again, R.id.itemHistory);
        PopHistory history = next(again, PopHistory.class);
        assertHistory(history, "1");
    }

    @Test
    public void settingsSetInTheMenuChangeTheGames() {
        MainActivity main = open(MainActivity.class);
        // Each menu action flips its setting and saves it; reloading the preferences shows the new
        // value.
        menu(main, R.id.itemOfflineMode);
        menu(main, R.id.itemLockStop);
        AppPref pref = new AppPref(main, "tapme_pref");
        pref.LoadPref();
        assertTrue(pref.isM_bOfflineMode());
        assertTrue(pref.isM_bLockStop());

        OddEvenActivity game = open(OddEvenActivity.class);
        click(game, R.id.btnSwitch);
        // With the lock setting on, the switch button is disabled during a round, so it cannot be
        // stopped early.
        assertFalse(game.findViewById(R.id.btnSwitch).isEnabled());
        tick(60_000);
        assertTrue(game.findViewById(R.id.btnSwitch).isEnabled());
        // No screen is started at the end of this round, and a score of 0 is stored.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertLastScore("odd_or_even", 0);

        // Choosing the item again turns the setting back off.
        menu(main, R.id.itemLockStop);
        pref.LoadPref();
        assertFalse(pref.isM_bLockStop());
    }

    @Test
    public void oddEvenScoresEachGuess() {
        OddEvenActivity a = open(OddEvenActivity.class);
        Button number = a.findViewById(R.id.btnRedGreen);
        round(a, () -> {
            number.setText("4");
            // Each right answer adds 1 and a wrong one takes 1 away: 4 is even (+1), 7 is odd (+1)
            // and 7 is not even (-1), giving 1.
            tap(a.findViewById(R.id.btn_even));
            number.setText("7");
            tap(a.findViewById(R.id.btn_odd));
            number.setText("7");
            tap(a.findViewById(R.id.btn_even));
            assertEquals("1", text(a, R.id.tvCount));
        });
        assertLastScore("odd_or_even", 1);
        // After the round the number button shows the hint text again.
        assertEquals(a.getString(R.string.odd_or_even_tint), number.getText().toString());
    }

    static void guess(Activity a, int n) {
        EditText answer = a.findViewById(R.id.et_ans);
        answer.setText(String.valueOf(n));
        // IME_ACTION_DONE submits the typed guess.
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void numberGuessNarrowsTheRangeUntilRight() {
        NumberGuessActivity a = open(NumberGuessActivity.class);
        // Fixing the secret makes the narrowing steps predictable.
        a.m_secret_num = 42;
        guess(a, 50);
        assertEquals("1 to 50", text(a, R.id.tv_question));
        guess(a, 30);
        assertEquals("30 to 50", text(a, R.id.tv_question));
        // Both 50 and 30 were wrong, so the error count is 2.
        assertEquals("err:2", text(a, R.id.tv_error));
        guess(a, 42);
        assertEquals("right:42", text(a, R.id.tv_question));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.success), shadowOf(dialog).getTitle().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        tick(0);
        // Confirming the success dialog resets the error count and the range to 1..99.
        assertEquals("err:0", text(a, R.id.tv_error));
        assertEquals("1 to 99", text(a, R.id.tv_question));
    }

    @Test
    public void multiplicationScoresTheRightProduct() {
        MultiplicationActivity a = open(MultiplicationActivity.class);
        Button question = a.findViewById(R.id.btn_question);
        Button guess = a.findViewById(R.id.btn_guess2);
        round(a, () -> {
            // The question and the answer are set by hand: 12 is right (+1), 13 is wrong (-1) and
            // 42 is right (+1), giving 1.
            question.setText("3x4");
            guess.setText("12");
            tap(guess);
            question.setText("3x4");
            guess.setText("13");
            tap(guess);
            question.setText("6x7");
            guess.setText("42");
            tap(guess);
            assertEquals("1", text(a, R.id.tvCount));
        });
        assertLastScore("multiplication_table", 1);
    }

    @Test
    public void redLightGreenLightScoresByTheColourShown() {
        RedLightGreenLightActivity a = open(RedLightGreenLightActivity.class);
        Button light = a.findViewById(R.id.btnRedGreen);
        int[] expected = {0};
        round(a, () -> {
            for (int i = 0; i < 6; i++) {
                // The light's tag tells which colour is showing, and the background colour must
                // match it.
                boolean green = "green".equals(light.getTag());
                int colour = a.getColor(green ? R.color.green : R.color.red);
                assertEquals(colour, ((android.graphics.drawable.ColorDrawable) light.getBackground()).getColor());
                tap(light);
                // A tap on green adds 1 and a tap on red takes 1 away.
                expected[0] += green ? 1 : -1;
                // 1200 ms lets the light change between taps.
                tick(1200);
            }
            assertEquals(String.valueOf(expected[0]), text(a, R.id.tvCount));
        });
        assertLastScore("red_light_green_light", expected[0]);
    }

    @Test
    public void skipOrHitMovesTheFrontButtonToTheBack() {
        ButtonSkipOrHitActivity a = open(ButtonSkipOrHitActivity.class);
        ViewGroup queue = a.findViewById(R.id.layoutQueue);
        View front = queue.getChildAt(0);
        round(a, () -> {
            click(a, R.id.btnHit);
            // Hitting the front button leaves the count at 0, while skipping raises it to 1.
            assertEquals("0", text(a, R.id.tvCount));
            click(a, R.id.btnSkip);
            assertEquals("1", text(a, R.id.tvCount));
            tick(1_000);
            // A second later the skipped front button sits at index 4, the back of the queue.
            assertEquals(front, queue.getChildAt(4));
        });
        assertLastScore("button_skip_or_hit", 1);
    }

    @Test
    public void skipOrHit2CountsTapsAndSkipTakesTheTapButtonAway() {
        ButtonSkipOrHit2Activity a = open(ButtonSkipOrHit2Activity.class);
        round(a, () -> {
            for (int i = 0; i < 4; i++) click(a, R.id.btn1);
            assertEquals("4", text(a, R.id.tvCount));
            click(a, R.id.btnRun);
            // The run button hides the tap button until the next round starts.
            assertEquals(View.GONE, a.findViewById(R.id.btn1).getVisibility());
        });
        // Four taps over 60 seconds is about 0.0667, shown rounded as 0.07.
        assertEquals("Time's up, average per second: 0.07 times", ShadowToast.getTextOfLatestToast());
        click(a, R.id.btnSwitch);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn1).getVisibility());
    }

    @Test
    public void runningButtonMovesAndCountsTaps() {
        ButtonRunRandomActivity a = open(ButtonRunRandomActivity.class);
        View button = a.findViewById(R.id.btnTapMe);
        round(a, () -> {
            touch(button, MotionEvent.ACTION_DOWN);
            // The button hides on press.
            assertEquals(View.INVISIBLE, button.getVisibility());
            touch(button, MotionEvent.ACTION_UP);
            tick(10);
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            // Ten milliseconds after release the button sits at left margin 400 with no right
            // margin. Its top is kept within -10..+30 of m_nTop.
            assertEquals(400, margins.leftMargin);
            assertEquals(0, margins.rightMargin);
            assertTrue(margins.topMargin >= a.m_nTop - 10 && margins.topMargin <= a.m_nTop + 30);
            tick(10);
            // Ten milliseconds later it has moved 100 px left, to 300.
            assertEquals(300, ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).leftMargin);
        });
        assertLastScore("button_run_random", 1);
    }

    static void scroll(Activity a, int moves) {
        long t = SystemClock.uptimeMillis();
        // One press, then `moves` move events 30 px apart going downward, then a release at the
        // last point.
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= moves; i++) {
            a.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 100 + 30 * i, 0));
        }
        a.onTouchEvent(MotionEvent.obtain(t, t + moves + 1, MotionEvent.ACTION_UP, 100, 100 + 30 * moves, 0));
    }

    @Test
    public void scrollMeMakesAPointOfTwentyScrolls() {
        ScrollMeActivity a = open(ScrollMeActivity.class);
        round(a, () -> {
            scroll(a, 39);
            // Moves are counted across gestures, 20 to a point: 39 moves give 1, and one more
            // makes 40, giving 2.
            assertEquals("1", text(a, R.id.tvCount));
            scroll(a, 1);
            assertEquals("2", text(a, R.id.tvCount));
        });
        assertLastScore("scroll_me", 2);
    }

    static Sensor addAccelerometer() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(sensor);
        return sensor;
    }

    static void shake(ShakeMeActivity a, Sensor sensor, float value, long timestamp) {
        a.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{value, value, value}).setTimestamp(timestamp).build());
    }

    @Test
    public void shakeMeCountsStrongReadings() {
        // The sensor must be registered before the activity is built so the activity can find it.
        Sensor sensor = addAccelerometer();
        ShakeMeActivity a = open(ShakeMeActivity.class);
        long t = SystemClock.elapsedRealtimeNanos();
        round(a, () -> {
            // Readings of 20 on each axis count as a shake and 5 does not, so three readings give
            // 2. Timestamps are in nanoseconds, one second apart.
            shake(a, sensor, 20f, t + 1_000_000_000L);
            shake(a, sensor, 5f, t + 2_000_000_000L);
            shake(a, sensor, 20f, t + 3_000_000_000L);
            assertEquals("2", text(a, R.id.tvCount));
        });
        assertLastScore("shake_me", 2);
    }

    @Test
    public void multiplesOfThreeEndsOnAMissedClap() {
        MultiplesOfThreeActivity a = open(MultiplesOfThreeActivity.class);
        click(a, R.id.btnSwitch);
        tick(0);
        // On start both the centre button and btn1 show 1.
        assertEquals("1", text(a, R.id.btnRedGreen));
        assertEquals("1", text(a, R.id.btn1));
        tick(2_000);
        // About one number per second: after two more seconds btn3 shows 3, which calls for a
        // clap.
        assertEquals("3", text(a, R.id.btn3));
        tap(a.findViewById(R.id.btn_clap));
        // A timely clap marks "O".
        assertEquals("O", text(a, R.id.btncenter));
        tick(3_000);
        assertEquals("6", text(a, R.id.btnRedGreen));
        tick(1_000);
        // No clap on 6 marks "X" and ends the round early with a score of 1.
        assertEquals("X", text(a, R.id.btncenter));
        assertEquals("Start", text(a, R.id.btnSwitch));
        assertLastScore("multiples_of_three", 1);
    }

    @Test
    public void aGamesHistoryShowsItsRounds() {
        ScrollMeActivity game = open(ScrollMeActivity.class);
        // 20 move events make exactly one point.
        round(game, () -> scroll(game, 20));
        menu(game, R.id.itemHistory);
        PopHistoryDB history = next(game, PopHistoryDB.class);
        assertHistory(history, "1");
    }

    @Test
    public void leaderboardOpensTheGamesPage() {
        MultiplesOfThreeActivity game = open(MultiplesOfThreeActivity.class);
        menu(game, R.id.itemLeaderBoard);
        LeaderBoardActivity page = next(game, LeaderBoardActivity.class);
        // The leaderboard page is loaded with the game's table name plus "_leaderboard" as both
        // table_name and title_name.
        assertEquals("https://leaderboard.example/tapme_leaderboard_all.php?table_name=multiples_of_three_leaderboard&title_name=multiples_of_three_leaderboard",
                shadowOf((WebView) page.findViewById(R.id.wvPrivacy)).getLastLoadedUrl());
    }

    @Test
    public void aScoreIsPostedUnderTheNickname() throws Exception {
        try (okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer()) {
            APrefPurchase nick = new APrefPurchase(RuntimeEnvironment.getApplication(), "tapme");
            nick.setM_strNickName("neo");
            // The nickname must be saved before the game opens so the post can read it.
            nick.SavePrefPurchase();
            OddEvenActivity a = open(OddEvenActivity.class);
            // Points the game's client at the mock server instead of the real leaderboard.
            a.m_tapMeClient.m_url = server.url("/tapme_leaderboard_all.php").toString();
            // A round with no play posts a score of 0 when it ends.
            round(a, () -> {
            });
            okhttp3.HttpUrl url = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getRequestUrl();
            assertEquals("/tapme_leaderboard_all.php", url.encodedPath());
            assertEquals("0", url.queryParameter("score"));
            assertEquals("neo", url.queryParameter("name"));
            // region is expected to be the country of the default locale.
            assertEquals(java.util.Locale.getDefault().getCountry(), url.queryParameter("region"));
            assertEquals("odd_or_even_leaderboard", url.queryParameter("table_name"));
            assertEquals("odd_or_even_leaderboard", url.queryParameter("title_name"));
        }
    }

    @Test
    public void profileSavesTheNicknameOnBack() {
        ProfileActivity a = open(ProfileActivity.class);
        // No nickname is saved yet, so the field starts empty.
        assertEquals("", text(a, R.id.etNickName));
        ((EditText) a.findViewById(R.id.etNickName)).setText("trinity");
        // Going back saves the field to the "tapme" preferences, and a new profile screen shows
        // it.
        a.onBackPressed();
        APrefPurchase pref = new APrefPurchase(a, "tapme");
        pref.LoadPrefPurchase();
        assertEquals("trinity", pref.getM_strNickName());
        assertEquals("trinity", text(open(ProfileActivity.class), R.id.etNickName));
    }

    @Test
    public void bannerAdsShowOnTheirFiveScreens() {
        // PopHistoryDB is given its table through the "TableName" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopHistoryDB.class).putExtra("TableName", "odd_or_even");
        Activity[] screens = {
                Robolectric.buildActivity(PopHistoryDB.class, intent).setup().get(),
                open(ProfileActivity.class),
                open(WebViewGuestbookActivity.class),
                open(VersusActivity.class),
        };
        // PopHistory is opened only after a MainActivity has been set up; keep that order when
        // changing this list.
        open(MainActivity.class);
        Activity[] all = {screens[0], screens[1], screens[2], screens[3], open(PopHistory.class)};
        for (Activity screen : all) {
            TextView ad = screen.findViewById(R.id.adView);
            // Each screen must show its ad view with the text "Ad".
            assertEquals(View.VISIBLE, ad.getVisibility());
            assertEquals("Ad", ad.getText().toString());
        }
    }

    @Test
    public void webPagesShowTheirAddressAndTitle() {
        MainActivity main = open(MainActivity.class);
        menu(main, R.id.itemPrivacy);
        WebViewActivity page = next(main, WebViewActivity.class);
        // The page title and loaded address come from the menu item chosen.
        assertEquals(main.getString(R.string.privacy), text(page, R.id.tvTitle));
        assertEquals(main.m_url_privacy, shadowOf((WebView) page.findViewById(R.id.wvPrivacy)).getLastLoadedUrl());
        click(page, R.id.tvUpStep);
        // The up step closes the page.
        assertTrue(page.isFinishing());

        menu(main, R.id.itemGuestbook);
        WebViewGuestbookActivity guestbook = next(main, WebViewGuestbookActivity.class);
        assertEquals(main.m_url_guestbook, shadowOf((WebView) guestbook.findViewById(R.id.wvPrivacy)).getLastLoadedUrl());

        menu(main, R.id.itemVersus);
        VersusActivity versus = next(main, VersusActivity.class);
        assertEquals("https://app.example/login/login.php", shadowOf((WebView) versus.findViewById(R.id.wvPrivacy)).getLastLoadedUrl());
    }

    @Test
    public void everyMenuItemOpensItsScreen() {
        MainActivity main = open(MainActivity.class);
        int[] items = {R.id.itemOddEven, R.id.itemNumberGuess, R.id.itemMultiplication, R.id.itemRedLightGreenLight,
                R.id.itemButtonSkipOrHit, R.id.itemButtonSkipOrHit2, R.id.itemButtonRunRandom, R.id.itemScrollMe,
                R.id.itemShakeMe, R.id.itemMultiplesOfThree, R.id.itemProfile, R.id.itemStore};
        Class<?>[] screens = {OddEvenActivity.class, NumberGuessActivity.class, MultiplicationActivity.class,
                RedLightGreenLightActivity.class, ButtonSkipOrHitActivity.class, ButtonSkipOrHit2Activity.class,
                ButtonRunRandomActivity.class, ScrollMeActivity.class, ShakeMeActivity.class,
                MultiplesOfThreeActivity.class, ProfileActivity.class, StoreActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu(main, items[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Building each screen from its intent also proves it starts without throwing.
            assertNotNull(Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get());
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }
}
