/*
 * Holds the data for one posted item as a mutable, serializable bean: title and content, customer,
 * creator and auditor details, map position, feedback counters, image URLs with optional raw image
 * bytes, discount and validity fields, and lists of tags and image URLs. It has no logic; each
 * getter returns its field and each setter overwrites it, so instances share state only through
 * the references callers pass around. The list fields start as empty ArrayLists and are handed out
 * by reference. A few fields get non-default starting values (is_full and is_move true, footAction
 * -1), and every field, byte arrays included, is written when the object is serialized.
 */
package com.ralralia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageInfo implements Serializable {
    /**
     * Java serialization compares this value with the one recorded in a stream, so changing it
     * makes earlier streams fail with InvalidClassException; when a stream lacks a field that now
     * exists, that field gets the JVM default (null, 0 or false) rather than the initializer
     * written here, because deserialization does not run this class's field initializers.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String content;
    private String create_time;
    /**
     * custormer_id and customer_id further down are two independent fields with their own
     * accessors; writing one leaves the other unchanged, so a reader must use the same accessor
     * pair as the writer.
     */
    private String custormer_id;
    private String custormer;// 所属客服 客服姓名
    private String address;// 公司地址
    /**
     * setSubmitType stores any int as given; nothing here checks it against the two values named
     * in the comment.
     */
    private int submitType; // 0 = already has Recruit info; 1 = fresh created

    private boolean outer_address_on_title;// 外部地址在 标题上显示
    private String outer_address;
    /**
     * Starts as an empty list, so getUrlList() is non-null until setUrlList(null) is called.
     */
    private List<String> urlList = new ArrayList<String>();

    /**
     * collect has no access modifier, and neither do auditor_id, status, creator_id, isChcked,
     * distance and a few others below, so any class in com.ralralia.bean can read or write them
     * directly without going through the accessors.
     */
    boolean collect;
    private int source;// 0表示是微社圈信息，1表示是默认的公司信息
    /**
     * Stored as float, which keeps about seven significant digits; near 116 degrees the gap
     * between adjacent floats is 2^-17, about 0.0000076, so a value such as 116.397128 comes back
     * only approximately.
     */
    private float position_x;// 经度
    private float position_y;//纬度
    private String customer_id;
    /**
     * As a float the price cannot hold most decimal fractions exactly; 0.1f, for example, is
     * stored as about 0.10000000149.
     */
    private float pricie;

    private String customer_name;
    private String customer_address;
    private String customer_mobile;
    private String customer_email;

    String auditor_id;
    String auditor_name;
    String audit_info;
    private String small_image_url;
    private String big_image_url;
    /**
     * up and down are plain ints with no increment method and no range check, so counts change
     * only through setUp and setDown with a value the caller has already computed.
     */
    private int up;// 点赞人数
    private int down;
    private boolean is_like;
    String top_image_address;
    /**
     * The byte arrays are stored and returned as the same array object, so writing into an array
     * obtained from a getter changes this object's image data; they are independent of the
     * matching *_url strings.
     */
    private byte[] small_image_one;
    private byte[] big_image_one;
    private byte[] last_one_image_data;

    private byte[] last_two_image_data;
    private String last_one_image_url;
    private String last_two_image_url;
    float allowance;
    /**
     * recuit_num is an unchecked int; zero or negative values are stored as given.
     */
    int recuit_num;
    String status;
    String creator_id;
    String creator_name;


    private List<String> tags = new ArrayList<String>();

    /**
     * Package-private and false on construction; isChcked() and setChcked() read and write it.
     */
    boolean isChcked = false;// 选中可以删除
    /**
     * No conversion happens in this class; getDistance() returns the string exactly as it was set.
     */
    String distance; // 地理位置 需要转换km

    private int commentCount;// 评论人数
    private String tag_id;// 1 锁屏信息 2浏览器置顶
    private int inf_status;// 0 未读 1 已读

    /**
     * is_read and inf_status are kept separately; setting one does not update the other.
     */
    private boolean is_read = false;
    private boolean show_time = false;

    private int footAction = -1;// -1 null ; 1 like ; 2 dislike;
    private String timestamp; // 写数据库用到的
    /**
     * Starts true, so isIs_move() reports true until setIs_move(false) is called.
     */
    private boolean is_move = true; // 0 不能动 ; 1 能动;
    private boolean is_add = false;

    private boolean hot = false;
    /**
     * These three counts are independent of commentCount; nothing sums them, so setting 3 good, 1
     * normal and 0 bad leaves commentCount at whatever was set for it.
     */
    private int goodCommentCount;// 好评数
    private int normalCommentCount;// 中评数
    private int badCommentCount;// 差评数
    private boolean is_delete = false;
    private int publish_type;

    /*
     * 是否推荐过
     */
    private boolean recommend = false;

    /*
     * 收藏状态
     */
    private boolean favorite = false;

    /**
     * 审核的内容ID
     */
    private int content_id;

    /**
     * audit_status is an int and status further up is a String; they are separate fields and
     * neither is derived from the other.
     */
    private int audit_status;
    private String audit_time;

    private String err_msg;

    /**
     * 折扣描述
     */
    private String discount_desc;

    /**
     * 折扣码
     */
    private String discount_exp;

    /**
     * 推荐证明
     */
    private String prove_img;

    /**
     * desc_imgs and thum_imgs are separate lists; nothing here keeps them the same length or ties
     * element i of one to element i of the other.
     */
    private List<String> desc_imgs = new ArrayList<>();
    private List<String> thum_imgs = new ArrayList<>();

    /**
     * Both dates are plain strings; nothing here parses or compares them, so an end date earlier
     * than the start date is stored without complaint.
     */
    private String validateStartDate;
    private String validateEndDate;
    private boolean validDateToggle = false;

    private int income;

    private boolean come_find = false;
    private String auth_time;
    /**
     * The accessors for these two fields drop the field's is prefix, being named
     * isValid_flag/setValid_flag and isDel_flag/setDel_flag.
     */
    boolean isValid_flag;
    boolean isDel_flag;

    public String getCreator_id() {
        return creator_id;
    }

    /**
     * Reads is_full, which is declared further down; methods can use a field from anywhere in the
     * class, and is_full starts true.
     */
    public boolean isIs_full() {
        return is_full;
    }

    public void setIs_full(boolean is_full) {
        this.is_full = is_full;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getRecuit_num() {
        return recuit_num;
    }

    public void setRecuit_num(int recuit_num) {
        this.recuit_num = recuit_num;
    }

    public float getAllowance() {
        return allowance;
    }

    public void setAllowance(float allowance) {
        this.allowance = allowance;
    }

    public boolean isValid_flag() {
        return isValid_flag;
    }

    public void setValid_flag(boolean isValid_flag) {
        this.isValid_flag = isValid_flag;
    }

    public boolean isDel_flag() {
        return isDel_flag;
    }

    public void setDel_flag(boolean isDel_flag) {
        this.isDel_flag = isDel_flag;
    }

    public String getAuditor_id() {
        return auditor_id;
    }

    public void setAuditor_id(String auditor_id) {
        this.auditor_id = auditor_id;
    }

    public String getAuditor_name() {
        return auditor_name;
    }

    public void setAuditor_name(String auditor_name) {
        this.auditor_name = auditor_name;
    }

    public String getAudit_info() {
        return audit_info;
    }

    public void setAudit_info(String audit_info) {
        this.audit_info = audit_info;
    }

    public String getTop_image_address() {
        return top_image_address;
    }

    public void setTop_image_address(String top_image_address) {
        this.top_image_address = top_image_address;
    }

    /**
     * Assigned true when a constructor runs, wherever the declaration sits in the class, but left
     * false after deserializing a stream that lacks this field.
     */
    private boolean is_full = true;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSmall_image_url() {
        return small_image_url;
    }

    public String getBig_image_url() {
        return big_image_url;
    }

    public void setBig_image_url(String big_image_url) {
        this.big_image_url = big_image_url;
    }

    public byte[] getBig_image_one() {
        return big_image_one;
    }

    public void setBig_image_one(byte[] big_image_one) {
        this.big_image_one = big_image_one;
    }

    public byte[] getSmall_image_one() {
        return small_image_one;
    }

    public void setSmall_image_one(byte[] small_image_one) {
        this.small_image_one = small_image_one;
    }

    public boolean isIs_add() {
        return is_add;
    }

    public void setIs_add(boolean is_add) {
        this.is_add = is_add;
    }

    public String getCustormer_id() {
        return custormer_id;
    }

    public void setCustormer_id(String custormer_id) {
        this.custormer_id = custormer_id;
    }

    public boolean isShow_time() {
        return show_time;
    }

    public void setShow_time(boolean show_time) {
        this.show_time = show_time;
    }

    public boolean isIs_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public float getPosition_x() {
        return position_x;
    }

    public void setPosition_x(float position_x) {
        this.position_x = position_x;
    }

    public float getPosition_y() {
        return position_y;
    }

    public void setPosition_y(float position_y) {
        this.position_y = position_y;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public int getInf_status() {
        return inf_status;
    }

    public void setInf_status(int inf_status) {
        this.inf_status = inf_status;
    }

    public boolean isIs_move() {
        return is_move;
    }

    public void setIs_move(boolean is_move) {
        this.is_move = is_move;
    }

    public String getCustormer() {
        return custormer;
    }

    public void setCustormer(String custormer) {
        this.custormer = custormer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isOuter_address_on_title() {
        return outer_address_on_title;
    }

    public void setOuter_address_on_title(boolean outer_address_on_title) {
        this.outer_address_on_title = outer_address_on_title;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes URLs changes this object's
     * list.
     */
    public List<String> getUrlList() {
        return urlList;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that list appear here;
     * passing null makes getUrlList() return null.
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public float getPricie() {
        return pricie;
    }

    public void setPricie(float pricie) {
        this.pricie = pricie;
    }

    /**
     * Same sharing as getUrlList(): the returned list is the stored one.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isChcked() {
        return isChcked;
    }

    public void setChcked(boolean isChcked) {
        this.isChcked = isChcked;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public int getGoodCommentCount() {
        return goodCommentCount;
    }

    public void setGoodCommentCount(int goodCommentCount) {
        this.goodCommentCount = goodCommentCount;
    }

    public int getNormalCommentCount() {
        return normalCommentCount;
    }

    public void setNormalCommentCount(int normalCommentCount) {
        this.normalCommentCount = normalCommentCount;
    }

    public int getBadCommentCount() {
        return badCommentCount;
    }

    public void setBadCommentCount(int badCommentCount) {
        this.badCommentCount = badCommentCount;
    }

    public String getOuter_address() {
        return outer_address;
    }

    public void setOuter_address(String outer_address) {
        this.outer_address = outer_address;
    }

    public int getFootAction() {
        return footAction;
    }

    public void setFootAction(int footAction) {
        this.footAction = footAction;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }


    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }


    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getErr_msg() {
        return err_msg;
    }


    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public boolean isRecommend() {
        return recommend;
    }


    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isFavorite() {
        return favorite;
    }


    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getDiscount_desc() {
        return discount_desc;
    }

    public void setDiscount_desc(String discount_desc) {
        this.discount_desc = discount_desc;
    }

    public String getDiscount_exp() {
        return discount_exp;
    }

    public void setDiscount_exp(String discount_exp) {
        this.discount_exp = discount_exp;
    }

    public String getProve_img() {
        return prove_img;
    }

    public void setProve_img(String prove_img) {
        this.prove_img = prove_img;
    }

    /**
     * Returns the stored list; additions by the caller become part of this object.
     */
    public List<String> getDesc_imgs() {
        return desc_imgs;
    }

    public void setDesc_imgs(List<String> desc_imgs) {
        this.desc_imgs = desc_imgs;
    }

    public List<String> getThum_imgs() {
        return thum_imgs;
    }

    public void setThum_imgs(List<String> thum_imgs) {
        this.thum_imgs = thum_imgs;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getValidateStartDate() {
        return validateStartDate;
    }

    public void setValidateStartDate(String validateStartDate) {
        this.validateStartDate = validateStartDate;
    }

    public String getValidateEndDate() {
        return validateEndDate;
    }

    public void setValidateEndDate(String validateEndDate) {
        this.validateEndDate = validateEndDate;
    }

    public boolean isValidDateToggle() {
        return validDateToggle;
    }

    public void setValidDateToggle(boolean validDateToggle) {
        this.validDateToggle = validDateToggle;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getAuth_time() {
        return auth_time;
    }

    public void setAuth_time(String auth_time) {
        this.auth_time = auth_time;
    }

    public boolean isCome_find() {
        return come_find;
    }

    public void setCome_find(boolean come_find) {
        this.come_find = come_find;
    }


    public byte[] getLast_one_image_data() {
        return last_one_image_data;
    }

    public void setLast_one_image_data(byte[] last_one_image_data) {
        this.last_one_image_data = last_one_image_data;
    }

    public byte[] getLast_two_image_data() {
        return last_two_image_data;
    }

    public void setLast_two_image_data(byte[] last_two_image_data) {
        this.last_two_image_data = last_two_image_data;
    }

    public String getLast_one_image_url() {
        return last_one_image_url;
    }

    public void setLast_one_image_url(String last_one_image_url) {
        this.last_one_image_url = last_one_image_url;
    }

    public String getLast_two_image_url() {
        return last_two_image_url;
    }

    public void setLast_two_image_url(String last_two_image_url) {
        this.last_two_image_url = last_two_image_url;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    /**
     * Sets only the URL string; small_image_one is not touched, so the URL and the stored bytes
     * can refer to different images.
     */
    public void setSmall_image_url(String small_image_url) {
        this.small_image_url = small_image_url;
    }

    /**
     * The third image pair is declared after the other two pairs and among the methods; placement
     * has no effect on behaviour, and both fields start null.
     */
    private byte[] last_three_image_data;
    private String last_three_image_url;

    public byte[] getLast_three_image_data() {
        return last_three_image_data;
    }

    public void setLast_three_image_data(byte[] last_three_image_data) {
        this.last_three_image_data = last_three_image_data;
    }

    public String getLast_three_image_url() {
        return last_three_image_url;
    }

    public void setLast_three_image_url(String last_three_image_url) {
        this.last_three_image_url = last_three_image_url;
    }

    /**
     * publish_type is 0 unless set; no values for it are defined in this class.
     */
    public int getPublish_type() {
        return publish_type;
    }

    public void setPublish_type(int publish_type) {
        this.publish_type = publish_type;
    }
}
