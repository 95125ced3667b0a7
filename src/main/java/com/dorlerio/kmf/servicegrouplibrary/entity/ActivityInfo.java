/*
 * Holds one activity record as plain fields, each with a getter and a setter and no logic between
 * them. The class is package-private, so only code in the entity package can name it. No field has
 * an initializer. Int fields start at 0, and String, Object and List fields start at null. An
 * unset int therefore looks the same as a real 0, while an unset String is null rather than empty.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.util.List;

class ActivityInfo {

    private int id;
    private int site;
    private int type;
    /**
     * ctime, etime, stime and stop_time are plain ints, so whatever fills them must fit in 32
     * signed bits.
     */
    private int ctime;
    private int etime;
    private int subject;
    private String top_pic;
    private String top_url;
    private int goods_id;
    private int stime;
    private String title;
    private String subtitle;
    private String token;
    private String banner;
    private String detail;
    private String images;
    /**
     * is_new is an int rather than a boolean. This class gives no meaning to any particular value,
     * so callers decide how to read it.
     */
    private int is_new;
    private String notice;
    private int status;
    private int buy_num;
    private String content;
    private String liveurl;
    private String poly_id;
    private int buy_limit;
    private int intensity;
    private String live_time;
    private String pain_spot;
    private String site_name;
    private int stop_time;
    private int apply_type;
    private String banner_ios;
    /**
     * live_etime and live_stime are typed Object, unlike the int time fields above. They can hold
     * any value, such as a number, a string or null, so readers must check the runtime type before
     * casting.
     */
    private Object live_etime;
    private Object live_stime;
    private String qun_qrcode;
    private int cc_group_id;
    private String contact_way;
    private int lock_status;
    private int login_enroll;
    private int whether_live;
    private int client_status;
    private String banner_android;
    private String intensity_desc;
    /**
     * price and original_price are Strings, so no parsing, arithmetic or rounding happens here. A
     * caller that compares or totals them must parse them first.
     */
    private String price;
    private String original_price;
    private String include_img_web;
    private int collect_question;
    private String detail_more_image;
    private String detail_more_title;
    private String mobile_banner_url;
    private String include_img_mobile;
    private String detail_more_content;
    private String mobile_banner_explain;
    /**
     * Wildcard list: elements come back as Object, and the element type is decided by whoever
     * supplies the list.
     */
    private List<?> include;

    /**
     * Getters return fields directly and setters assign them without checks. Zero, negative or
     * duplicate ids are all accepted.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getEtime() {
        return etime;
    }

    public void setEtime(int etime) {
        this.etime = etime;
    }

    /**
     * The accessor order does not follow the field order: price is declared near the end but is
     * read and written here.
     */
    public String getPrice() {
        return price;
    }

    /**
     * Stored exactly as given. An empty string, null, or text such as "9.90" are all accepted the
     * same way.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public int getStime() {
        return stime;
    }

    public void setStime(int stime) {
        this.stime = stime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Returns whatever int was last set; 0 if nothing was set.
     */
    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    /**
     * poly_id is a String here, while id, goods_id and cc_group_id are ints.
     */
    public String getPoly_id() {
        return poly_id;
    }

    public void setPoly_id(String poly_id) {
        this.poly_id = poly_id;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getTop_pic() {
        return top_pic;
    }

    public void setTop_pic(String top_pic) {
        this.top_pic = top_pic;
    }

    public String getTop_url() {
        return top_url;
    }

    public void setTop_url(String top_url) {
        this.top_url = top_url;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public String getLive_time() {
        return live_time;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }

    public String getPain_spot() {
        return pain_spot;
    }

    public void setPain_spot(String pain_spot) {
        this.pain_spot = pain_spot;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public int getStop_time() {
        return stop_time;
    }

    public void setStop_time(int stop_time) {
        this.stop_time = stop_time;
    }

    public int getApply_type() {
        return apply_type;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public String getBanner_ios() {
        return banner_ios;
    }

    public void setBanner_ios(String banner_ios) {
        this.banner_ios = banner_ios;
    }

    public Object getLive_etime() {
        return live_etime;
    }

    /**
     * Accepts any object, including null, with no type check.
     */
    public void setLive_etime(Object live_etime) {
        this.live_etime = live_etime;
    }

    public Object getLive_stime() {
        return live_stime;
    }

    public void setLive_stime(Object live_stime) {
        this.live_stime = live_stime;
    }

    public String getQun_qrcode() {
        return qun_qrcode;
    }

    public void setQun_qrcode(String qun_qrcode) {
        this.qun_qrcode = qun_qrcode;
    }

    public int getCc_group_id() {
        return cc_group_id;
    }

    public void setCc_group_id(int cc_group_id) {
        this.cc_group_id = cc_group_id;
    }

    public String getContact_way() {
        return contact_way;
    }

    public void setContact_way(String contact_way) {
        this.contact_way = contact_way;
    }

    public int getLock_status() {
        return lock_status;
    }

    public void setLock_status(int lock_status) {
        this.lock_status = lock_status;
    }

    public int getLogin_enroll() {
        return login_enroll;
    }

    public void setLogin_enroll(int login_enroll) {
        this.login_enroll = login_enroll;
    }

    public int getWhether_live() {
        return whether_live;
    }

    public void setWhether_live(int whether_live) {
        this.whether_live = whether_live;
    }

    public int getClient_status() {
        return client_status;
    }

    public void setClient_status(int client_status) {
        this.client_status = client_status;
    }

    public String getBanner_android() {
        return banner_android;
    }

    /**
     * banner, banner_ios and banner_android are separate fields, so setting one leaves the others
     * unchanged.
     */
    public void setBanner_android(String banner_android) {
        this.banner_android = banner_android;
    }

    public String getIntensity_desc() {
        return intensity_desc;
    }

    public void setIntensity_desc(String intensity_desc) {
        this.intensity_desc = intensity_desc;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getInclude_img_web() {
        return include_img_web;
    }

    public void setInclude_img_web(String include_img_web) {
        this.include_img_web = include_img_web;
    }

    public int getCollect_question() {
        return collect_question;
    }

    public void setCollect_question(int collect_question) {
        this.collect_question = collect_question;
    }

    public String getDetail_more_image() {
        return detail_more_image;
    }

    public void setDetail_more_image(String detail_more_image) {
        this.detail_more_image = detail_more_image;
    }

    public String getDetail_more_title() {
        return detail_more_title;
    }

    public void setDetail_more_title(String detail_more_title) {
        this.detail_more_title = detail_more_title;
    }

    public String getMobile_banner_url() {
        return mobile_banner_url;
    }

    public void setMobile_banner_url(String mobile_banner_url) {
        this.mobile_banner_url = mobile_banner_url;
    }

    public String getInclude_img_mobile() {
        return include_img_mobile;
    }

    public void setInclude_img_mobile(String include_img_mobile) {
        this.include_img_mobile = include_img_mobile;
    }

    /**
     * Returns the stored reference, which is null until the setter runs.
     */
    public String getDetail_more_content() {
        return detail_more_content;
    }

    public void setDetail_more_content(String detail_more_content) {
        this.detail_more_content = detail_more_content;
    }

    public String getMobile_banner_explain() {
        return mobile_banner_explain;
    }

    public void setMobile_banner_explain(String mobile_banner_explain) {
        this.mobile_banner_explain = mobile_banner_explain;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * instance.
     */
    public List<?> getInclude() {
        return include;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getInclude.
     */
    public void setInclude(List<?> include) {
        this.include = include;
    }
}
