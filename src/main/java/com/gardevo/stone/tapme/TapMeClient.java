/*
 * Sends scores to a leaderboard endpoint over OkHttp and builds the URL used to view it.
 * WriteScoreCheckName chooses the path. With no nickname it hands the score to PostScoreActivity
 * to collect one. Otherwise it calls WriteScore, which sends an asynchronous GET carrying the
 * score fields as query parameters. The table and title names are fixed for each instance.
 */
package com.gardevo.stone.tapme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TapMeClient {
    OkHttpClient m_httpclient;
    String m_url;
    Context m_context;
    Callback m_cbquery;
    Callback m_cbwrite_score;
    String m_strTableName;
    String m_strTitleName;
    public TapMeClient(Context context,String url,String strTableName,String strTitleName){
        m_strTableName = strTableName;
        m_strTitleName = strTitleName;
        m_context = context;
        m_url = url;
        m_httpclient = new OkHttpClient().newBuilder()
                .build();

        // Default callback used when the caller passes none. It reads the body to consume the
        // response and ignores failures.
        m_cbwrite_score = new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                response.body().string();
            }
        };
    }

    /**
     * Joins the query by plain concatenation: for a base "u", table "t" and title "n" it returns
     * "u?table_name=t&title_name=n". Unlike WriteScore, nothing is percent-encoded.
     */
    public String GetUrl(){
        return  m_url + "?table_name=" + m_strTableName + "&title_name=" + m_strTitleName;
    }

    void WriteScoreCheckName(String strUserName, String strScore,String strRegion,Callback callback){
        // An empty nickname sends the region, score, URL, table and title to PostScoreActivity so
        // the score can be posted once a name is entered. The activity is started from the context
        // given to the constructor.
        if(strUserName.isEmpty() )
        {

            Intent it = new Intent(m_context, PostScoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("region",strRegion);
            bundle.putString("score",strScore);
            bundle.putString("url",m_url);
            bundle.putString("tablename",m_strTableName);
            bundle.putString("titlename",m_strTitleName);

            it.putExtras(bundle);
            m_context.startActivity(it);

        }else{

            WriteScore(strUserName,strScore,strRegion,m_strTableName,m_strTitleName,callback);
        }
    }

    void WriteScore(String strUserName, String strScore,String strRegion,String strTableName,String strTitleName,Callback callback) {
        if( strUserName.isEmpty())return;

        // A null callback falls back to the default, which drops the reply.
        if( callback ==null) {
            callback = m_cbwrite_score;
        }

        HttpUrl baseUrl = HttpUrl.parse(m_url);
        // If the base URL cannot be parsed, nothing is sent and the caller is not told.
        if (baseUrl == null) return;
        // query values are percent-encoded by the builder
        HttpUrl strUrl = baseUrl.newBuilder()
                .addQueryParameter("score", strScore)
                .addQueryParameter("name", strUserName)
                .addQueryParameter("region", strRegion)
                .addQueryParameter("table_name", strTableName)
                .addQueryParameter("title_name", strTitleName)
                .build();

        Request request = new Request.Builder()
                .url(strUrl)
                .build();
        // enqueue runs the request on OkHttp's worker threads, so the callback is not called on
        // the main thread and must not touch views directly.
        m_httpclient.newCall(request).enqueue(callback);
    }
}
