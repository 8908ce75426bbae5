/*
 * A settings screen with two toggles and an About row. The shake toggle is stored locally as soon
 * as it changes. The position-push toggle is sent to the server as a ClientConfigReq. When the
 * server confirms, the user's stored flag takes the toggle's state and is saved. When the request
 * fails, the toggle is reset to the stored flag, and the restoring_send guard keeps that reset
 * from sending a second request. The update_view image is shown or hidden from an application-wide
 * flag.
 */
package com.ralralia.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.ClientConfigReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;

import org.json.JSONException;

public class NewRightList extends BaseActivity {
    private RelativeLayout set_about;
    private ToggleButton set_send, set_shake;
    /**
     * True only while onException puts set_send back, so that programmatic setChecked is ignored
     * by the listener instead of firing another ClientConfigReq.
     */
    private boolean restoring_send;

    private ImageView update_view;

    @Override
    public void initView() {
        setContentView(R.layout.new_right);
        setTitle(R.string.person_center);
        setRight().setVisibility(View.INVISIBLE);
        update_view = (ImageView) findViewById(R.id.update_view);
        setBack();

        set_send = (ToggleButton) findViewById(R.id.set_send);
        set_shake = (ToggleButton) findViewById(R.id.set_shake);
        set_about = (RelativeLayout) findViewById(R.id.set_about);


        // Both initial states are set before any listener is attached, so these calls neither
        // toast nor send a request.
        set_send.setChecked(MyApplication.get().getUser_2().getAllow_position_push());
        set_shake.setChecked(MyApplication.get().isShake());
        set_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewRightList.this, About.class));
            }
        });

        set_shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyApplication.get().setShake(isChecked);
                showToast("设置成功");
            }
        });
        set_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skip changes made by onException's rollback; only real user changes reach the
                // server.
                if (restoring_send)
                    return;
                LaunchProtocol(new ClientConfigReq(3, Boolean.valueOf(isChecked)),
                        new NormalResp(), R.string.set_moment, NewRightList.this);
            }
        });
        if (MyApplication.get().isIs_show_btn()) {
            update_view.setVisibility(View.VISIBLE);
        } else {
            update_view.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSuccess(Request req, Response resp) {
        super.onSuccess(req, resp);
        if (req instanceof ClientConfigReq) {
            showToast("设置成功");
            // The toggle's current state is what gets saved, and only once the server has accepted
            // the change.
            MyApplication.get().getUser_2().setAllow_position_push(set_send.isChecked());
            MyApplication.get().saveUser();
        }
    }

    @Override
    public void onException(Exception e, Request req, Response resp) {
        super.onException(e, req, resp);
        if (req instanceof ClientConfigReq) {
            // Puts the toggle back to the last confirmed value with the guard raised. Example:
            // stored false, user switches on, request fails, so the toggle returns to false and no
            // new request is sent.
            restoring_send = true;
            set_send.setChecked(MyApplication.get().getUser_2().getAllow_position_push());
            restoring_send = false;
        }
        // JSON parse failures show a general failure message; any other exception shows its message.
        if (!(e instanceof JSONException))
            showToast(e.getMessage());
        else
            showToast("设置失败");
    }
}
