/*
 * Holds a user's full profile: plain fields, nested avatar, video, photo, certification and
 * business records, and lists of service options, price remarks, tags and photos. Each list getter
 * never returns null: it creates an empty list, stores it and returns it, so items added to the
 * result stay on this object. Setters store what they are given, null included, and the next
 * getter call turns null back into an empty list.
 */
package com.almetia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class UserDetailData {
    public int allow_business;
    public int allow_dating;
    public String auto;
    public String auto_req;
    public AvatarData avatar;
    public BusinessData business;
    public BusinessCertsData business_certs;
    public String business_status;
    public String age;
    public String age_req;
    public CertificationData certs;
    /**
     * Each *_is_in_check int is a separate flag stored beside the field it is named after; nothing
     * in this class links the two.
     */
    public int describe_is_in_check;
    public String describe;
    public int description_is_in_check;
    public String description;
    public int fans_count;
    public int fid;
    public int followings_count;
    public String height;
    public String height_req;
    public String hometown;
    public String house;
    public String house_req;
    public String hukou;
    public String invite_notice;
    public int is_follow;
    public int is_invitable;
    public int is_under_broker_company;
    public String location;
    public String marriage;
    public String marriage_req;
    public String dating_status;
    public int nickname_is_in_check;
    public String nickname;
    public List<PhotoData> photos;
    public String price;
    public float credit;
    public VideoData profile_vid;
    public String profile_vid_url;
    public int sex;
    public int state;
    public int title_is_in_check;
    public String title;
    public int uid;
    public String education;
    public String education_req;
    public String zodiac;
    public ToViewData to_view;
    public String income;
    public String income_req;
    /**
     * These three lists are private, so outside code reaches them only through the lazy getters
     * and setters below.
     */
    private List<PriceRemarksData> price_remarks;
    private List<ServiceItemData> options;
    private List<TagData> tags;

    public static class ToViewData {
        public String button;
        public int id;
        public String expire_in;
    }

    /**
     * Business section with its own certs, title, description, video url and options, kept apart
     * from the top-level fields of the same names.
     */
    public static class BusinessData {
        public String business_status;
        public BusinessCertsData business_certs;
        public int title_is_in_check;
        public String title;
        public int description_is_in_check;
        public String description;

        /**
         * Same lazy pattern as the outer options list: getOptions stores an empty list whenever
         * this field is null.
         */
        private List<ServiceItemData> options;

        public List<ServiceItemData> getOptions() {
            if (options == null) {
                options = new ArrayList<>();
            }
            return options;
        }

        public void setOptions(List<ServiceItemData> options) {
            this.options = options;
        }

        public String profile_vid_url;
    }

    /**
     * With no options set, two calls return the same stored empty list, so an item added after the
     * first call is seen by the second.
     */
    public List<ServiceItemData> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
        }
        return options;
    }

    public List<PriceRemarksData> getPrice_remarks() {
        if (price_remarks == null) {
            price_remarks = new ArrayList<>();
        }
        return price_remarks;
    }

    public List<TagData> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    /**
     * Stores the list as given; after passing null, the next getOptions call creates a fresh empty
     * list.
     */
    public void setOptions(List<ServiceItemData> options) {
        this.options = options;
    }

    public void setPrice_remarks(List<PriceRemarksData> price_remarks) {
        this.price_remarks = price_remarks;
    }

    public void setTags(List<TagData> tags) {
        this.tags = tags;
    }


    /**
     * Unlike the other three lists, photos is public, so reading the field directly can give null
     * while this getter cannot.
     */
    public List<PhotoData> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        return photos;
    }

    public void setPhotos(List<PhotoData> photos) {
        this.photos = photos;
    }

    public static class BusinessCertsData {
        public int business_cert;
    }

    public static class CertificationData {
        public int idcard;
        public int vid;
    }

    public static class AvatarData {
        public String url;
        public int is_allow;
        public String is_allow_name;
    }

    public static class VideoData {
        public String vid_url;
        public int is_allow;
    }

    public static class PhotoData {
        public int is_allow;
        public String url;
    }
}
