package com.solvalio.funnyvideos;

/**
 * One entry of the ad list; Gson fills it from the list's JSON by these field names.
 */
public class AdsItem {

    /**
     * Field names are the JSON keys, image_url included. A renamed field stays null after Gson
     * reads the list.
     */
    private String title;
    private String description;
    private String image_url;
    /**
     * A string; the tests mark active ads with "1".
     */
    private String status;
    private String link;

    public AdsItem(String title, String description, String image_url, String status, String link) {
        this.title = title;
        this.description = description;
        this.image_url = image_url;
        this.status = status;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }
}
