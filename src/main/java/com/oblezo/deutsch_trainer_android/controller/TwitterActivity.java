package com.oblezo.deutsch_trainer_android.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.oblezo.deutsch_trainer_android.Constants;
import com.oblezo.deutsch_trainer_android.SocialMediaProvider;
import com.oblezo.deutsch_trainer_android.utils.SettingsUtil;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterActivity extends AppCompatActivity {

    // Static, so the instance that the browser's callback starts finds the client and the request
    // token of the one that asked for authorization.
    private static Twitter twitter;
    private static RequestToken requestToken;

    public boolean hasCredentials() {
        return SettingsUtil.hasCredentials(SocialMediaProvider.Twitter);
    }

    /**
     * Finishes the activity in both branches: right after starting the authorization task, or
     * after the post attempt.
     */
    public void post(String post) {
        if (!hasCredentials()) {
            askOAuth();
        } else {
            try {
                // The client is built from the app's consumer key and the stored access token
                // pair. updateStatus is a network call made on the calling thread, and a failure
                // is printed and shown as a toast rather than thrown.
                twitter = new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey(Constants.CONSUMER_KEY_TWITTER)
                        .setOAuthConsumerSecret(Constants.CONSUMER_SECRET_TWITTER)
                        .setOAuthAccessToken(SettingsUtil.getString("oauth_token"))
                        .setOAuthAccessTokenSecret(SettingsUtil.getString("oauth_token_secret")).build()).getInstance();
                twitter.updateStatus(post);
            } catch (TwitterException e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permitting everything from API 16 on lets the network calls in post and in the verifier
        // exchange run on the main thread, where the default thread policy would reject them.
        if (android.os.Build.VERSION.SDK_INT > 15) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);
        }

        Bundle args=getIntent().getExtras();
        if (args!=null && args.containsKey(Constants.SHARE_CONTENT)) {
            String content = args.getString(Constants.SHARE_CONTENT);
            post(content);
        }

        Uri uri = getIntent().getData();
        // Matches the callback URL named when the request token was obtained. The verifier query
        // parameter together with the static request token yields the access token, which is saved
        // for later posts; any exception only shows a toast.
        if (uri != null && uri.toString().startsWith("oauth://t4jsample")) {
            String verifier = uri.getQueryParameter("oauth_verifier");
            try {
                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                SettingsUtil.storeValue("oauth_token",accessToken.getToken());
                SettingsUtil.storeValue("oauth_token_secret",accessToken.getTokenSecret());
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }



    }

    @Override
    protected void onResume() {
        super.onResume();

        // Connected state comes from SettingsUtil, and the rebuilt client replaces whatever the
        // static field held.
        if (isConnected()) {
            String oauthAccessToken = SettingsUtil.getString("oauth_token");
            String oAuthAccessTokenSecret = SettingsUtil.getString("oauth_token_secret");

            ConfigurationBuilder confbuilder = new ConfigurationBuilder();
            twitter = new TwitterFactory(confbuilder.setOAuthConsumerKey(Constants.CONSUMER_KEY_TWITTER)
                    .setOAuthConsumerSecret(Constants.CONSUMER_SECRET_TWITTER)
                    .setOAuthAccessToken(oauthAccessToken)
                    .setOAuthAccessTokenSecret(
                            oAuthAccessTokenSecret).build()).getInstance();
        }

    }

    private boolean isConnected() {
        return SettingsUtil.isConnected(SocialMediaProvider.Twitter);
    }


    private void askOAuth() {
        new GetOauthTask().execute();
    }


    private void disconnectTwitter() {
        SettingsUtil.disconnect(SocialMediaProvider.Twitter);
    }


    // ASYNCTASKS

    private class GetOauthTask extends AsyncTask<String,Void,RequestToken> {

        private Exception exception;

        /**
         * The url arguments are not read, and the request token is fetched with the consumer key
         * only, naming the callback URL that onCreate checks. A TwitterException is printed and
         * null is returned, which onPostExecute treats as nothing to authorize.
         */
        protected RequestToken doInBackground(String... urls) {
            RequestToken aRequestToken = null;
            try {
                ConfigurationBuilder confbuilder = new ConfigurationBuilder();
                confbuilder.setOAuthConsumerKey(Constants.CONSUMER_KEY_TWITTER);
                confbuilder.setOAuthConsumerSecret(Constants.CONSUMER_SECRET_TWITTER);
                Configuration conf = confbuilder.build();
                TwitterFactory factory = new TwitterFactory(conf);
                // Kept in the static field so the instance started by the callback exchanges the
                // verifier with this same client.
                twitter = factory.getInstance();
                aRequestToken = twitter.getOAuthRequestToken("oauth://t4jsample");

            } catch (TwitterException e) {
                e.printStackTrace();
            }

            return aRequestToken;
        }

        /**
         * Keeps the request token for the later verifier exchange and opens the authentication URL
         * in a browser. Without a token there is nothing to authorize.
         */
        protected void onPostExecute(RequestToken aRequestToken) {
            requestToken = aRequestToken;
            if (aRequestToken == null) return;
            Toast.makeText(TwitterActivity.this, "Please authorize this app!", Toast.LENGTH_LONG).show();
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(aRequestToken.getAuthenticationURL())));
        }
    }
}
