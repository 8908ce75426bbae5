/*
 * Shows three grids of tag checkboxes. layout1 holds account-wide categories, layout2 holds
 * cities, and layout3 holds the child tags of the chosen city. initView starts the category and
 * city requests. onSuccess stores each result, gives every position a background cycling through
 * index_image, and rebuilds the matching grid; the city result then triggers the child-tag
 * request. Category toggles go to the server, and the pressed box kept in btn is recoloured when
 * the reply arrives. City and child-tag choices are stored through DataManager and redrawn by
 * posting to mHandler, which re-reads the stored state.
 */
package com.ralralia.ui.personal;

import com.ralralia.http.protocol.ResponseCode;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.Category;
import com.ralralia.bean.CityBean;
import com.ralralia.config.Config;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.DeleteCategoryReq;
import com.ralralia.http.protocol.request.GetAddressTagReq;
import com.ralralia.http.protocol.request.GetCategoryReq;
import com.ralralia.http.protocol.request.GetCityChildTagsReq;
import com.ralralia.http.protocol.request.SetCategoryReq;
import com.ralralia.http.protocol.request.UpdateTagsReq;
import com.ralralia.http.protocol.response.GetAddressTagResp;
import com.ralralia.http.protocol.response.GetCategoryResp;
import com.ralralia.http.protocol.response.GetCityChildTagsResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签设置
 */
public class SetTag extends BaseActivity {

    /**
     * Grid of system categories, filled by init(). The view tag of each box is its position in
     * categories.
     */
    FlowLayout layout1;
    FlowLayout layout2;
    FlowLayout layout3;
    /**
     * Every system category from GetCategoryResp; index i here matches child i of layout1.
     */
    List<Category> categories = new ArrayList<Category>();
    /**
     * Categories the user already has. Only entries with city id 0 mark a layout1 box as set.
     */
    List<Category> self_categories = new ArrayList<Category>();
    Category category;

    List<CityBean> mCityBeans = new ArrayList<CityBean>();
    /**
     * Snapshot of the stored city, re-read at the start of each initCity and matched to mCityBeans
     * by city code.
     */
    CityBean bean_selected = new CityBean();
    /**
     * City whose box is currently chosen. It is null after deselecting, which makes clicks in
     * layout3 do nothing.
     */
    CityBean citybean;
    /**
     * Child tags offered under cities, from GetCityChildTagsResp. cityChilds_set holds the ones
     * stored for citybean.
     */
    List<Category> cityChilds = new ArrayList<Category>();
    List<Category> cityChilds_set = new ArrayList<Category>();

    /**
     * Seven backgrounds used in turn: position N of any grid gets index_image[N % 7], so index 8
     * gets entry 1.
     */
    int[] index_image = new int[]{R.drawable.biaoqian_fen, R.drawable.biaoqian_hailan, R.drawable.biaoqian_hong, R.drawable.biaoqian_huang,
            R.drawable.biaoqian_hulan, R.drawable.biaoqian_tianlan, R.drawable.biaoqian_zi};

    /**
     * Backgrounds per position for layout1, layout2 and layout3, appended in onSuccess and looked
     * up by each box's integer view tag.
     */
    List<Integer> selectImages = new ArrayList<Integer>();
    List<Integer> selectImages_city = new ArrayList<Integer>();
    List<Integer> selectImages_tags = new ArrayList<Integer>();
    /**
     * Last pressed category box. onSuccess recolours it when the set or delete reply comes back,
     * and onException reads its tag.
     */
    CheckBox btn = null;
    Button buttonCache;

    @Override
    public void initView() {
        // Inflates the screen and wires the title bar, then finds the three grids before any
        // response can try to fill them.
        setContentView(R.layout.activity_set_tag);
        setBack();
        setRight().setVisibility(View.INVISIBLE);
        Config.title_alph(setBack());
        setTitle(R.string.person_tag_set);

        layout1 = (FlowLayout) findViewById(R.id.layout1);
        layout2 = (FlowLayout) findViewById(R.id.layout2);
        layout3 = (FlowLayout) findViewById(R.id.layout3);

        // Both requests go out together. The child-tag request waits for the city reply so that
        // citybean and cityChilds_set are set before layout3 is coloured.
        LaunchProtocol(new GetCategoryReq(), new GetCategoryResp(), R.string.get_tags, this);
        LaunchProtocol(new GetAddressTagReq(), new GetAddressTagResp(), R.string.get_tags, this);
    }

    /**
     * Returns the title's left button after making it close the activity. initView calls it twice,
     * setting the same listener again.
     */
    @Override
    public ImageButton setBack() {
        ImageButton button = (ImageButton) findViewById(R.id.left);
        button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        return button;
    }

    /**
     * Rebuilds layout2 with one box per city, then colours the box whose city code matches the
     * stored city. Every click posts message 0, so the grid is rebuilt again from storage
     * afterwards.
     */
    void initCity() {
        bean_selected = DataManager.get().queryOneCity();
        layout2.removeAllViews();
        for (int i = 0; i < mCityBeans.size(); i++) {
            final CityBean c = mCityBeans.get(i);
            final CheckBox button = (CheckBox) getLayoutInflater().inflate(R.layout.tag_bt, null);
            button.setTag(i);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //是否是选中的
                    if (bean_selected.getCity_code() == c.getCity_code()) {//==不选中
                        // Deselect: forget the city and empty its child selection. Redraw layout3
                        // so no child box stays coloured, then remove the stored city.
                        citybean = null;
                        cityChilds_set = new ArrayList<>();
                        initCityChild();
                        DataManager.get().deleteOneCity();
                        button.setTextColor(getResources().getColor(R.color.yao_text_red));
                        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.biaoqian_bai));
                    } else {
                        // Select: store this city, load its saved child tags, and redraw layout3
                        // coloured for them.
                        DataManager.get().insertOneCity(c);
                        citybean = c;
                        cityChilds_set = DataManager.get().queryAllCategorys(c);
                        initCityChild();
                        button.setBackgroundDrawable(getResources().getDrawable(selectImages_city.get((Integer) button.getTag())));
                        button.setTextColor(Color.WHITE);

                        // Resets every other city box to the white background and red text so only
                        // the clicked one looks selected.
                        for (int i = 0; i < layout2.getChildCount(); i++) {
                            if (i != (Integer) button.getTag()) {
                                CheckBox checkBox = (CheckBox) layout2.getChildAt(i);
                                checkBox.setTextColor(getResources().getColor(R.color.yao_text_red));
                                checkBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.biaoqian_bai));
                            }
                        }
                    }

                    // The redraw goes through mHandler message 0, so initCity runs after this
                    // click handler returns.
                    mHandler.sendEmptyMessage(0);
                }
            });
            button.setText(c.getCity_name());
            // The inflated box is not laid out yet, so getHeight() returns 0 and the bottom
            // padding is 0.
            button.setPadding(12, 0, 12, button.getHeight());
            button.setTextColor(getResources().getColor(R.color.yao_text_red));
            layout2.addView(button);
        }
        //选中的
        for (int i = 0; i < mCityBeans.size(); i++) {
            CityBean bean = mCityBeans.get(i);
            if (bean_selected.getCity_code() == bean.getCity_code()) {
                citybean = bean;
                cityChilds_set = DataManager.get().queryAllCategorys(bean);
                final CheckBox checkBox = (CheckBox) layout2.getChildAt(i);
                checkBox.setBackgroundDrawable(getResources().getDrawable(selectImages_city.get((Integer) checkBox.getTag())));
                checkBox.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Rebuilds layout3 from cityChilds and colours boxes whose id is in cityChilds_set. Clicks do
     * nothing unless citybean is set; otherwise they toggle the tag in storage and post message 1.
     */
    void initCityChild() {
        layout3.removeAllViews();
        for (int i = 0; i < cityChilds.size(); i++) {
            final Category c = cityChilds.get(i);
            final CheckBox button = (CheckBox) getLayoutInflater().inflate(R.layout.tag_bt, null);
            button.setTag(i);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (citybean != null) {
                        boolean is_set = true;
                        // Ids are compared as strings. A match clears is_set, so the tag is
                        // deleted instead of added. The loop keeps going, so each duplicate in the
                        // set triggers its own delete.
                        for (int i = 0; i < cityChilds_set.size(); i++) {
                            if (cityChilds_set.get(i).getId().equals(c.getId())) {
                                is_set = false;
                                DataManager.get().deleteOneCityTag(citybean, c);
                                button.setTextColor(getResources().getColor(R.color.yao_text_red));
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.biaoqian_bai));
                            }
                        }
                        if (is_set) {
                            DataManager.get().insertOneCityTag(citybean, c);
                            button.setBackgroundDrawable(getResources().getDrawable(selectImages_tags.get((Integer) button.getTag())));
                            button.setTextColor(Color.WHITE);
                        }
                        // Message 1 reloads cityChilds_set from storage for bean_selected and
                        // redraws layout3.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
            button.setText(c.getName());
            button.setPadding(12, 0, 12, button.getHeight());
            button.setTextColor(getResources().getColor(R.color.yao_text_red));
            layout3.addView(button);
        }
        //初始化选中
        for (int i = 0; i < cityChilds.size(); i++) {
            Category mCategory = cityChilds.get(i);
            for (int j = 0; j < cityChilds_set.size(); j++) {
                Category category = cityChilds_set.get(j);
                if (mCategory.getId().equals(category.getId())) {
                    //已设置
                    CheckBox checkBox = (CheckBox) layout3.getChildAt(i);
                    checkBox.setBackgroundDrawable(getResources().getDrawable(selectImages_tags.get((Integer) checkBox.getTag())));
                    checkBox.setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Rebuilds layout1 from categories. A click on a non-mandatory box sends a set or delete
     * request, and the colour change waits for onSuccess through btn. Mandatory categories only
     * show a toast.
     */
    void init() {
        layout1.removeAllViews();// 避免重加
        for (int i = 0; i < categories.size(); i++) {
            final Category c = categories.get(i);
            final CheckBox button = (CheckBox) getLayoutInflater().inflate(R.layout.tag_bt, null);
            button.setTag(i);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!c.isMust_setting()) {
                        btn = button;
                        //判断是否是选中状态
                        if (btn.isChecked()) {// 只去上传
                            LaunchProtocol(new SetCategoryReq(c.getId()), new NormalResp(), R.string.submiting, SetTag.this);
                        } else {
                            // The delete request takes the id as an int, so a non-numeric id
                            // throws NumberFormatException here.
                            LaunchProtocol(new DeleteCategoryReq(Integer.parseInt(c.getId())), new NormalResp(), R.string.submiting, SetTag.this);
                        }

                    } else {
                        showToast("\u9ed8\u8ba4\u6807\u7b7e\u4e0d\u53ef\u53d6\u6d88");
                    }

                }
            });
            button.setText(c.getName());
            button.setPadding(12, 0, 12, button.getHeight());
            button.setTextColor(getResources().getColor(R.color.yao_text_red));
            layout1.addView(button);

        }

        // 初始化标签布局
        for (int i = 0; i < categories.size(); i++) {
            Category mCategory = categories.get(i);
            for (int j = 0; j < self_categories.size(); j++) {
                Category category = self_categories.get(j);
                if (mCategory.getId().equals(category.getId()) && category.getCity_id() == 0) {
                    // 已设置
                    CheckBox checkBox = (CheckBox) layout1.getChildAt(i);
                    // 获取tag值的颜色
                    checkBox.setBackgroundDrawable(getResources().getDrawable(selectImages.get((Integer) checkBox.getTag())));
                    checkBox.setTextColor(Color.WHITE);
                    ((CheckBox) layout1.getChildAt(i)).setChecked(true);
                    // Logs the position of each box marked as set.
                    MyApplication.get().getLogUtil().d("checkBox:" + checkBox.getTag());
                    break;
                } else {
                    // 未设置
                    CheckBox button = (CheckBox) layout1.getChildAt(i);
                    ((CheckBox) layout1.getChildAt(i)).setChecked(false);

                }
            }

        }
    }

    /**
     * Checks the request and response types one after another, so more than one branch can run for
     * a single reply.
     */
    @Override
    public void onSuccess(Request req, Response resp) {
        super.onSuccess(req, resp);
        // After an UpdateTagsReq, the category list is fetched again to redraw layout1.
        if (req instanceof UpdateTagsReq) {
            LaunchProtocol(new GetCategoryReq(), new GetCategoryResp(), R.string.get_tags, this);
        }
        // Set confirmed: colour the pressed box with its position's background and check it.
        if (req instanceof SetCategoryReq) {
            if (btn != null) {
                btn.setBackgroundDrawable(getResources().getDrawable(selectImages.get((Integer) btn.getTag())));
                btn.setTextColor(Color.WHITE);
                btn.setChecked(true);
            }
        }
        // Delete confirmed: the pressed box goes back to a white background and unchecked.
        if (req instanceof DeleteCategoryReq) {// 更新上未选中
            if (btn != null) {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.biaoqian_bai));
                btn.setTextColor(getResources().getColor(R.color.item_red));
                btn.setChecked(false);
            }
        }

        // Replaces both category lists, appends one background per system category, then rebuilds
        // layout1.
        if (resp instanceof GetCategoryResp) {
            categories = ((GetCategoryResp) resp).getSystem_calist();
            self_categories = ((GetCategoryResp) resp).getCaList();
            for (int i = 0; i < categories.size(); i++) {
                selectImages.add(index_image[i % 7]);
            }
            init();
        }


        // Stores the cities, appends their backgrounds and builds layout2, which sets citybean.
        // Then it asks for the child tags.
        if (req instanceof GetAddressTagReq) {
            mCityBeans = ((GetAddressTagResp) resp).getmList();
            for (int i = 0; i < mCityBeans.size(); i++) {
                selectImages_city.add(index_image[i % 7]);
            }
            initCity();
            LaunchProtocol(new GetCityChildTagsReq(), new GetCityChildTagsResp(), R.string.get_tags, this);
        }
        // Stores the child tags, appends their backgrounds and rebuilds layout3 using the citybean
        // and cityChilds_set from initCity.
        if (req instanceof GetCityChildTagsReq) {
            cityChilds = ((GetCityChildTagsResp) resp).getSystem_calist();
            for (int i = 0; i < cityChilds.size(); i++) {
                selectImages_tags.add(index_image[i % 7]);
            }
            initCityChild();
            return;
        }
    }

    /**
     * After base handling, if the shared response header reports FAILED, it sends a delete for the
     * category at btn's position with no progress text (-1).
     */
    @Override
    public void onException(Exception e, Request req, Response resp) {
        super.onException(e, req, resp);
        if (MyApplication.get().getResponseHeader().getCode() == ResponseCode.FAILED) {
            LaunchProtocol(new DeleteCategoryReq(Integer.parseInt(categories.get((Integer) btn.getTag()).getId())), new NormalResp(), -1, this);
        }
    }

    /**
     * Created without a looper argument, so it runs on the thread that built the activity. Message
     * 0 rebuilds the city grid; message 1 reloads the stored child tags and rebuilds layout3.
     * Other codes do nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initCity();
                    break;
                case 1:
                    // bean_selected is the snapshot from the last initCity and is not re-read
                    // here; when it is null the current cityChilds_set is kept.
                    if (bean_selected != null) {
                        cityChilds_set = DataManager.get().queryAllCategorys(bean_selected);
                    }
                    initCityChild();
            }

        }
    };
}
