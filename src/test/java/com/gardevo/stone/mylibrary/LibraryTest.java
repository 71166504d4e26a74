/*
 * Runs each helper class of the library under Robolectric and checks the result through the
 * framework's shadows: toasts, media players, alarms, the vibrator, dialogs and started
 * activities. Private state is read by reflection through field(). Media players only prepare once
 * withMedia() has registered clip info. Time-based steps are driven by idling the main looper for
 * virtual milliseconds rather than waiting. One test uses a mock HTTP server to check a query is
 * sent and its answer handed back.
 */
package com.gardevo.stone.mylibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.vibrator.StepSegment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.stone.mylibrary.item_touch_helper.ItemTouchHelperAdapter;
import com.gardevo.stone.mylibrary.item_touch_helper.SimpleItemTouchHelperCallback;
import com.gardevo.stone.tapme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The library's public calls, each made as a caller makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * The shared Robolectric application, used as the Context for helpers that need no Activity.
     */
    final Application app = RuntimeEnvironment.getApplication();

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared on a superclass
        // would throw NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void withMedia() {
        // Without a MediaInfo for a data source, a shadow player cannot prepare. MediaInfo(100, 0)
        // gives every clip a 100 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void debugToastsShowOnlyInDebugMode() {
        AToast toast = new AToast(app);
        // Debug mode starts off, so nothing is shown and the shown count stays 0.
        toast.AToastDebug("hidden");
        assertEquals(0, ShadowToast.shownToastCount());
        toast.m_bDebugMode = true;
        toast.AToastDebug("shown");
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
        toast.AToastLong("long");
        // AToastLong is expected to use Toast.LENGTH_LONG regardless of debug mode.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-xhdpi")
    public void screenConvertsBetweenDpAndPixels() {
        AScreen screen = new AScreen(app);
        // xhdpi means a density of 2.0, so the 320 dp width is 640 px.
        assertEquals(640, screen.getM_widthPixels());
        assertEquals(20f, screen.convertDpToPixel(10), 0f);
        assertEquals(10f, screen.convertPixelToDp(20), 0f);
        // 10.3 dp times 2.0 is 20.6, and dip2px is expected to round it to 21 rather than truncate
        // it to 20.
        assertEquals(21, AScreen.dip2px(app, 10.3f));
        View view = new View(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        // With the flag true the margins are taken as dp and doubled: left 5 becomes 10 and bottom
        // 7 becomes 14. The same params object is set back on the view and returned.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) screen.setViewMargin(view, true, 5, 0, 0, 7);
        assertSame(params, view.getLayoutParams());
        assertEquals(10, params.leftMargin);
        assertEquals(14, params.bottomMargin);
        // With the flag false the four values are applied as raw pixels, unchanged.
        params = (ViewGroup.MarginLayoutParams) screen.setViewMargin(view, false, 5, 6, 7, 8);
        assertEquals(5, params.leftMargin);
        assertEquals(6, params.topMargin);
        assertEquals(7, params.rightMargin);
        assertEquals(8, params.bottomMargin);
        // A null view gives null back instead of throwing.
        assertNull(screen.setViewMargin(null, true, 1, 1, 1, 1));
    }

    @Test
    public void soundPlaysARawClipAndStops() {
        ASound silent = new ASound(app);
        // Played before withMedia(), so there is no clip info; the call is only expected not to
        // throw.
        silent.play(R.raw.correct);
        withMedia();
        ASound sound = new ASound(app);
        sound.play(R.raw.correct);
        MediaPlayer first = sound.m_mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        sound.play(R.raw.correct);
        // A second play releases the previous player (END) and starts a fresh one in
        // m_mediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound.m_mediaPlayer).getState());
        // 200 ms of virtual time is past the 100 ms clip length from withMedia(), so the player
        // reaches PLAYBACK_COMPLETED.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(sound.m_mediaPlayer).getState());
        // Any resource id is accepted as the source, even a non-audio one; the shadow only records
        // it.
        sound.play(R.anim.anim_translate);
        assertEquals(R.anim.anim_translate, shadowOf(sound.m_mediaPlayer).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound.m_mediaPlayer).getState());
        sound.stop();
        // stop() releases the player and clears the reference to null.
        assertNull(sound.m_mediaPlayer);
    }

    @Test
    public void loopPlayerChainsTheNextPlayerOnCompletion() throws Exception {
        withMedia();
        LoopMediaPlayer loop = LoopMediaPlayer.create(app, R.raw.correct);
        MediaPlayer current = (MediaPlayer) field(loop, "mCurrentPlayer");
        MediaPlayer next = (MediaPlayer) field(loop, "mNextPlayer");
        // The prepared callback is what starts the current player, so the test fires it by hand.
        shadowOf(current).invokePreparedListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(current).getState());
        // On completion the queued next player becomes current, the finished one is released, and
        // a new next player (third) is queued.
        shadowOf(current).invokeCompletionListener();
        assertSame(next, field(loop, "mCurrentPlayer"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(current).getState());
        MediaPlayer third = (MediaPlayer) field(loop, "mNextPlayer");
        // next is started by hand so that stop() has a started player to move to STOPPED.
        next.start();
        loop.stop();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(next).getState());
        // release() ends both the current player and the queued one.
        loop.release();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(next).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(third).getState());
    }

    @Test
    public void timerRollsPastAlarmsForwardAndSetsThem() {
        ATimer timer = new ATimer(app);
        Calendar now = Calendar.getInstance();
        // Each row is {loop type, Calendar field, amount}. Type 0 rolls a past time forward one
        // day, type 2 seven days and type 3 one month.
        int[][] loops = {{0, Calendar.DATE, 1}, {2, Calendar.DATE, 7}, {3, Calendar.MONTH, 1}};
        for (int[] loop : loops) {
            Calendar past = (Calendar) now.clone();
            // One minute in the past so checkAlarmTime must roll it forward.
            past.add(Calendar.MINUTE, -1);
            Calendar expected = (Calendar) past.clone();
            expected.add(loop[1], loop[2]);
            timer.checkAlarmTime(past, loop[0]);
            assertEquals(expected.getTimeInMillis(), past.getTimeInMillis());
        }
        Calendar future = (Calendar) now.clone();
        future.add(Calendar.HOUR, 1);
        long later = future.getTimeInMillis();
        // A time already in the future is left untouched.
        timer.checkAlarmTime(future, 0);
        assertEquals(later, future.getTimeInMillis());
        assertFalse(timer.CheckSetDateExceed(future));
        // CheckSetDateExceed is expected false for a future time and true for the current time.
        assertTrue(timer.CheckSetDateExceed(now));

        // One string argument is read as hours and minutes.
        Calendar alarm = timer.GetAlarmCalendar("07:30");
        assertEquals(7, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.get(Calendar.MINUTE));
        // The two-argument form takes a year/month/day string plus a time.
        Calendar dated = timer.GetAlarmCalendar("2031/5/10", "07:45");
        assertEquals(Calendar.MAY, dated.get(Calendar.MONTH));
        assertEquals(10, dated.get(Calendar.DATE));

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Intent intent = new Intent("com.gardevo.stone.ALARM");
        // The last argument is a request code; cancelAlarm must be given the same intent and code
        // to remove the alarm.
        timer.setAlarmTime(later, 0, intent, 5);
        assertEquals(later, alarms.peekNextScheduledAlarm().triggerAtTime);
        // Expected to be an RTC_WAKEUP alarm at the exact trigger time.
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().type);
        timer.cancelAlarm(intent, 5);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // This variant goes through the alarm-clock API, so it is read back with
        // getNextAlarmClock, not from the scheduled list.
        ATimer.setAlarmTimeNoDoze(app, later, 0, intent);
        assertEquals(later, app.getSystemService(AlarmManager.class).getNextAlarmClock().getTriggerTime());
    }

    @Test
    public void stopWatchReportsMinutesSecondsAndTenthsUntilStopped() {
        TimeZone zone = TimeZone.getDefault();
        // A zone with a half-hour offset would shift the minutes if the elapsed time were
        // formatted as a local time of day. The finally block restores the original zone for other
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            List<String> updates = new ArrayList<>();
            AStopWatcher watch = new AStopWatcher(updates::add);
            watch.Start();
            // 61,500 ms is 1 min 1 s 500 ms, so the formatter must show "01:01,500".
            ShadowSystemClock.advanceBy(Duration.ofMillis(61_500));
            // Runs exactly one posted update, so the list holds one entry.
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals("01:01,500", updates.get(0));
            watch.Stop();
            // After Stop no update is still queued on the main looper.
            assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void calendarHelpersReadDatesAndDaysLeft() throws Exception {
        ACalendar calendar = new ACalendar();
        // This date is a Sunday, which maps to 7; the following Monday maps to 1.
        assertEquals(7, calendar.DayOfWeekToday(new GregorianCalendar(2026, Calendar.DECEMBER, 13)));
        assertEquals(1, calendar.DayOfWeekToday(new GregorianCalendar(2026, Calendar.DECEMBER, 14)));
        // The string is read as month/day/year.
        Calendar date = calendar.GetNewCalendarFromDate("12/15/2026");
        assertEquals(15, date.get(Calendar.DATE));
        assertEquals(Calendar.DECEMBER, date.get(Calendar.MONTH));
        // Unparseable text gives null rather than an exception.
        assertNull(calendar.GetNewCalendarFromDate("not a date"));
        calendar.set_calendar("2026-01-05", new SimpleDateFormat("yyyy-MM-dd"));
        // get_date writes year/month/day without zero padding.
        assertEquals("2026/1/5", calendar.get_date());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1_700_000_000_000L)),
                calendar.timestamp_to_datetime(1_700_000_000L));

        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DATE, 14);
        // Type 2 counts weeks, so 14 days ahead gives 2.0. The tolerance covers the part of the
        // day already passed.
        assertEquals(2.0, calendar.RemainingDay(2, format.format(ahead.getTime())), 0.02);
        // Type 1 counts days.
        assertEquals(14.0, calendar.RemainingDay(1, format.format(ahead.getTime())), 0.05);
        ahead.add(Calendar.DATE, -28);
        // A date 14 days in the past gives 0, not a negative count.
        assertEquals(0.0, calendar.RemainingDay(1, format.format(ahead.getTime())), 0);
        // Text that does not parse also gives 0.
        assertEquals(0.0, calendar.RemainingDay(3, "soon"), 0);
    }

    @Test
    public void dialogsShowAndHandOnOk() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ADialog dialog = new ADialog(activity);
        dialog.alertDialog("Saved");
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        List<String> typed = new ArrayList<>();
        // By the time the OK listener runs, the text typed into the dialog's EditText is already
        // stored in m_strInput; the listener records it.
        dialog.alertDialogInput("Name?", (d, which) -> typed.add(dialog.getM_strInput()));
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Name?", shadowOf(input).getTitle().toString());
        ((android.widget.EditText) shadowOf(input).getView()).setText("Mira");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Mira"), typed);
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new AShareApp(activity).Share("Try TapMe", "com.gardevo.stone.tapme");
        // Share is expected to start one chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Try TapMe"));
        // The sent text must carry both the message and the store page address built from the
        // package id.
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.gardevo.stone.tapme"));
    }

    @Test
    public void vibratorRunsOneShotsAndPatternsAndCancels() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The Activity is passed as both constructor arguments.
        AVibrator vibrator = new AVibrator(activity, activity);
        vibrator.vibrate(300);
        // A one-shot vibration of the given length in milliseconds.
        assertEquals(300, shadowOf(vibrator.m_vibrator).getMilliseconds());
        vibrator.vibrateChosePattern2(1, -1);
        // Choice 1 gives the pattern {0, 60, 60}: no delay, 60 ms on, 60 ms off.
        assertArrayEquals(new long[]{0, 60, 60}, shadowOf(vibrator.m_vibrator).getPattern());
        vibrator.vibrateChosePattern2(10, -1);
        // An out-of-range choice such as 10 leaves the reported pattern as {0, 60, 60}.
        assertArrayEquals(new long[]{0, 60, 60}, shadowOf(vibrator.m_vibrator).getPattern());
        vibrator.vibrateCancel();
        assertTrue(shadowOf(vibrator.m_vibrator).isCancelled());
        // With amplitude control, vibrate(pattern) builds waveform segments, which the shadow
        // keeps in a static list read here by reflection.
        shadowOf(vibrator.m_vibrator).setHasAmplitudeControl(true);
        vibrator.vibrate(new long[]{0, 50, 50}, -1);
        Field segments = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
        segments.setAccessible(true);
        // Segment 2 is the second 50 ms entry of {0, 50, 50}, an off step, so its amplitude is 0.
        assertEquals(0f, ((StepSegment) ((List<?>) segments.get(null)).get(2)).getAmplitude(), 0f);

        // The shadow state belongs to the shared system vibrator, so it must change before `none`
        // is built for the new instance to see it.
        shadowOf(vibrator.m_vibrator).setHasVibrator(false);
        AVibrator none = new AVibrator(activity, activity);
        none.vibrate(new long[]{0, 50, 50}, -1);
        // With no vibrator, a pattern call shows the "no vibrator" toast and does not vibrate.
        assertEquals("no vibrator", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isM_bhasVibrate());
    }

    @Test
    public void purchaseClientSendsAQueryAndHandsOnTheAnswer() throws Exception {
        // try-with-resources shuts the mock server down after the test.
        try (okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer()) {
            server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("1"));
            java.util.concurrent.BlockingQueue<String> answers = new java.util.concurrent.LinkedBlockingQueue<>();
            // The call runs on the HTTP client's thread, so the answer is passed back through a
            // blocking queue.
            new APurchaseClient().QueryAllStuf(server.url("/query.php").toString(), "app_name=tapme", new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, java.io.IOException e) {
                    answers.add(e.toString());
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
                    answers.add(response.body().string());
                }
            });
            // Waits up to 10 seconds for the callback.
            assertEquals("1", answers.poll(10, java.util.concurrent.TimeUnit.SECONDS));
            // The second argument is appended as the query string after "?".
            assertEquals("/query.php?app_name=tapme", server.takeRequest().getPath());
        }
    }

    @Test
    public void recorderNamesItsFilesAndRecordsOnce() {
        AAudioRecorder recorder = new AAudioRecorder(app);
        String dir = app.getExternalCacheDir().getAbsolutePath();
        String path = recorder.GenerateRecordName();
        // Expected name: the external cache dir, then Rec_, an 8-digit date, "_", a 6-digit time
        // and .mp4.
        assertTrue(path, path.matches(java.util.regex.Pattern.quote(dir) + "/Rec_\\d{8}_\\d{6}\\.mp4"));
        // The bare file name is kept in m_strFileName.
        assertEquals(new File(path).getName(), recorder.getM_strFileName());
        // Temporary names are 32 hex characters plus .mp4.
        assertTrue(recorder.GenerateTmpRecordName().matches(".*/[0-9a-f]{32}\\.mp4"));
        recorder.StartRecord(path);
        assertTrue(recorder.ismStartRecording());
        recorder.pauseRecording();
        recorder.resumeRecording();
        recorder.StopRecord();
        assertFalse(recorder.ismStartRecording());
        // Pausing after stopping must not throw.
        recorder.pauseRecording();
    }

    static AAudioFile audioFile(File file, String created) {
        AAudioFile audio = new AAudioFile();
        audio.setM_strFilePath(file.getPath());
        audio.setM_strCreatedDate(created);
        return audio;
    }

    @Test
    public void audioFilesSortByDateAndDeleteFromDisk() throws Exception {
        File dir = app.getCacheDir();
        // `missing` is never created on disk, so deleting its record must fail.
        File a = new File(dir, "a.mp4"), b = new File(dir, "b.mp4"), missing = new File(dir, "gone.mp4");
        assertTrue(a.createNewFile() && b.createNewFile());
        AAudioFileList list = new AAudioFileList();
        list.add_record(audioFile(a, "2026/01/02 09:00:00"));
        list.add_record(audioFile(b, "2026/01/02 12:30:00"));
        list.add_record(0, audioFile(missing, "2025/12/31 11:00:00"));
        // Newest first: b (12:30) leads and missing (the previous year) is last.
        list.Sort(ASortE.CREATED_NEWEST_FIRST);
        assertEquals(b.getPath(), list.GetFilePath(0));
        assertEquals(missing.getPath(), list.GetFilePath(2));
        list.Sort(ASortE.CREATED_OLDEST_FIRST);
        assertEquals(missing.getPath(), list.GetFilePath(0));
        // Index 0 is now the missing file. Delete returns false and keeps the record, so the size
        // stays 3.
        assertFalse(list.Delete(0));
        assertFalse(list.Delete(-1));
        assertEquals(3, list.GetListSize());
        // Index 1 in oldest-first order is a; its file is removed along with its record.
        assertTrue(list.Delete(1));
        assertFalse(a.exists());
        assertEquals(2, list.GetListSize());
        // DeleteAllFiles removes the files but keeps the list entries, so the size stays 2.
        list.DeleteAllFiles();
        assertFalse(b.exists());
        assertEquals(2, list.GetListSize());
    }

    @Test
    public void articleListInsertsAndRemovesInOrder() {
        AArticleList list = new AArticleList(app);
        AArticle first = new AArticle(app), second = new AArticle(app);
        first.setM_strArticleName("first");
        second.setM_strArticleName("second");
        list.add_record(-1, first);
        // Inserting at 0 puts second before first.
        list.add_record(0, second);
        assertEquals("second", list.GetArticleTitle(0));
        // The article added first now sits at index 1 and reads back uid -1.
        assertEquals(-1, list.GetUID(1));
        list.Remove(0);
        assertEquals("first", list.GetArticleTitle(0));
        assertEquals(1, list.GetSize());
    }

    @Test
    public void songListLocksAndUnlocksAll() {
        ASongList list = new ASongList();
        for (String status : new String[]{"lock", "unlock"}) {
            ASong song = new ASong(app);
            song.setM_str_status(status);
            list.add(song);
        }
        // A status of "lock" reads as locked and "unlock" as unlocked.
        assertTrue(list.check_lock(0));
        assertFalse(list.check_lock(1));
        list.unlock_all();
        assertFalse(list.get_obj(0).check_lock());
    }

    @Test
    public void vibrationItemsClampAndTheIndexCycles() {
        AVibrationItemList list = new AVibrationItemList();
        // Arguments after the first are amplitude, duration and pause, each clamped. Amplitude
        // goes to 1..255 and duration to 25..1000. Pause goes to 1..1000, so 300, 5 and 2000
        // become 255, 25 and 1000.
        list.AddVibrationItem(1, 300, 5, 2000);
        // 0, 2000 and 0 clamp to 1, 1000 and 1.
        list.AddVibrationItem(2, 0, 2000, 0);
        list.AddVibrationItem(3, 128, 500, 500);
        assertEquals(255, list.GetAmp(0));
        assertEquals(25, list.get_duration(0));
        assertEquals(1000, list.GetPause(0));
        assertEquals(1, list.GetAmp(1));
        assertEquals(1000, list.get_duration(1));
        assertEquals(1, list.GetPause(1));
        // An index out of range gives -1.
        assertEquals(-1, list.GetAmp(-1));
        // Three steps over three items wrap the current index back to 0.
        for (int i = 0; i < 3; i++) list.VibrationItemIndexPlusPlus();
        assertEquals(0, list.getM_nCurrentIndex());
        // Setting an index past the end resets it to 0.
        list.setM_nCurrentIndex(7);
        assertEquals(0, list.getM_nCurrentIndex());
        list.setM_nCurrentIndex(2);
        list.RemoveRecord(2);
        // After removing the item at the current index 2, the sequence read returns item 0.
        assertSame(list.GetVibrationItem(0), list.GetVibrationItemSeq());
    }

    @Test
    public void rewardedAdReportsLoadedThenEarnedAndLoadsAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> calls = new ArrayList<>();
        ARewardedAd ad = new ARewardedAd("ca-app-pub-test/1", activity, (name, number) -> calls.add(name + ":" + number));
        // Showing before any ad is loaded reports nothing.
        ad.showRewardedVideo();
        assertTrue(calls.isEmpty());
        ad.loadRewardedAd();
        assertEquals(List.of("adloaded:0"), calls);
        ad.showRewardedVideo();
        // A show reports the reward as ("earned", 1), then loads again and reports "adloaded" a
        // second time.
        assertEquals(List.of("adloaded:0", "earned:1", "adloaded:0"), calls);
    }

    /** Three rows, the last of another view type, that note what the callback hands on. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
        final List<String> calls = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows 0 and 1 share type 0 and row 2 has type 1, so a drag between them crosses view
            // types.
            return position < 2 ? 0 : 1;
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Always returns true, since adding to a list succeeds.
            return calls.add("move " + fromPosition + ">" + toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            calls.add("dismiss " + position);
        }
    }

    @Test
    public void itemTouchCallbackHandsDragsAndSwipesToTheAdapter() {
        Rows rows = new Rows();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(rows);
        // 500 px of height holds all three 50 px rows, so every view holder is laid out and can be
        // found by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(rows);
        // A vertical list allows dragging up or down and swiping to either side.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END), callback.getMovementFlags(list, first));
        assertTrue(callback.onMove(list, first, second));
        // A move across view types returns false without calling the adapter; that is why only
        // "move 0>1" is recorded.
        assertFalse(callback.onMove(list, second, third));
        callback.onSwiped(third, ItemTouchHelper.END);
        assertEquals(List.of("move 0>1", "dismiss 2"), rows.calls);

        // During a swipe the alpha follows 1 - |dX| / width, so 50 px on a 100 px row gives 0.5.
        // The row is also shifted by dX.
        callback.onChildDraw(new android.graphics.Canvas(), list, first, 50f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(0.5f, first.itemView.getAlpha(), 0.001f);
        assertEquals(50f, first.itemView.getTranslationX(), 0f);
        // clearView restores full alpha after the gesture.
        callback.clearView(list, first);
        assertEquals(1f, first.itemView.getAlpha(), 0f);

        // Under a grid layout, dragging goes in all four directions and swiping is turned off.
        list.setLayoutManager(new GridLayoutManager(app, 2));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.UP
                | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN, 0), callback.getMovementFlags(list, first));
    }

    @Test
    public void sortOrderFromItsNumber() {
        assertEquals(ASortE.CREATED_NEWEST_FIRST, ASortE.fromInteger(0));
        assertEquals(ASortE.CREATED_OLDEST_FIRST, ASortE.fromInteger(1));
        // Numbers with no matching order give null.
        assertNull(ASortE.fromInteger(2));
    }
}
