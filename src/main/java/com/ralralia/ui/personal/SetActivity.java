/*
 * The personal settings hub. Most rows open another screen. The shake toggle is stored locally.
 * The position-push toggle goes to the server, and its stored value is updated only after success.
 * Users with register type 3 get no exit button, and the profile and password rows send them to
 * login instead. Logout goes to the server first; on success the login screen is opened, the
 * current user is cleared and this screen closes. The inbox is opened for a result so that on
 * return the unread dot can be hidden.
 */
package com.ralralia.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.ClientConfigReq;
import com.ralralia.http.protocol.request.LogoutReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.collect.CollectListActivity;
import com.ralralia.ui.inbox.InboxActivity;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.vegas.InviteFriends;

import org.json.JSONException;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout set_selfinfo, set_editpwd, set_incom, set_tags, set_collect,
            set_about, recommed_friend, set_inbox;
    private ToggleButton set_send, set_shake;
    private ImageButton exit;
    private ImageView news;

    @Override
    public void initView() {
        setContentView(R.layout.set_activity);
        setTitle(R.string.person_center);
        setRight().setVisibility(View.INVISIBLE);

        setBack();
        // setBack() returns the back control, and that view is passed to Config.title_alph.
        Config.title_alph(setBack());
        set_selfinfo = (RelativeLayout) findViewById(R.id.set_selfinfo);
        set_editpwd = (RelativeLayout) findViewById(R.id.set_editpwd);
        set_incom = (RelativeLayout) findViewById(R.id.set_incom);
        set_tags = (RelativeLayout) findViewById(R.id.set_tags);
        set_collect = (RelativeLayout) findViewById(R.id.set_collect);
        set_about = (RelativeLayout) findViewById(R.id.set_about);
        recommed_friend = (RelativeLayout) findViewById(R.id.recommed_friend);
        set_inbox = (RelativeLayout) findViewById(R.id.set_inbox);
        news = (ImageView) findViewById(R.id.news);
        exit = (ImageButton) findViewById(R.id.exit);

        // Register type 3 is also checked in onClick, where it sends the profile and password rows
        // to login.
        if (MyApplication.get().getUser_2().getRegister_type() == 3) {
            exit.setVisibility(View.GONE);
        } else {
            exit.setVisibility(View.VISIBLE);
        }

        // The unread dot shows for any positive JPush count and is hidden again when the inbox
        // returns.
        if (MyApplication.get().getJPush_count() > 0) {
            news.setVisibility(View.VISIBLE);
        } else {
            news.setVisibility(View.GONE);
        }
        set_send = (ToggleButton) findViewById(R.id.set_send);
        set_shake = (ToggleButton) findViewById(R.id.set_shake);

        set_selfinfo.setOnClickListener(this);
        set_editpwd.setOnClickListener(this);
        set_incom.setOnClickListener(this);
        set_tags.setOnClickListener(this);
        set_collect.setOnClickListener(this);
        set_about.setOnClickListener(this);
        exit.setOnClickListener(this);
        recommed_friend.setOnClickListener(this);
        set_inbox.setOnClickListener(this);

        // Applied at once in the application object; no server call is made.
        set_shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyApplication.get().setShake(isChecked);
                showToast("设置成功");
            }
        });
        // Every change sends ClientConfigReq with key 3 and the new state. The stored user flag
        // changes only in onSuccess.
        set_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LaunchProtocol(new ClientConfigReq(3, Boolean.valueOf(isChecked)),
                        new NormalResp(), R.string.set_moment, SetActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_inbox:
                // Request code 40 is the one onActivityResult checks to clear the unread dot.
                startActivityForResult(new Intent(SetActivity.this, InboxActivity.class), 40);
                break;
            case R.id.set_collect:
                startActivity(new Intent(SetActivity.this,
                        CollectListActivity.class));
                break;
            case R.id.set_incom:
                startActivity(new Intent(SetActivity.this,SetIncomeAcountActivity.class));
                break;
            case R.id.set_about:
                startActivity(new Intent(SetActivity.this, About.class));
                break;
            case R.id.set_editpwd:
                if (MyApplication.get().getUser_2().getRegister_type() == 3) {
                    startActivity(new Intent(SetActivity.this,
                            LoginActivity.class));
                } else {
                    startActivity(new Intent(SetActivity.this, ModifyPwdActivity.class));

                }
                break;
            case R.id.exit:
                // Nothing changes locally here; the logout takes effect only in onSuccess.
                LaunchProtocol(new LogoutReq(), new NormalResp(),
                        -1, SetActivity.this);
                break;
            case R.id.set_selfinfo:
                if (MyApplication.get().getUser_2().getRegister_type() == 3) {
                    startActivity(new Intent(SetActivity.this,
                            LoginActivity.class));
                } else {
                    startActivity(new Intent(SetActivity.this,
                            BaseInfoActivity.class));
                }
                break;
            case R.id.set_tags:
                startActivity(new Intent(SetActivity.this, SetTag.class));
                break;
            case R.id.recommed_friend:
                Intent mIntent = new Intent(this, InviteFriends.class);
                startActivity(mIntent);
                break;

        }
    }

    @Override
    public void onSuccess(Request req, Response resp) {
        super.onSuccess(req, resp);
        if (req instanceof ClientConfigReq) {
            showToast("设置成功");
            // Saves the toggle's state as it is when the response arrives.
            MyApplication.get().getUser_2().setAllow_position_push(set_send.isChecked());
            MyApplication.get().saveUser();
        }
        if (req instanceof LogoutReq) {
            // CLEAR_TOP closes any screens above an existing LoginActivity in the task. The user
            // is cleared after the intent is sent, and this screen finishes.
            startActivity(new Intent(SetActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            MyApplication.get().setUser(null);
            finish();
        }
    }

    @Override
    public void onException(Exception e, Request req, Response resp) {
        super.onException(e, req, resp);
        // JSON failures produce no toast here; other exceptions show their message.
        if (!(e instanceof JSONException))
            showToast(e.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the inbox, including a back press, hides the dot.
        if (requestCode == 40) {
            news.setVisibility(View.GONE);
        }
    }
}
