/*
 * Dialog that reports the result of a batch submission in up to three sections: a success list, an
 * illegal list and per-member messages. Each section's layout is made visible only when its input
 * has content, and the sure button dismisses the dialog. The two strings and the list come in
 * through the constructor and are read in onCreate, so none of them may be null.
 */
package com.ralralia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.Memeber;

import java.util.ArrayList;
import java.util.List;

public class BackInfoDialog extends Dialog implements
android.view.View.OnClickListener {
	private Button sure;
	LinearLayout success_phone,illegal_phone,back_illegal;
	private TextView success,illegal,back;
	private String str_success,str_illegal;
	List<Memeber> memList=new ArrayList<Memeber>();
	Context context;
	public BackInfoDialog(Context context, int theme,String str_success,String str_illegal,List<Memeber> memList) {
	super(context, theme);
	this.context=context;
	this.str_success=str_success;
	this.str_illegal=str_illegal;
	this.memList=memList;
	 // Lets the user close the dialog by tapping outside it or pressing back, as well as with the
	 // sure button.
	 setCanceledOnTouchOutside(true);
	 setCancelable(true);
	 }
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.back_info);
	
	sure = (Button) findViewById(R.id.sure);
	success_phone=(LinearLayout)findViewById(R.id.success_phone);
	illegal_phone=(LinearLayout)findViewById(R.id.illegal_phone);
	back_illegal=(LinearLayout)findViewById(R.id.back_illegal);
	success=(TextView)findViewById(R.id.success);
	illegal=(TextView)findViewById(R.id.illegal);
	back=(TextView)findViewById(R.id.back);
	 sure.setOnClickListener(this);
	
	 // A length above 2 skips an empty bracketed list such as []. The three replacements strip the
	 // brackets and quotes, so ["123","456"] becomes 123,456.
	 if(str_success.length()>2){
		 str_success=str_success.replace("[\"","");
		 str_success=str_success.replace("\"]","");
		 str_success=str_success.replace("\"","");
		 success_phone.setVisibility(View.VISIBLE);
		 success.setText(str_success);
	 }
	 if(str_illegal.length()>0){
		 illegal_phone.setVisibility(View.VISIBLE);
		 illegal.setText(str_illegal);
	 }
	 
	 // Builds one line per member as "number: message", so two members give two lines, each ending
	 // in a newline.
	 if(memList.size()>0){
		 String str="";
		for (int i = 0; i < memList.size(); i++) {
			Memeber memeber=memList.get(i);
			str+=memeber.getMember_num()+": "+memeber.getMsg()+"\n";
		}
		 back_illegal.setVisibility(View.VISIBLE);
		 back.setText(str);
	}
 }
 
 @Override
 public void onClick(View v) {
 switch (v.getId()) {
 case R.id.sure:
	 dismiss();
 break;
 default:
 break;
 } 
 }
}
