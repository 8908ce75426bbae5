/*
 * Shows an income screen with a back button and a hidden right button, and binds six money
 * TextViews; no code in this class writes values into them.
 */
package com.ralralia.ui.vegas;

import android.view.View;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.ui.BaseActivity;

public class IncomeShow extends BaseActivity{
	private TextView tv1,tv2,tv3,tv4,tv5,tv6;
	@Override
	public void initView() {
		setContentView(R.layout.income_show);
		setBack();
		setTitle(R.string.show_income);
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		init();
	}
	
	/**
	 * Must run after setContentView, because the views are looked up in the income_show layout.
	 */
	void init(){
		tv1 = (TextView)findViewById(R.id.money_num1);
		tv2 = (TextView)findViewById(R.id.money_num2);
		tv3 = (TextView)findViewById(R.id.money_num3);
		tv4 = (TextView)findViewById(R.id.money_num4);
		tv5 = (TextView)findViewById(R.id.money_num5);
		tv6 = (TextView)findViewById(R.id.money_num6);
	}
}
