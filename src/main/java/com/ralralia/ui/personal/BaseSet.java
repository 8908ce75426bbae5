/*
 * Lets the user switch two settings: the shake toggle is stored locally in MyApplication at once,
 * while the position-push toggle is sent to the server as a ClientConfigReq. The position setting
 * is written into the stored user and saved only in onSuccess. If the request fails, onException
 * sets the toggle back to the stored value. The revertingGps flag stops that programmatic change
 * from sending another request.
 */
package com.ralralia.ui.personal;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ToggleButton;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.ClientConfigReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;

import org.json.JSONException;

/**
 * 基本设置
 */
public class BaseSet extends BaseActivity {

    private ToggleButton shake;
    
	private ToggleButton get_GPS;

	/**
	 * True only while onException resets get_GPS, because setChecked fires the change listener.
	 */
	private boolean revertingGps;

    @Override
    public void initView() {
        setContentView(R.layout.base_set);
        setBack();
        setTitle(R.string.person_base_set);
        setRight().setVisibility(View.INVISIBLE);
        Config.title_alph(setBack());
        init();

    }
    void init(){
    	shake=(ToggleButton) findViewById(R.id.shake);
    	get_GPS=(ToggleButton) findViewById(R.id.get_mess);
    	shake.setChecked(MyApplication.get().isShake());
    	// The toggle starts from the value stored on the user record.
    	get_GPS.setChecked(MyApplication.get().getUser_2().getAllow_position_push());
    	Log.d("GPS", MyApplication.get().getUser_2().getAllow_position_push()+"");
    	shake.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				MyApplication.get().setShake(isChecked);
				showToast("设置成功");
			}
		});
    	get_GPS.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(revertingGps)
					return;
				LaunchProtocol(new ClientConfigReq(3,isChecked), new NormalResp(), R.string.set_moment, BaseSet.this);
			}
		});
    }
    
    /**
     * The GPS request is the only one this screen sends, so the toggle's current state is copied
     * into the user and saved.
     */
    @Override
    public void onSuccess(Request req, Response resp) {
    	super.onSuccess(req, resp);
    		showToast("设置成功");
    		MyApplication.get().getUser_2().setAllow_position_push(get_GPS.isChecked());
    		MyApplication.get().saveUser();
    }
    @Override
    public void onException(Exception e, Request req, Response resp) {
    	super.onException(e, req, resp);
    	revertingGps=true;
    	get_GPS.setChecked(MyApplication.get().getUser_2().getAllow_position_push());
    	revertingGps=false;
    	// JSONException failures get no toast; any other exception shows its message.
    	if(!(e instanceof JSONException))
    		showToast(e.getMessage());
    }

}
