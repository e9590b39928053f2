/*
 * Shows one playlist's videos in a ListView inside a Fragment, with a rotating ad banner as the
 * list header. getJSONObject drives loading: it starts getAds, fetches up to 48 playlist entries
 * with AsyncHttpClient, then asks for those videos' details in one Volley request and fills the
 * static arrayItemses list behind a fresh AdapterVideos. A load-more footer repeats the same
 * two-step fetch with the saved page token and appends to that list. getAds parses the ad list
 * with Gson, rebuilds the header and hands off to showAds, whose CountDownTimer shows another
 * random ad every 30 seconds; onPause and onResume stop and restart that timer. Tapping a row
 * opens PlayVideoActivity, with positions shifted by one while the ad header is present.
 */
package com.solvalio.funnyvideos;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

import java.util.ArrayList;
import java.util.Random;

import net.privofen.mylibrary.util.Encoder;
import net.privofen.mylibrary.util.ListRandom;
import net.privofen.mylibrary.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A support-library Fragment whose fields are the shared state for the nested network callbacks;
 * those callbacks run after onCreateView returns and write to the views it looked up.
 */
public class VideosListActivity extends Fragment {
    /**
     * Holds the ad header (when active ads exist), the video rows and the load-more footer;
     * positions reported by its click listener count the header as row 0.
     */
    ListView lvVideos;
    public Context mContext;
    /**
     * Static, so one list is shared by every instance and outlives the fragment; getJSONObject
     * clears it before each fresh load, the load-more path only appends to it, and each adapter
     * built here wraps this same list.
     */
    public static ArrayList<ArrayItems> arrayItemses = new ArrayList<>();
    AdapterVideos adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton fabReset;
    private TextView tvError;
    private ProgressView progressView;
    /**
     * Read from pageInfo on each playlist response; the count covers the whole playlist, not one
     * page.
     */
    private int totalResults;
    /**
     * Raw number of entries on the first page, before the details step drops any; the load-more
     * path scrolls to this row index and then sets it again.
     */
    private int totalLoaded;
    private int repeateNo;
    String videoID = null;
    /**
     * Comma-joined video IDs of the current page, rebuilt from empty for each page and sent as the
     * id parameter of the details request.
     */
    private String strID = "";
    private Button btnXemThem;
    /**
     * client is made by getJSONObject and reused by the load-more button, so a first load must
     * have run before the footer can be tapped; clientads is made anew on each getAds call.
     */
    private AsyncHttpClient client, clientads;
    /**
     * Inflated when a first page arrives with a next token; the load-more path removes and re-adds
     * this same view.
     */
    View footer;
    ProgressBar progressBar;
    /**
     * The literal string "null" is the no-more-pages marker and is compared with equals; any other
     * value is sent as pageToken on the next load.
     */
    private String nextPagetoken = "null";
    private ProgressDialog pDialog;

    private ArrayList<AdsItem> arrayAds = new ArrayList<AdsItem>();
    private GetAdsJSON getAdsJSON;
    private Gson gsonads;
    ImageView imAds;
    /**
     * Ad banner header view; replaced on each getAds call that finds active ads and removed when
     * none are active.
     */
    ViewGroup header;
    /**
     * Kept in encoded form; getAds passes it through Encoder.decrypt and appends the ad list file
     * name before requesting it.
     */
    public String ads_url = "1V9eUE1cLIVyQzAS0OgJcBx2l0tYeSCpvZ18qJwfk/k=";
    /**
     * Index into arrayAds of the ad on screen; the banner's click handler reads it at tap time, so
     * a tap opens whichever ad is showing then.
     */
    private int currentIndexAds = 0;
    /**
     * Null until the first showAds call; each showAds cancels the previous timer and replaces it
     * with a new one.
     */
    public CountDownTimer countDownTimerAds;
    /**
     * Rotation period in milliseconds: 30 * 1000 = 30,000, so one ad stays up for 30 seconds.
     */
    public long requestTimeAds = 30 * 1000;
    TextView tvTitle, tvDes;
    RelativeLayout ads_layout;
    public static ArrayList<ArrayItems> temp2;
    /**
     * Static and read at view creation and on each retry, so whatever ID it holds at those moments
     * is the playlist that gets fetched.
     */
    public static String playListID = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.activity_listvideo, container, false);
        // The application context is kept for the HTTP calls, Picasso and footer inflation;
        // getActivity() is non-null here because the view is being created for an attached
        // fragment.
        mContext = getActivity().getApplicationContext();
        lvVideos = (ListView) v.findViewById(R.id.lvVideos);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        progressView = (ProgressView) v.findViewById(R.id.progressDialog);
        fabReset = (FloatingActionButton) v.findViewById(R.id.fabReset);
        tvError = (TextView) v.findViewById(R.id.tvError);

        // A failure while showing the progress view is only logged, so the load below still
        // starts.
        try {
            progressView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("Loi show dialog", e.getMessage());
        }

        // The first load starts as soon as the views are found; its replies arrive later on the
        // callbacks, after the listeners below are set.
        getJSONObject(playListID);

        // Pull-to-refresh only stops the spinner and does not reload; reloading is done through
        // the retry button.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.orange, R.color.blue);

        // The retry button reruns the whole load, which clears the list and starts again from the
        // first page.
        fabReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getJSONObject(playListID);
            }
        });

        return v;
    }

    /**
     * Runs only when Tools reports a connection; otherwise the current header and ad list stay as
     * they are. The body is parsed into GetAdsJSON, only entries with status "1" are kept, and the
     * header is rebuilt if any remain. A failed request leaves everything unchanged.
     */
    private void getAds() {
        if (Tools.isConnectingToInternet(mContext)) {
            try {
                clientads = new AsyncHttpClient();
                // The base address is decoded at call time and the list file name appended to it.
                String clearads = Encoder.decrypt(ads_url) + "/adslist.txt";
                clientads.get(mContext, clearads, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String str = new String(responseBody);
                            gsonads = new Gson();
                            // Malformed JSON throws here, before arrayAds is cleared, so the outer
                            // catch logs it and the previous ads stay in place.
                            getAdsJSON = gsonads.fromJson(str, GetAdsJSON.class);
                            Log.e("total ads in list", "" + getAdsJSON.getAdslist().size());
                            // Each load starts from the current list, so no ad is kept twice.
                            arrayAds.clear();
                            for (int i = 0; i < getAdsJSON.getAdslist().size(); i++) {
                                // "1".equals(...) cannot throw on a null status; for example,
                                // statuses 1, 0, 1 keep the first and third ads.
                                if ("1".equals(getAdsJSON.getAdslist().get(i).getStatus())) {
                                    arrayAds.add(new AdsItem(
                                            getAdsJSON.getAdslist().get(i).getTitle(),
                                            getAdsJSON.getAdslist().get(i).getDescription(),
                                            getAdsJSON.getAdslist().get(i).getImage_url(),
                                            getAdsJSON.getAdslist().get(i).getStatus(),
                                            getAdsJSON.getAdslist().get(i).getLink()
                                            )
                                    );
                                }
                            }
                            // Each call that finds ads replaces the header view with a new one; the
                            // fields imAds, tvTitle, tvDes and ads_layout then refer to it.
                            if (arrayAds.size() > 0) {

                                // The old header is removed before the new one is added, so the
                                // list holds a single ad header; the new view is inflated against
                                // lvVideos for its layout params but not attached by the inflater.
                                lvVideos.removeHeaderView(header);
                                // Uses the activity's inflater, so this step needs the fragment
                                // still attached when the reply arrives; otherwise the exception
                                // is caught and logged by the outer handler.
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                header = (ViewGroup) inflater.inflate(R.layout.layout_ads, lvVideos, false);
                                lvVideos.addHeaderView(header);
                                imAds = (ImageView) header.findViewById(R.id.imAds);
                                tvTitle = (TextView) header.findViewById(R.id.tvAdsTitle);
                                tvDes = (TextView) header.findViewById(R.id.tvAdsDes);
                                ads_layout = (RelativeLayout) header.findViewById(R.id.ads_layout);
                                // Fills the freshly bound header views and starts the rotation
                                // timer for them.
                                showAds();

                            } else {
                                // With no active ads the header is taken off, so row positions
                                // start at the first video, which matches the arrayAds.size()
                                // check in the click handlers.
                                try {
                                    lvVideos.removeHeaderView(header);
                                } catch (Exception e) {
                                    Log.e("catch in remove header", e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            Log.e("catch in onSuccess ads", e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }
                });
            } catch (Exception e) {
                Log.e("catch in getAds", e.getMessage());
            }
        }
    }

    protected void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (link.contains("www.youtube.com")) {
            intent.setPackage("com.google.android.youtube");
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            startActivity(intent);
        }

    }

    /**
     * Ad rotation stops while the screen is away and starts again with a full period on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The timer is null until showAds first runs, so a pause before any ad shows does nothing.
        if (countDownTimerAds != null) {
            countDownTimerAds.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countDownTimerAds != null) {
            countDownTimerAds.start();
        }
    }

    /**
     * Picks an ad, fills the header views, wires the banner tap and arms a one-shot 30-second
     * timer whose finish calls showAds again while more than one ad exists. It needs imAds,
     * tvTitle, tvDes and ads_layout already bound by getAds.
     */
    private void showAds() {
        // Cancelling first keeps only one timer running; on the first call the field is null, and
        // the resulting exception is caught and logged.
        try {
            countDownTimerAds.cancel();
            Log.e("cancel counter", "ok");
        } catch (Exception e) {
            Log.e("catch in cancel counter", e.getMessage());
        }
        try {
            // The pick is random among all ads, so the same ad can come up twice in a row; for
            // example, with 3 ads nextInt(3) returns 0, 1 or 2. A single ad is always index 0.
            if (arrayAds.size() > 1) {
                currentIndexAds = new Random().nextInt(arrayAds.size());
            } else {
                currentIndexAds = 0;
            }
            Log.e("currentIndexAds" + currentIndexAds, "arrAds size" + arrayAds.size());
            // Picasso loads the image asynchronously into imAds.
            Picasso.with(mContext).load(arrayAds.get(currentIndexAds).getImage_url()).into(imAds);
            tvTitle.setText(arrayAds.get(currentIndexAds).getTitle());
            tvDes.setText(arrayAds.get(currentIndexAds).getDescription());
            // setSelected(true) is what starts marquee scrolling for a TextView whose layout sets
            // ellipsize to marquee.
            tvDes.setSelected(true);
            tvTitle.setSelected(true);
            // The listener reads currentIndexAds when tapped, not when set, so it follows the
            // rotation.
            ads_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(arrayAds.get(currentIndexAds).getLink());
                }
            });

            // 30,000 ms in total with a 500 ms tick; onTick does nothing, and only onFinish acts.
            countDownTimerAds = new CountDownTimer(requestTimeAds, 500) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    try {
                        // Rotation continues only with two or more ads; a single ad stays on
                        // screen and no new timer is made.
                        if (arrayAds.size() > 1) {
                            countDownTimerAds.cancel();
                            showAds();
                        } else {
                            try {
                                countDownTimerAds.cancel();
                            } catch (Exception e) {
                                Log.e("catch in cancel counter", e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Loi cancel ads onfin", e.getMessage());
                    }
                }
            }.start();

        } catch (Exception e) {
            Log.e("catch in showAds", e.getMessage());
        }
    }

    /**
     * Two-step load: the playlistItems call yields only video IDs, so a second Volley call to the
     * videos endpoint fetches snippet, contentDetails, statistics and status for all of them at
     * once. With no connection it hides the list and shows the error text and retry button
     * instead.
     */
    private void getJSONObject(String playListID) {
        if (Tools.isConnectingToInternet(mContext)) {

            // Ads load in parallel with the videos, so their header may arrive before or after the
            // rows.
            getAds();

            try {
                // Clearing the shared static list keeps a retry from appending to the old rows.
                arrayItemses.clear();
            } catch (Exception e) {
                Log.e("catch in clear()", e.getMessage());
            }

            // Asks for 48 items per page.
            String url = Config.API_URL + "playlistItems?part=contentDetails&maxResults=" +
                    "48" + "&playlistId=" + playListID +
                    "&key=" + Config.API_KEY;
            // the API key is left out of the log
            Log.e("url list", url.substring(0, url.indexOf("&key=")));


            // Resets the error state left by a previous failed attempt before the request goes
            // out.
            tvError.setVisibility(View.GONE);
            fabReset.setVisibility(View.GONE);
            lvVideos.setVisibility(View.VISIBLE);
            // A new client for each load; the load-more handler reuses this one.
            client = new AsyncHttpClient();
            client.get(mContext, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The bytes are decoded with the platform default charset.
                    String str = new String(responseBody);
                    JSONObject objecta;
                    try {
                        objecta = new JSONObject(str);
                        JSONObject pageInfo = objecta.getJSONObject(Config.TAG_PAGEINFO);
                        // totalResults arrives as a string and is parsed to an int.
                        totalResults = Integer.parseInt(pageInfo.getString(Config.TAG_TOTALRESULTS));
                        JSONArray jsonArray = objecta.getJSONArray(Config.TAG_ITEMS);
                        // Raw count of entries on this page, taken before the details step drops
                        // any.
                        totalLoaded = jsonArray.length();

                        // Paging rule: a next-page token is read when the response carries one,
                        // which it does exactly while further items remain; else the "null"
                        // marker is set.
                        repeateNo = totalResults / 50;
                        Log.e("repeateNo", "" + repeateNo);
                        if (objecta.has(Config.TAG_NEXTPAGETOKEN)) {
                            nextPagetoken = objecta.getString(Config.TAG_NEXTPAGETOKEN);
                            Log.e("totalResults", "" + totalResults);
                            Log.e("nextPageToken", "" + nextPagetoken);
                        } else {
                            Log.e("nextPageToken", "none");
                            nextPagetoken = "null";
                        }

                        Log.e("Total arr element", "" + jsonArray.length());
                        strID = "";
                        // Builds the id parameter; for example, IDs a1 and b2 give "a1,b2," and
                        // the trailing comma is sent as is.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            JSONObject contentDetailsObj = object.getJSONObject(Config.TAG_CONTENTDETAILS);
                            videoID = "";
                            videoID = contentDetailsObj.getString(Config.TAG_VIDEO_ID);
                            strID = strID + videoID + ",";
                        }

                        // One details request covers the whole page, so at most 48 IDs go into a
                        // single call.
                        String URL_DETAILS = Config.API_URL + "videos?id=" + strID +
                                "&part=snippet%2CcontentDetails%2Cstatistics%2Cstatus&key=" + Config.API_KEY;

                        // Given only a URL, JsonObjectRequest issues a GET; Volley delivers the
                        // listener and error listener on the main thread, so they update views
                        // directly.
                        JsonObjectRequest request = new JsonObjectRequest(URL_DETAILS,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            JSONArray jsonArray = response.getJSONArray(Config.TAG_ITEMS);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject object = jsonArray.getJSONObject(i);
                                                JSONObject statusObj = object.getJSONObject(Config.TAG_STATUS);
                                                String status = statusObj.getString(Config.TAG_PRIVACYSTATUS);
                                                String updatestate = statusObj.getString(Config.TAG_UPLOAD);
                                                // Only public videos whose upload status is
                                                // processed become rows; a private or
                                                // still-processing entry is skipped, so a page of 48
                                                // IDs can yield fewer rows.
                                                if (status.equals("public") && updatestate.equals("processed")) {
                                                    // The id comes from the details object, so rows
                                                    // follow the order of the details response.
                                                    String id = object.getString("id");
                                                    JSONObject snippetObj = object.getJSONObject(Config.TAG_SNIPPET);
                                                    String title = snippetObj.getString(Config.TAG_TITLE);
                                                    String description = snippetObj.getString(Config.TAG_DESCRIPTIONS);
                                                    JSONObject thumbnailObj = snippetObj.getJSONObject(Config.TAG_THUMBNAIS);
                                                    JSONObject mediumObj = thumbnailObj.getJSONObject(Config.TAG_MEDIUM);
                                                    // The medium thumbnail URL becomes the row image.
                                                    String url = mediumObj.getString(Config.TAG_URL);
                                                    String channelTitle = snippetObj.getString(Config.TAG_CHANNELTITLE);

                                                    JSONObject contentDetailObj = object.getJSONObject(Config.TAG_CONTENTDETAILS);
                                                    String duration = contentDetailObj.getString(Config.TAG_DURATION);
                                                    JSONObject statisticsObj = object.getJSONObject(Config.TAG_STATISTICS);
                                                    String viewCount = statisticsObj.getString(Config.TAG_VIEWCOUNT);
                                                    String likeCount = statisticsObj.getString(Config.TAG_LIKECOUNT);

                                                    // View and like counts are stored as the strings
                                                    // received.
                                                    arrayItemses.add(new ArrayItems(title, channelTitle, viewCount, likeCount, id, url, duration, description));
                                                }
                                            }
                                            Log.e("Total array getdetail", "" + arrayItemses.size());
                                            try {
                                                // A new adapter over the same static list; the click
                                                // listener set next maps list positions to list
                                                // items.
                                                adapter = new AdapterVideos(mContext, arrayItemses);
                                                lvVideos.setAdapter(adapter);
                                                lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                                                        // The ad header is row 0 while ads exist, so list
                                                        // position p maps to item p - 1; for example,
                                                        // tapping position 3 opens arrayItemses item 2.
                                                        // Without ads, positions map directly.
                                                        if (arrayAds.size() > 0) {
                                                            intent.putExtra("videoid", arrayItemses.get(position - 1).get_id());
                                                            // The item index is passed as a string extra.
                                                            intent.putExtra("position", (position - 1) + "");
                                                            intent.putExtra("videoname", arrayItemses.get(position - 1).getTitle());
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            Log.e("VIDEO_ID put", arrayItemses.get(position - 1).get_id() + "null");
                                                        } else {
                                                            intent.putExtra("videoid", arrayItemses.get(position).get_id());
                                                            intent.putExtra("position", position + "");
                                                            intent.putExtra("videoname", arrayItemses.get(position).getTitle());
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            Log.e("VIDEO_ID put", arrayItemses.get(position).get_id() + "null");
                                                        }

                                                        startActivity(intent);
                                                    }
                                                });
                                                // A real token means more pages, so a non-selectable
                                                // footer with a load-more button is added under the
                                                // rows.
                                                if (!nextPagetoken.equals("null")) {


                                                    //lay view footer load them
                                                    footer = ((LayoutInflater) mContext
                                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                            .inflate(R.layout.btnloadmore, null, false);
                                                    // Not a selectable row: a tap beside the button
                                                    // opens no video.
                                                    lvVideos.addFooterView(footer, null, false);

                                                    progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
                                                    btnXemThem = (Button) footer.findViewById(R.id.btnXemThem);
                                                    btnXemThem.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // The button is hidden while the request runs and
                                                            // comes back when the details arrive or either
                                                            // request fails; after a failure the same page is
                                                            // asked for again.
                                                            btnXemThem.setVisibility(View.GONE);
                                                            progressBar.setVisibility(View.VISIBLE);
                                                            Log.e("onClick", "Xem them");
                                                            Log.e("pageToken first", nextPagetoken);
                                                            // The token this request uses is saved, so a failed
                                                            // details call can restore it and the next tap
                                                            // retries the same page.
                                                            final String pageToken = nextPagetoken;

                                                            // Same query as the first page, with pageToken
                                                            // added.
                                                            String url = Config.API_URL + "playlistItems?part=contentDetails&maxResults=" +
                                                                    "48" + "&pageToken=" + nextPagetoken + "&playlistId=" + playListID +
                                                                    "&key=" + Config.API_KEY;

                                                            // Reuses the client created for the first page.
                                                            client.get(mContext, url, new AsyncHttpResponseHandler() {
                                                                @Override
                                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                                    String str = new String(responseBody);
                                                                    JSONObject objectb;
                                                                    try {
                                                                        objectb = new JSONObject(str);
                                                                        JSONObject pageInfo = objectb.getJSONObject(Config.TAG_PAGEINFO);
                                                                        totalResults = Integer.parseInt(pageInfo.getString(Config.TAG_TOTALRESULTS));
                                                                        JSONArray jsonArray = objectb.getJSONArray(Config.TAG_ITEMS);
                                                                        // Reset before reading, so a response without a next
                                                                        // token leaves the "null" marker; getString throws
                                                                        // when the key is absent, and the catch keeps the
                                                                        // marker.
                                                                        nextPagetoken = "null";
                                                                        try {
                                                                            nextPagetoken = objectb.getString(Config.TAG_NEXTPAGETOKEN);
                                                                            Log.e("pageToken new", nextPagetoken);
                                                                        } catch (Exception e) {
                                                                            nextPagetoken = "null";
                                                                            Log.e("catch in pagetoken", nextPagetoken);
                                                                        }
                                                                        // Rebuilt from empty, so the details call asks only
                                                                        // for this page's IDs.
                                                                        strID = "";
                                                                        Log.e("Total arr element", "" + jsonArray.length());
                                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                                            JSONObject object = jsonArray.getJSONObject(i);
                                                                            JSONObject contentDetailsObj = object.getJSONObject(Config.TAG_CONTENTDETAILS);
                                                                            videoID = "";
                                                                            videoID = contentDetailsObj.getString(Config.TAG_VIDEO_ID);
                                                                            strID = strID + videoID + ",";
                                                                        }

                                                                        String URL_DETAILS = Config.API_URL + "videos?id=" + strID +
                                                                                "&part=snippet%2CcontentDetails%2Cstatistics%2Cstatus&key=" + Config.API_KEY;

                                                                        JsonObjectRequest request = new JsonObjectRequest(URL_DETAILS,
                                                                                new Response.Listener<JSONObject>() {
                                                                                    @Override
                                                                                    public void onResponse(JSONObject response) {
                                                                                        try {
                                                                                            JSONArray jsonArray = response.getJSONArray(Config.TAG_ITEMS);
                                                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                                                JSONObject object = jsonArray.getJSONObject(i);
                                                                                                JSONObject statusObj = object.getJSONObject(Config.TAG_STATUS);
                                                                                                String status = statusObj.getString(Config.TAG_PRIVACYSTATUS);
                                                                                                String updatestate = statusObj.getString(Config.TAG_UPLOAD);
                                                                                                if (status.equals("public") && updatestate.equals("processed")) {
                                                                                                    String id = object.getString("id");
                                                                                                    JSONObject snippetObj = object.getJSONObject(Config.TAG_SNIPPET);
                                                                                                    String title = snippetObj.getString(Config.TAG_TITLE);
                                                                                                    String description = snippetObj.getString(Config.TAG_DESCRIPTIONS);
                                                                                                    JSONObject thumbnailObj = snippetObj.getJSONObject(Config.TAG_THUMBNAIS);
                                                                                                    JSONObject mediumObj = thumbnailObj.getJSONObject(Config.TAG_MEDIUM);
                                                                                                    String url = mediumObj.getString(Config.TAG_URL);
                                                                                                    String channelTitle = snippetObj.getString(Config.TAG_CHANNELTITLE);

                                                                                                    JSONObject contentDetailObj = object.getJSONObject(Config.TAG_CONTENTDETAILS);
                                                                                                    String duration = contentDetailObj.getString(Config.TAG_DURATION);
                                                                                                    JSONObject statisticsObj = object.getJSONObject(Config.TAG_STATISTICS);
                                                                                                    String viewCount = statisticsObj.getString(Config.TAG_VIEWCOUNT);
                                                                                                    String likeCount = statisticsObj.getString(Config.TAG_LIKECOUNT);

                                                                                                    // Appends to the list already shown, so earlier
                                                                                                    // pages stay above the new rows.
                                                                                                    arrayItemses.add(new ArrayItems(title, channelTitle, viewCount, likeCount, id, url, duration, description));
                                                                                                }
                                                                                            }
                                                                                            Log.e("Total next getdetail", "" + arrayItemses.size());
                                                                                            try {
                                                                                                // Once the rows are in, the button returns and the
                                                                                                // progress bar hides.
                                                                                                btnXemThem.setVisibility(View.VISIBLE);
                                                                                                progressBar.setVisibility(View.GONE);
                                                                                                // The list is rebound with a new adapter and a new
                                                                                                // click listener that uses the same position mapping
                                                                                                // as the first page.
                                                                                                adapter = new AdapterVideos(mContext, arrayItemses);
                                                                                                lvVideos.setAdapter(adapter);

                                                                                                lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                                                    @Override
                                                                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                                                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                                                                                                        if (arrayAds.size() > 0) {
                                                                                                            intent.putExtra("videoid", arrayItemses.get(position - 1).get_id());
                                                                                                            intent.putExtra("position", (position - 1) + "");
                                                                                                            intent.putExtra("videoname", arrayItemses.get(position - 1).getTitle());
                                                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                            Log.e("VIDEO_ID put", arrayItemses.get(position - 1).get_id() + "null");
                                                                                                        } else {
                                                                                                            intent.putExtra("videoid", arrayItemses.get(position).get_id());
                                                                                                            intent.putExtra("position", position + "");
                                                                                                            intent.putExtra("videoname", arrayItemses.get(position).getTitle());
                                                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                            Log.e("VIDEO_ID put", arrayItemses.get(position).get_id() + "null");
                                                                                                        }
                                                                                                        startActivity(intent);
                                                                                                    }
                                                                                                });
                                                                                                // Scrolls so the list lands at row totalLoaded;
                                                                                                // after the first page that is the first page's raw
                                                                                                // entry count, for example 48. totalLoaded is then
                                                                                                // set from the new list size for the next load.
                                                                                                lvVideos.setSelection(totalLoaded);
                                                                                                totalLoaded = arrayItemses.size() - 2;
                                                                                                try {
                                                                                                    // The footer is taken off and put back, so it stays
                                                                                                    // below the appended rows only while another page
                                                                                                    // exists; on the last page it is removed for good.
                                                                                                    lvVideos.removeFooterView(footer);
                                                                                                    if(!nextPagetoken.equals("null")) {
                                                                                                        try {
                                                                                                            lvVideos.addFooterView(footer, null, false);
                                                                                                        } catch (Exception e) {
                                                                                                            Log.e("catch in add footer", e.getMessage());
                                                                                                        }
                                                                                                    }
                                                                                                }catch (Exception e){
                                                                                                    Log.e("catch in remofoote", e.getMessage());
                                                                                                }

                                                                                                Log.e("set adapter next", "OK");
                                                                                            } catch (Exception e) {
                                                                                                Log.e("Loi random mang", e.getMessage() + " abc");
                                                                                            }
                                                                                        } catch (JSONException e) {
                                                                                            Log.e("Loi pare json", e.getMessage());
                                                                                        }
                                                                                    }
                                                                                }, new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError error) {
                                                                                VolleyLog.d("Loi khong get dc json", "Error: " + error.getMessage());
                                                                                // Restores the token this tap used, because the
                                                                                // playlist success step had already overwritten it.
                                                                                nextPagetoken = pageToken;
                                                                                btnXemThem.setVisibility(View.VISIBLE);
                                                                                progressBar.setVisibility(View.GONE);
                                                                            }
                                                                        }
                                                                        );

                                                                        // Adding request to volley request queue
                                                                        VolleyHelper.getInstance(mContext.getApplicationContext()).addToRequestQueue(request);
                                                                    } catch (JSONException e) {
                                                                        Log.e("Loi pare json next", nextPagetoken + " - " + e.getMessage());
                                                                    }
                                                                }

                                                                @Override
                                                                public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
                                                                    // Keeps the library's default post-processing and
                                                                    // only adds a log line.
                                                                    super.onPostProcessResponse(instance, response);
                                                                    Log.e("onPostProcess", "ok");
                                                                }

                                                                @Override
                                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                                    // If the playlist request fails, the token is
                                                                    // unchanged, so the next tap asks for the same page.
                                                                    btnXemThem.setVisibility(View.VISIBLE);
                                                                    progressBar.setVisibility(View.GONE);
                                                                }
                                                            });
                                                        }
                                                    });

                                                } else {
                                                    try {
                                                        // No further pages, so any footer left from an
                                                        // earlier load is taken off.
                                                        lvVideos.removeFooterView(footer);
                                                    }catch (Exception e){
                                                        Log.e("catch in remove foter", e.getMessage());
                                                    }
                                                }
                                                Log.e("set adapter", "OK");
                                            } catch (Exception e) {
                                                Log.e("Loi random mang", e.getMessage() + " abc");
                                            }
                                        } catch (JSONException e) {
                                            Log.e("Loi pare json", e.getMessage());
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                VolleyLog.d("Loi khong get dc json", "Error: " + error.getMessage());
                                // The progress view is already hidden; the error text and retry
                                // button show as for a failed playlist request.
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText("Sự cố kết nối mạng!");
                                fabReset.setVisibility(View.VISIBLE);
                            }
                        }
                        );

                        // Adding request to volley request queue
                        VolleyHelper.getInstance(mContext.getApplicationContext()).addToRequestQueue(request);
                    } catch (JSONException e) {
                        // The playlist JSON did not parse, so the error text and retry button are
                        // shown; the progress view is hidden here and again just after.
                        e.printStackTrace();
                        progressView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("Sự cố kết nối mạng!");
                        fabReset.setVisibility(View.VISIBLE);
                    }
                    // Runs right after the details request is queued, so the spinner goes away
                    // before the rows arrive.
                    progressView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A network failure on the playlist call shows the error text and retry button
                    // while the list stays visible.
                    progressView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Sự cố kết nối mạng!");
                    fabReset.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // No connection: the list is hidden, and the error view shows whatever text it
            // currently holds, along with the retry button.
            progressView.setVisibility(View.GONE);
            lvVideos.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            fabReset.setVisibility(View.VISIBLE);
        }

    }

    private void getVideoDetails(String videoID, boolean isLast) {

        String URL_DETAILS = Config.API_URL + "videos?id=" + videoID +
                "&part=snippet%2CcontentDetails%2Cstatistics%2Cstatus&key=" + Config.API_KEY;

        JsonObjectRequest request = new JsonObjectRequest(URL_DETAILS,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (isLast) {
                                try {
                                    ArrayList<ArrayItems> temp = new ArrayList<>();
                                    temp.addAll(arrayItemses);
                                    temp2 = new ArrayList<>();
                                    int arrSize = temp.size();
                                    ListRandom listrand = new ListRandom();
                                    int[] k = listrand.randomArr(arrSize);
                                    for (int i = 0; i < arrSize; i++) {
                                        temp2.add(
                                                new ArrayItems(
                                                        temp.get(k[i]).getTitle(),
                                                        temp.get(k[i]).getChannelTitle(),
                                                        temp.get(k[i]).getViewCount(),
                                                        temp.get(k[i]).getLikeCount(),
                                                        temp.get(k[i]).get_id(),
                                                        temp.get(k[i]).getThumbnails(),
                                                        temp.get(k[i]).getDuration(),
                                                        temp.get(k[i]).getDescriptions()));
                                    }
                                    adapter = new AdapterVideos(mContext, temp2);
                                    lvVideos.setAdapter(adapter);
                                    Log.e("set adapter", "OK");
                                } catch (Exception e) {
                                    Log.e("Loi random mang", e.getMessage() + " abc");
                                }
                            } else {
                                JSONArray jsonArray = response.getJSONArray(Config.TAG_ITEMS);
                                JSONObject object = jsonArray.getJSONObject(0);
                                JSONObject statusObj = object.getJSONObject(Config.TAG_STATUS);
                                String status = statusObj.getString(Config.TAG_PRIVACYSTATUS);
                                Log.e("status " + videoID, status);
                                if (status.equals("public")) {
                                    JSONObject snippetObj = object.getJSONObject(Config.TAG_SNIPPET);
                                    String title = snippetObj.getString(Config.TAG_TITLE);
                                    String description = snippetObj.getString(Config.TAG_DESCRIPTIONS);
                                    JSONObject thumbnailObj = snippetObj.getJSONObject(Config.TAG_THUMBNAIS);
                                    JSONObject mediumObj = thumbnailObj.getJSONObject(Config.TAG_MEDIUM);
                                    String url = mediumObj.getString(Config.TAG_URL);
                                    String channelTitle = snippetObj.getString(Config.TAG_CHANNELTITLE);

                                    JSONObject contentDetailObj = object.getJSONObject(Config.TAG_CONTENTDETAILS);
                                    String duration = contentDetailObj.getString(Config.TAG_DURATION);
                                    JSONObject statisticsObj = object.getJSONObject(Config.TAG_STATISTICS);
                                    String viewCount = statisticsObj.getString(Config.TAG_VIEWCOUNT);
                                    String likeCount = statisticsObj.getString(Config.TAG_LIKECOUNT);

                                    arrayItemses.add(new ArrayItems(title, channelTitle, viewCount, likeCount, videoID, url, duration, description));
                                    Log.e("tittle", title);
                                    Log.e("channel", channelTitle);
                                    Log.e("view", viewCount);
                                    Log.e("like", likeCount);
                                    Log.e("time", duration);

                                }
                            }

                            Log.e("Total array getdetail", "" + arrayItemses.size());
                        } catch (JSONException e) {
                            Log.e("Loi pare json", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Loi khong get dc json", "Error: " + error.getMessage());
            }
        }
        );

        // Adding request to volley request queue
        VolleyHelper.getInstance(mContext.getApplicationContext()).addToRequestQueue(request);

    }


    public class getMore extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
