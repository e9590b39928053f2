/*
 * Holds one video's fields, all kept as the strings read from the API, so counts and duration stay
 * unparsed text. AdapterVideos reads the title, channel, view count, thumbnail address and
 * duration. The list tests read get_id to check which videos show and in what order.
 */
package com.solvalio.funnyvideos;

/**
 * One video of the list, as read from the details request.
 */
public class ArrayItems {

    private String title;
    private String channelTitle;
    /**
     * View and like counts stay strings, so nothing here compares or adds them as numbers.
     */
    private String viewCount;
    private String likeCount;
    private String _id;
    private String thumbnails;
    private String duration;
    private String descriptions;

    public ArrayItems(String title, String channelTitle, String viewCount, String likeCount,
                      String _id, String thumbnails, String duration, String descriptions) {
        this.title = title;
        this.channelTitle = channelTitle;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this._id = _id;
        this.thumbnails = thumbnails;
        this.duration = duration;
        this.descriptions = descriptions;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String get_id() {
        return _id;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getDuration() {
        return duration;
    }

    public String getDescriptions() {
        return descriptions;
    }
}
