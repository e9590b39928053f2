/*
 * A Gson model of an app list: apps holds one AppsEntity per app, each with a name, publisher,
 * description and icon address.
 */
package net.privofen.mylibrary.ads;

import java.util.List;

/**
 * A list of apps to advertise, {"apps": [ ... ]}, as Gson reads it.
 */
public class AppAds {

    /**
     * Package-private with no getter, so only same-package code, such as the library test, reads
     * it.
     */
    List<AppsEntity> apps;

    public static class AppsEntity {

        private String appName;
        private String publisher;
        /**
         * Gson matches fields by name, so the JSON key must also be spelled decription.
         */
        private String decription;
        private String appIcon;

        public String getAppName() {
            return appName;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getDecription() {
            return decription;
        }

        public String getAppIcon() {
            return appIcon;
        }
    }
}
