package com.gardevo.stone.tapme;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotsTmp {
    @Test
    public void shots() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Class<?>[] all = {PopHistory.class, PopHistoryDB.class, OddEvenActivity.class, NumberGuessActivity.class, MultiplicationActivity.class,
            RedLightGreenLightActivity.class, ButtonSkipOrHitActivity.class, ButtonSkipOrHit2Activity.class, ButtonRunRandomActivity.class,
            ScrollMeActivity.class, ShakeMeActivity.class, MultiplesOfThreeActivity.class, PostScoreActivity.class, ProfileActivity.class,
            StoreActivity.class, WebViewActivity.class, WebViewGuestbookActivity.class, VersusActivity.class, LeaderBoardActivity.class};
        for (Class<?> c : all) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
            i.putExtra("TableName", "odd_or_even"); i.putExtra("URL", "https://x.example/"); i.putExtra("TITLE", "Title");
            Activity a = (Activity) Robolectric.buildActivity((Class) c, i).setup().get();
            StartApp.picture(a, "target/shot-" + c.getSimpleName() + ".png");
        }
    }
}
