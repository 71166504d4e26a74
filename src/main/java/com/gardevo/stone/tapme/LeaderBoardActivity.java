package com.gardevo.stone.tapme;

/**
 * The leaderboard page of the "URL" extra (TapMeClient.GetUrl()), shown as WebViewActivity shows
 * a page.
 */
public class LeaderBoardActivity extends WebViewActivity {
}
