package com.solvalio.funnyvideos;

import java.util.List;

/**
 * The ad list file, {"adslist": [ ... ]}, as Gson reads it.
 */
public class GetAdsJSON {

    /**
     * Gson leaves this null when the file has no "adslist" key.
     */
    private List<AdsItem> adslist;

    public List<AdsItem> getAdslist() {
        return adslist;
    }
}
