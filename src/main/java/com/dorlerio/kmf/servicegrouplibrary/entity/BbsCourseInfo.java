/*
 * Holds one course record as a plain mutable bean: fifty-four private fields, each reached through
 * its own getter and setter, with no constructor, validation or derived values. Nothing is
 * initialised, so a new instance reads 0 from every int and null from every String or Object until
 * the matching setter runs. Setters only overwrite their field, so they can be called in any
 * order, and repeated calls keep the last value. The class does not implement Serializable, so
 * writing it with ObjectOutputStream fails with NotSerializableException.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class BbsCourseInfo {

    /**
     * id is a primitive int, so a missing value cannot be told apart from a real 0; callers that
     * need an "unset" state must track it elsewhere.
     */
    private int id;
    private String title;
    private String subtitle;
    /**
     * ctime, stime and etime are bare ints with no unit or range check here. Nothing enforces
     * stime <= etime, and a value above 2147483647 cannot be held, so it must be handled before
     * the setter is called.
     */
    private int ctime;
    private int stime;
    private int etime;
    /**
     * liveurl is typed Object, so it keeps whatever value is assigned, of any type. Code that
     * reads it must check the runtime type before casting, or a ClassCastException follows.
     */
    private Object liveurl;
    private int site;
    private int subject;
    private String contact_way;
    private String banner;
    private String banner_android;
    private String banner_ios;
    /**
     * buy_num and buy_limit are independent ints; nothing here stops buy_num from exceeding
     * buy_limit, so any such check belongs to the caller.
     */
    private int buy_num;
    private int buy_limit;
    private String content;
    private int stop_time;
    private String token;
    private String notice;
    private int type;
    private int status;
    /**
     * live_stime and live_etime are Object like liveurl, while live_time below is a String; this
     * class does not keep the three consistent with each other.
     */
    private Object live_stime;
    private Object live_etime;
    private String live_time;
    private int whether_live;
    private int login_enroll;
    private String mobile_banner_explain;
    private String mobile_banner_url;
    private String include;
    private int intensity;
    private String intensity_desc;
    private String detail;
    private String detail_more_title;
    private String detail_more_content;
    private String detail_more_image;
    private int is_new;
    private String images;
    private String pain_spot;
    private String include_img_web;
    private String include_img_mobile;
    /**
     * price and original_price are Strings, not numbers, and nothing here parses them. Comparing
     * them as text gives wrong orderings: "10.00".compareTo("9.00") is negative because '1' sorts
     * before '9'. Parse them before doing arithmetic or comparison.
     */
    private String price;
    private String original_price;
    private String top_pic;
    private String top_url;
    private int cc_group_id;
    private int goods_id;
    private int lock_status;
    private int client_status;
    private String poly_id;
    private int collect_question;
    private int apply_type;
    private String qun_qrcode;
    private int platform;
    private int position;

    /**
     * Returns 0 on a fresh instance, because the field has no initialiser.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getStime() {
        return stime;
    }

    public void setStime(int stime) {
        this.stime = stime;
    }

    public int getEtime() {
        return etime;
    }

    public void setEtime(int etime) {
        this.etime = etime;
    }

    /**
     * Returns the stored reference itself, not a copy, so a mutable object placed here can be
     * changed through the returned value.
     */
    public Object getLiveurl() {
        return liveurl;
    }

    /**
     * Accepts null or a value of any type, and simply replaces the previous value.
     */
    public void setLiveurl(Object liveurl) {
        this.liveurl = liveurl;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getContact_way() {
        return contact_way;
    }

    public void setContact_way(String contact_way) {
        this.contact_way = contact_way;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBanner_android() {
        return banner_android;
    }

    public void setBanner_android(String banner_android) {
        this.banner_android = banner_android;
    }

    public String getBanner_ios() {
        return banner_ios;
    }

    public void setBanner_ios(String banner_ios) {
        this.banner_ios = banner_ios;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStop_time() {
        return stop_time;
    }

    public void setStop_time(int stop_time) {
        this.stop_time = stop_time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted; this class defines no set of valid type codes, so unknown values pass
     * through unchanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status is stored as given, with no check against any list of states and no link to
     * lock_status or client_status.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public Object getLive_stime() {
        return live_stime;
    }

    public void setLive_stime(Object live_stime) {
        this.live_stime = live_stime;
    }

    public Object getLive_etime() {
        return live_etime;
    }

    public void setLive_etime(Object live_etime) {
        this.live_etime = live_etime;
    }

    public String getLive_time() {
        return live_time;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }

    /**
     * whether_live is an int, not a boolean, so it can hold more than two values; callers testing
     * it should not assume only 0 and 1 will appear.
     */
    public int getWhether_live() {
        return whether_live;
    }

    public void setWhether_live(int whether_live) {
        this.whether_live = whether_live;
    }

    public int getLogin_enroll() {
        return login_enroll;
    }

    public void setLogin_enroll(int login_enroll) {
        this.login_enroll = login_enroll;
    }

    public String getMobile_banner_explain() {
        return mobile_banner_explain;
    }

    public void setMobile_banner_explain(String mobile_banner_explain) {
        this.mobile_banner_explain = mobile_banner_explain;
    }

    public String getMobile_banner_url() {
        return mobile_banner_url;
    }

    public void setMobile_banner_url(String mobile_banner_url) {
        this.mobile_banner_url = mobile_banner_url;
    }

    public String getInclude() {
        return include;
    }

    public void setInclude(String include) {
        this.include = include;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public String getIntensity_desc() {
        return intensity_desc;
    }

    public void setIntensity_desc(String intensity_desc) {
        this.intensity_desc = intensity_desc;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail_more_title() {
        return detail_more_title;
    }

    public void setDetail_more_title(String detail_more_title) {
        this.detail_more_title = detail_more_title;
    }

    public String getDetail_more_content() {
        return detail_more_content;
    }

    public void setDetail_more_content(String detail_more_content) {
        this.detail_more_content = detail_more_content;
    }

    public String getDetail_more_image() {
        return detail_more_image;
    }

    public void setDetail_more_image(String detail_more_image) {
        this.detail_more_image = detail_more_image;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPain_spot() {
        return pain_spot;
    }

    public void setPain_spot(String pain_spot) {
        this.pain_spot = pain_spot;
    }

    public String getInclude_img_web() {
        return include_img_web;
    }

    public void setInclude_img_web(String include_img_web) {
        this.include_img_web = include_img_web;
    }

    public String getInclude_img_mobile() {
        return include_img_mobile;
    }

    public void setInclude_img_mobile(String include_img_mobile) {
        this.include_img_mobile = include_img_mobile;
    }

    /**
     * Returns the text exactly as stored, possibly null, with no formatting or rounding applied.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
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

    public int getCc_group_id() {
        return cc_group_id;
    }

    public void setCc_group_id(int cc_group_id) {
        this.cc_group_id = cc_group_id;
    }

    /**
     * goods_id and cc_group_id are plain ints; nothing here checks that they refer to existing
     * records.
     */
    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getLock_status() {
        return lock_status;
    }

    public void setLock_status(int lock_status) {
        this.lock_status = lock_status;
    }

    public int getClient_status() {
        return client_status;
    }

    public void setClient_status(int client_status) {
        this.client_status = client_status;
    }

    public String getPoly_id() {
        return poly_id;
    }

    public void setPoly_id(String poly_id) {
        this.poly_id = poly_id;
    }

    public int getCollect_question() {
        return collect_question;
    }

    public void setCollect_question(int collect_question) {
        this.collect_question = collect_question;
    }

    public int getApply_type() {
        return apply_type;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public String getQun_qrcode() {
        return qun_qrcode;
    }

    public void setQun_qrcode(String qun_qrcode) {
        this.qun_qrcode = qun_qrcode;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * Stores the value unchanged; there is no check that it falls within any set of known platform
     * codes.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position is a bare int, and nothing here keeps positions unique or ordered across instances.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
