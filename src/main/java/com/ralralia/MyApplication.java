/*
 * Process-wide application object that initializes storage, logging, image loading and the map SDK
 * at startup, then acts as a global store reached through the static get(). Some accessors persist
 * their values to a private SharedPreferences file with a synchronous commit, so those values
 * survive restarts. The rest only hold in-memory fields that reset when the process dies.
 * Activities added with push and removed with pull are the set that exit and exitLogin finish
 * together. get() returns null until onCreate has run.
 */
package com.ralralia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.RouteLine;
import com.ralralia.bean.JpushBean;
import com.ralralia.bean.ResponseHeader;
import com.ralralia.bean.SystemInfo;
import com.ralralia.bean.User;
import com.ralralia.bean.UserPosition;
import com.ralralia.config.Config;
import com.ralralia.db.DataManager;
import com.ralralia.ui.discover.MyRelativeLayout;
import com.ralralia.ui.personal.BaseInfoActivity;
import com.ralralia.utils.FileUtils;
import com.ralralia.utils.LogUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application implements Cloneable {


    /**
     * Assigned in onCreate and static, so code without a Context can reach the application through
     * get().
     */
    public static MyApplication instance;
    /**
     * Opened in onCreate, and every preference-backed accessor below uses it, so calling one of
     * them before onCreate throws a NullPointerException.
     */
    public SharedPreferences mPreferences;
    /**
     * Current user, held only in memory: null until setUser is called, and reset to null by exit
     * and exitLogin.
     */
    User mUser;
    /**
     * Activities registered through push; exit and exitLogin iterate this list to finish them.
     */
    public List<Activity> activities = new ArrayList<Activity>();

    private ResponseHeader mResponseHeader;
    LogUtil logUtil = LogUtil.HLog();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Starts as an empty string rather than null, so getCity returns "" before setCity is called.
     */
    String city = "";
    boolean isBack = false;
    boolean is_show_iamge = true;
    int weixin_share_type = 0;//微信分享类型
    boolean weixin_share_result = false;//微信分享结果
    int weixin_share_result2 = 3;//微信分享结果
    boolean weibo_share_result = false;//新浪微博分享结果
    String globalKey = "www.app.example";
    String session;
    String token;
    int JPush_count = 0;
    int index = 0;
    int ec = 0;
    List<JpushBean> mJpushList = new ArrayList<JpushBean>();
    JpushBean mJpushBean = new JpushBean();
    boolean is_push = false;
    /**
     * Stays at -1 until setCode stores another value.
     */
    int code = -1;
    boolean is_show = true;
    byte[] result_data = null;
    byte[] first_image_data = null;//第一张图片
    /**
     * The getters for nextHid and LOCATION_UPDATE_TIMSTAMP, and also for login_type,
     * save_old_version and is_show_iamge, read preferences rather than these fields, so assigning
     * a field directly changes nothing those getters return.
     */
    String nextHid;
    String LOCATION_UPDATE_TIMSTAMP;
    int btn_num;//按钮数
    RouteLine route;//保存的导航路线
    /**
     * Both lists start empty and live in the application object, so they outlive any single
     * screen; setList and setList_del replace the whole list rather than merging into it.
     */
    LinkedList<MyRelativeLayout> list = new LinkedList<>();
    LinkedList<MyRelativeLayout> list_del = new LinkedList<>();
    String weixin_code = "";
    String login_type = "";
    String save_old_version =  "";
    public boolean isIs_show() {
        return is_show;
    }
    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public RouteLine getRoute() {
        return route;
    }
    public void setRoute(RouteLine route) {
        this.route = route;
    }

    boolean is_show_btn = false;

    public boolean isIs_show_btn() {
        return is_show_btn;
    }

    public int getWeixin_share_result2() {
        return weixin_share_result2;
    }

    public void setWeixin_share_result2(int weixin_share_result2) {
        this.weixin_share_result2 = weixin_share_result2;
    }

    public void setIs_show_btn(boolean is_show_btn) {
        this.is_show_btn = is_show_btn;
    }

    public JpushBean getmJpushBean() {
        return mJpushBean;
    }

    public void setmJpushBean(JpushBean mJpushBean) {
        this.mJpushBean = mJpushBean;
    }


    /**
     * Starts as an empty UserPosition, so getUserPosition does not return null unless
     * setUserPosition was given null.
     */
    private UserPosition userPosition = new UserPosition();

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned first so that get() already works for the initializers that follow.
        // Preferences are opened before anything can use the accessors. FileUtils.init runs before
        // imageLoaderInit, which builds its disk cache from FileUtils.IMAGE_CACHE.
        instance = this;
        mPreferences = getSharedPreferences("RalraLia", Context.MODE_PRIVATE);
        Config.init(this);
        DataManager.get().init(this);
        FileUtils.init();
        LogUtil.initAppLogger();
        imageLoaderInit();
        SDKInitializer.initialize(getApplicationContext());
    }

    /**
     * Returns a shallow copy made by Object.clone, which is permitted because the class implements
     * Cloneable; the copy shares the same lists, preferences object and beans instead of
     * duplicating them.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return o;
    }

    /**
     * Returns the instance stored by onCreate, or null if called earlier.
     */
    public static MyApplication get() {
        return instance;
    }

    /**
     * Returns "" when no username was ever saved; setUsername writes with commit, which blocks
     * until the value reaches disk.
     */
    public String getUsername() {
        return mPreferences.getString("username", "");
    }

    public void setUsername(String username) {
        mPreferences.edit().putString("username", username).commit();
    }

    public String getSave_old_version() {
        return mPreferences.getString("save_old_version", "");
    }
    public void setSave_old_version(String save_old_version) {
        mPreferences.edit().putString("save_old_version", save_old_version).commit();
    }
    /**
     * Read from preferences, so the value survives restarts; "" means nothing was stored.
     */
    public String getLogin_type() {
        return mPreferences.getString("login_type", "");
    }
    public void setLogin_type(String login_type) {
        mPreferences.edit().putString("login_type", login_type).commit();
    }

    /**
     * Defaults to true when the key was never written, which matches the initial value of the
     * in-memory field.
     */
    public boolean isIs_show_iamge() {
        return mPreferences.getBoolean("is_show_iamge", true);
    }

    public void setIs_show_iamge(boolean is_show_iamge) {
        mPreferences.edit().putBoolean("is_show_iamge", is_show_iamge).commit();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns true until setFirst has run, because the key is absent and the default is true.
     * setFirst only ever writes false, and remove("FIRST") would make this return true again.
     */
    public boolean isFirst() {
        return mPreferences.getBoolean("FIRST", true);
    }

    public void setFirst() {
        mPreferences.edit().putBoolean("FIRST", false).commit();
    }

    public String getLOCATION_UPDATE_TIMSTAMP() {
       return mPreferences.getString("LOCATION_UPDATE_TIMSTAMP", "");
    }

    public void setLOCATION_UPDATE_TIMSTAMP(String LOCATION_UPDATE_TIMSTAMP) {
        mPreferences.edit().putString("LOCATION_UPDATE_TIMSTAMP", LOCATION_UPDATE_TIMSTAMP).commit();
    }

    public String getNextHid() {
        return mPreferences.getString("nextHid", "");
    }

    public void setNextHid(String nextHid) {
        mPreferences.edit().putString("nextHid", nextHid).commit();
    }

    /**
     * Defaults to true when the SHAKE key has never been written.
     */
    public boolean isShake() {
        return mPreferences.getBoolean("SHAKE", true);
    }

    public void setShake(boolean isShake) {
        mPreferences.edit().putBoolean("SHAKE", isShake).commit();
    }
    public boolean isIs_push() {
        return is_push;
    }

    public void setIs_push(boolean is_push) {
        this.is_push = is_push;
    }
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public List<JpushBean> getmJpushList() {
        return mJpushList;
    }

    public void setmJpushList(List<JpushBean> mJpushList) {
        this.mJpushList = mJpushList;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getGlobalKey() {
        return globalKey;
    }

    public int getJPush_count() {
        return JPush_count;
    }

    public void setJPush_count(int JPush_count) {
        this.JPush_count = JPush_count;
    }

    public void setGlobalKey(String globalKey) {
        this.globalKey = globalKey;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the in-memory user, which is null before setUser or after exit or exitLogin.
     */
    public User getUser_2() {
        return mUser;
    }


    public UserPosition getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(UserPosition userPosition) {
        this.userPosition = userPosition;
    }


    public void setUser(User user) {
        this.mUser = user;
    }

    public void saveUser() {
        setUser(mUser);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }

    /**
     * Deletes one preference key, and the matching getter then falls back to its default; for
     * example, isShake returns true after remove("SHAKE").
     */
    public void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }

    SystemInfo systemInfo;

    public String getServerUrl() {
        String returnString = null;
        if (getSystemInfo() != null && getSystemInfo().getServerIp() != null
                && getSystemInfo().getServerPort() != null) {
            returnString = "http://" + getSystemInfo().getServerIp() + ":"
                    + getSystemInfo().getServerPort() + "/";
        }
        return returnString;
    }


    /*
     * 图片加载配置
     */
    void imageLoaderInit() {
        // NORM_PRIORITY - 2 is 5 - 2 = 3, which keeps loader threads below normal priority;
        // denying multiple sizes keeps only one decoded size of each image in the memory cache.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory();
        try {
            // 50 * 1024 * 1024 is 52,428,800 bytes. If the LRU cache cannot be opened, it throws
            // IOException and the catch falls back to an unbounded cache in the same directory.
            builder.diskCache(new LruDiscCache(new File(FileUtils.IMAGE_CACHE),
                    new Md5FileNameGenerator(), 50 * 1024 * 1024)); // 50 Mb
        } catch (IOException e) {
            builder.diskCache(new UnlimitedDiscCache(new File(FileUtils.IMAGE_CACHE)));
        }
        // LIFO processing serves the most recently requested images first, which favours what was
        // requested last, such as the items now on screen.
        ImageLoaderConfiguration config = builder
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initializes the shared ImageLoader singleton, which has to happen before any image is
        // displayed through getImageLoader.
        imageLoader.init(config);
    }

    public LogUtil getLogUtil() {
        return logUtil;
    }

    public void setLogUtil(LogUtil logUtil) {
        this.logUtil = logUtil;
    }


    /**
     * Duplicates are kept, and pull removes only the first matching entry.
     */
    public void push(Activity activity) {
        activities.add(activity);
    }

    public void pull(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every non-null registered activity and then clears the in-memory user. An exception
     * in the loop ends it silently, but the user is still cleared. The list itself is not emptied.
     */
    public void exit() {
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
        }
        mUser = null;
    }

    /**
     * Works like exit, except that BaseInfoActivity instances are left open.
     */
    public void exitLogin() {
        try {
            for (Activity activity : activities) {
                if (activity != null && !(activity instanceof BaseInfoActivity)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
        }
        mUser = null;
    }

    public ResponseHeader getResponseHeader() {
        return mResponseHeader;
    }

    public void setResponseHeader(ResponseHeader mResponseHeader) {

        this.mResponseHeader = mResponseHeader;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean isBack) {
        this.isBack = isBack;
    }



    public int getEc() {
        return ec;
    }

    public void setEc(int ec) {
        this.ec = ec;
    }

    public int getBtn_num() {
        return btn_num;
    }

    public void setBtn_num(int btn_num) {
        this.btn_num = btn_num;
    }

    public int getWeixin_share_type() {
        return weixin_share_type;
    }

    public void setWeixin_share_type(int weixin_share_type) {
        this.weixin_share_type = weixin_share_type;
    }

    public boolean isWeixin_share_result() {
        return weixin_share_result;
    }

    public void setWeixin_share_result(boolean weixin_share_result) {
        this.weixin_share_result = weixin_share_result;
    }

    public boolean isWeibo_share_result() {
        return weibo_share_result;
    }

    public void setWeibo_share_result(boolean weibo_share_result) {
        this.weibo_share_result = weibo_share_result;
    }

    public byte[] getFirst_image_data() {
        return first_image_data;
    }

    /**
     * Stores the array itself rather than a copy, so later changes the caller makes to it are
     * visible here; the same holds for setResult_data.
     */
    public void setFirst_image_data(byte[] first_image_data) {
        this.first_image_data = first_image_data;
    }

    public byte[] getResult_data() {
        return result_data;
    }

    public void setResult_data(byte[] result_data) {
        this.result_data = result_data;
    }

    public LinkedList<MyRelativeLayout> getList() {
        return list;
    }

    public void setList(LinkedList<MyRelativeLayout> list) {
        this.list = list;
    }

    public LinkedList<MyRelativeLayout> getList_del() {
        return list_del;
    }

    public void setList_del(LinkedList<MyRelativeLayout> list_del) {
        this.list_del = list_del;
    }

    public String getWeixin_code() {
        return weixin_code;
    }

    public void setWeixin_code(String weixin_code) {
        this.weixin_code = weixin_code;
    }

}
