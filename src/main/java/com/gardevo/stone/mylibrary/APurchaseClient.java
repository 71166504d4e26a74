/*
 * Asks a remote server whether a user of an app is premium and writes that flag back to it,
 * sending every request asynchronously through one shared OkHttp client. QueryPremium stores the
 * integer reply in m_nIsPremium from the response thread, so get_premium keeps returning the old
 * value until that reply arrives. WritePremium sends the flag and discards the body.
 */
package com.gardevo.stone.mylibrary;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class APurchaseClient {
    OkHttpClient m_httpclient;
    /**
     * Starts at 0 and changes only through the setter or a QueryPremium reply written on the
     * OkHttp callback thread.
     */
    int m_nIsPremium =0;
    public int get_premium(){
        return m_nIsPremium;
    }

    public void setM_nIsPremiumMyPurchaseServer(int isPremium){
    m_nIsPremium = isPremium; }
    public APurchaseClient(){
        m_httpclient = new OkHttpClient().newBuilder().build();

    }
    /**
     * Joins url and param with a "?", so param must already be an encoded query string such as
     * "a=1&b=2"; the reply goes straight to the caller's callback.
     */
    public void QueryAllStuf(String url, String param,Callback callback){
        Request request = new Request.Builder()
                .url(url + "?" + param)
                .build();
        m_httpclient.newCall(request).enqueue(callback);
    }


    public void QueryPremium(String app,String userid){
        // An empty user id sends no request; a null one gets past this check.
        if("".equals(userid))return;
        String url ="https://purchase-server.example\\query_app_purchase.php?"+"app_name="+app+"&user_name="+userid;
        Request request = new Request.Builder()
                .url(url)
                .build();
        m_httpclient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body must be a bare integer such as "1"; any other text makes
                // Integer.valueOf throw inside the callback and leaves the flag unchanged.
                final String responseText= response.body().string().trim();
                m_nIsPremium = Integer.valueOf(responseText);
            }
        });
    }

    public void WritePremium(String app,String userid,int ispremium){

        if("".equals(userid))return;
        String url ="https://purchase-server.example\\write_app_purchase.php?"+"app_name="+app+"&user_name="+userid+"&premium="+ispremium;

        Request request = new Request.Builder()
                .url(url)
                .build();
        m_httpclient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the whole body consumes the response, which also closes it.
                response.body().string();
            }
        });

    }

}
