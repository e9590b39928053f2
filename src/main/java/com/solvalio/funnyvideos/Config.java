package com.solvalio.funnyvideos;

/**
 * Settings of the YouTube Data API v3 and the JSON keys read from its answers.
 */
public class Config {

    /**
     * Base address of the YouTube Data API; a local stand-in can be set here instead.
     */
    public static String API_URL = "https://www.googleapis.com/youtube/v3/";
    /**
     * Not final, so the tests can set it to "" to have the details request refused, then put it
     * back.
     */
    public static String API_KEY = "YOUTUBE_API_KEY";

    /**
     * Keys of the API's JSON, nested as pageInfo.totalResults, snippet.thumbnails.medium.url,
     * statistics.viewCount, contentDetails.duration and status.privacyStatus.
     */
    public static final String TAG_PAGEINFO = "pageInfo";
    public static final String TAG_TOTALRESULTS = "totalResults";
    public static final String TAG_ITEMS = "items";
    public static final String TAG_NEXTPAGETOKEN = "nextPageToken";
    public static final String TAG_CONTENTDETAILS = "contentDetails";
    /**
     * Read from contentDetails of a playlist item.
     */
    public static final String TAG_VIDEO_ID = "videoId";
    public static final String TAG_STATUS = "status";
    public static final String TAG_PRIVACYSTATUS = "privacyStatus";
    public static final String TAG_UPLOAD = "uploadStatus";
    public static final String TAG_SNIPPET = "snippet";
    public static final String TAG_TITLE = "title";
    public static final String TAG_DESCRIPTIONS = "description";
    public static final String TAG_THUMBNAIS = "thumbnails";
    public static final String TAG_MEDIUM = "medium";
    public static final String TAG_URL = "url";
    public static final String TAG_CHANNELTITLE = "channelTitle";
    public static final String TAG_DURATION = "duration";
    public static final String TAG_STATISTICS = "statistics";
    public static final String TAG_VIEWCOUNT = "viewCount";
    public static final String TAG_LIKECOUNT = "likeCount";
}
