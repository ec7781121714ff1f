/*
 * The nested beans mirror the shape of the place search answer. Field names such as _distance and
 * ad_info are spelled exactly like their keys.
 */
package com.drarerix.chat.model.entity;

import java.util.List;

/**
 * The place search answer: data holds the places found, each with its title, its distance in
 * metres (key "_distance") and its province, city and district (key "ad_info").
 */
public class NearLocation {
    /**
     * Starts null and stays null unless setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String title;
        /**
         * This value is in metres, while GirlBean.distance is in km, so comparing or showing them
         * together needs a factor of 1000.
         */
        private double _distance;
        private AdInfoBean ad_info;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public double get_distance() { return _distance; }
        public void set_distance(double _distance) { this._distance = _distance; }
        public AdInfoBean getAd_info() { return ad_info; }
        public void setAd_info(AdInfoBean ad_info) { this.ad_info = ad_info; }

        /**
         * Province, city and district are separate strings; joining them for display is left to
         * the callers.
         */
        public static class AdInfoBean {
            private String province;
            private String city;
            private String district;

            public String getProvince() { return province; }
            public void setProvince(String province) { this.province = province; }
            public String getCity() { return city; }
            public void setCity(String city) { this.city = city; }
            public String getDistrict() { return district; }
            public void setDistrict(String district) { this.district = district; }
        }
    }
}
