/*
 * Lets the user pick numbers from the phone and SIM address books and hands them back to the
 * caller. The "from" extra picks the path. With 0, the screen first asks the server which numbers
 * were already recommended, and loading starts in onSuccess so those contacts can be marked
 * isRepeat. With 1, contacts load at once and none are marked. Loading runs on a worker thread
 * that fills contactsList, builds the adapter, sorts by name and posts to mHandler, which does all
 * view work. The right button gathers the selected keys from the adapter and finishes with result
 * code 10.
 */
package com.ralralia.ui.personal;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.RecommendContact;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.HasRecommendedReq;
import com.ralralia.http.protocol.response.HasRecommendedResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.RecommendContactAdapter;
import com.ralralia.ui.vegas.AddContracts;
import com.ralralia.ui.vegas.ScanningActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *	推荐好友
 */
@SuppressWarnings("rawtypes")
public class RecommendActivity extends BaseActivity implements View.OnClickListener {
    public static final int SEARCH = 0;
    private ImageButton left;
    private Button right;

    /**
     * Numbers the server reports as already recommended. This list stays empty on the from == 1
     * path, so nothing is marked isRepeat there.
     */
    private List<String> phone_num = new ArrayList<String>();

    private ListView mListView = null;
    private List<RecommendContact> contactsList = new ArrayList<RecommendContact>();

    /**
     * Contact column names read by both loaders. The index constants below are positions in this
     * array: 0 is the display name and 1 is the number.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            "display_name", "data1", "contact_id", "sort_key"};

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    public static final int PHONES_NUMBER_INDEX = 1;

    private RecommendContactAdapter mRecommendContactAdapter = null;
    private String mPhoneSelect = "";

    private TextView tv_noContact;

    public static final int NO_Data = 1;
    public static final int DATA_UPDATE = 2;

    /**
     * Running contact id shared by both loaders, so SIM contact ids continue after the phone
     * contacts, starting at 1.
     */
    int i = 0;
    int from = 0;
    boolean is_single = false;

    /**
     * The worker threads only send messages here; this handler changes the list, adapter and
     * labels.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_Data:
                    mListView.setVisibility(View.GONE);
                    tv_noContact.setVisibility(View.VISIBLE);
                    tv_noContact.setText(R.string.person_recommend_nocontact);
                    break;
                case DATA_UPDATE:

                    mListView.setAdapter(mRecommendContactAdapter);
                    break;

                // Message 10 carries a count in arg1. With from == 1 the list is only redrawn;
                // otherwise the count is formatted into the right button's label.
                case 10:
                    int c = msg.arg1;
                    if (from == 1) {
                        mRecommendContactAdapter.notifyDataSetChanged();
                    } else {
                        String str = String.format(getResources().getString(R.string.recommend_send), c);
                        right.setText(str);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.personal_recommend);

        left = (ImageButton) findViewById(R.id.left);
        right = (Button) findViewById(R.id.right);

        right.setOnClickListener(this);
        left.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.personal_recommend_contact_lv);
        tv_noContact = (TextView) findViewById(R.id.personal_recommend_contact_tv);


        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {

            // Bundle.getInt returns 0 for a missing key, so an absent "from" takes the server
            // path. Without any extras at all, nothing loads.
            from = mBundle.getInt("from");

            if (from == 0) {
                LaunchProtocol(new HasRecommendedReq(), new HasRecommendedResp(),
                        -1, this);
            } else if (from == 1) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getPhoneContacts();
                        getSIMContacts();
                        // When neither source yields a number, the empty-state text replaces the
                        // list.
                        if (contactsList == null || contactsList.size() == 0) {
                            mHandler.sendEmptyMessage(NO_Data);
                        } else {
                            mRecommendContactAdapter = new RecommendContactAdapter(RecommendActivity.this, contactsList, mHandler, true);
                            Comparator comp = new Mycomparator();
                            // The sort happens before DATA_UPDATE is posted, so the list is
                            // already in name order when the adapter is attached.
                            Collections.sort(contactsList, comp);
                            mHandler.sendEmptyMessage(DATA_UPDATE);
                        }
                    }
                }.start();
            }


        }
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private void getPhoneContacts() {

        ContentResolver resolver = getContentResolver();
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                RecommendContact contact = new RecommendContact();
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // Rows without a number are skipped before an id is used, so phone ids stay
                // consecutive.
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                contact.id = i+1;
                i=i+1;

                String contactName = phoneCursor
                        .getString(PHONES_DISPLAY_NAME_INDEX);
                contact.name = contactName;
                contact.phone = phoneNumber;

                // Exact string match against the server list, so the same number written with
                // other spacing or symbols is not treated as a repeat.
                for (int i = 0; i < phone_num.size(); i++) {
                    if (contact.phone.equals(phone_num.get(i))) {
                        contact.isRepeat = true;
                    }
                }
                Log.d(contact.phone + contact.name, contact.isRepeat + "");
                contactsList.add(contact);	
            }
            phoneCursor.close();
        }
    }

    /**
     * 得到手机SIM卡联系人人信息
     **/
    private void getSIMContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");

        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null,
                null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                RecommendContact contact = new RecommendContact();

                // Here the id is taken before the empty-number check, so skipped SIM rows still
                // advance the counter.
                contact.id = i+1;
                i=i+1;

                // 电话号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                // 联系人名称
                String contactName = phoneCursor
                        .getString(PHONES_DISPLAY_NAME_INDEX);
                contact.name = contactName;
                contact.phone = phoneNumber;

                for (int i = 0; i < phone_num.size(); i++) {
                    if (contact.phone.equals(phone_num.get(i))) {
                        contact.isRepeat = true;
                    }
                }


                contactsList.add(contact);
            }
            phoneCursor.close();
        }
    }

    /**
     * 点击提交，跳转回活动添加地方
     */
    private void verityData() {
        // The adapter exists only after contacts have loaded, so pressing the button earlier shows
        // the same "no number" toast as an empty selection.
        if (mRecommendContactAdapter == null) {
            showToast(R.string.phone_zero);
            return;
        }
        Iterator<Map.Entry<String, Boolean>> iter = mRecommendContactAdapter.getIsSelected().entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Boolean> entry = iter.next();
            String key = entry.getKey();
            Boolean isSelect = entry.getValue();

            if (isSelect) {
                // Each selected key is put in front with a trailing comma. Example: keys "111"
                // then "222" give "222,111,", and the substring below removes the last comma to
                // give "222,111".
                mPhoneSelect = key + "," + mPhoneSelect;
            }
        }
        // 未选择联系人
        if (mPhoneSelect.length() == 0) {
            showToast(R.string.phone_zero);

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("num", mPhoneSelect.substring(0,
                    mPhoneSelect.length() - 1));
            Intent intent = null;
            // The target class follows "from". The result carries the "num" extra back with result
            // code 10.
            if (from == 0) {
                intent = new Intent(this, AddContracts.class);
            } else if (from == 1) {
                intent = new Intent(this, ScanningActivity.class);
            }

            intent.putExtras(bundle);
            setResult(10, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                verityData();
                break;
        }
    }

    @Override
    public void onException(Exception e, Request req, Response resp) {
        super.onException(e, req, resp);
        e.printStackTrace();
    }

    @Override
    public void onSuccess(Request req, Response resp) {
        super.onSuccess(req, resp);
        // No type check is needed because HasRecommendedReq is the only request this screen sends.
        HasRecommendedResp mResp = (HasRecommendedResp) resp;
        // The server list is assigned before the loading thread starts, so the repeat check sees
        // it.
        phone_num = mResp.getmList();

        new Thread() {
            @Override
            public void run() {
                super.run();
                getPhoneContacts();
                getSIMContacts();
                if (contactsList == null || contactsList.size() == 0) {
                    mHandler.sendEmptyMessage(NO_Data);
                } else {
                    mRecommendContactAdapter = new RecommendContactAdapter(RecommendActivity.this, contactsList, mHandler, false);
                    Comparator comp = new Mycomparator();
                    Collections.sort(contactsList, comp);
                    mHandler.sendEmptyMessage(DATA_UPDATE);

                }
            }
        }.start();

    }

    /**
     * Orders contacts by name with a Collator for Locale.CHINA, so Chinese names follow that
     * locale's collation and not raw char order. A new Collator is obtained on every comparison.
     */
    public class Mycomparator implements Comparator {
        @Override
        public int compare(Object person1, Object person2) {
            RecommendContact c1 = (RecommendContact) person1;
            RecommendContact c2 = (RecommendContact) person2;
            Comparator cmp = Collator.getInstance(Locale.CHINA);
            return cmp.compare(c1.name, c2.name);
        }
    }

}
