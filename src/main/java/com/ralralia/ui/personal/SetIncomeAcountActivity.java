/*
 * Lists the user's income accounts fetched with BankAccountListReq. The ListView's height is set
 * to fit every row. The add button opens the add screen with request code 10, and the right text
 * opens the edit screen with code 20. The list is fetched again only when the returning screen
 * sets a result code equal to its request code. onSuccess swaps in the new list, re-attaches the
 * adapter and measures the height again.
 */
package com.ralralia.ui.personal;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.CashAccount;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.BankAccountListReq;
import com.ralralia.http.protocol.response.BankAccountListResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.ApplayAdapter;
import com.ralralia.ui.income.EditIncomeAcount;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入账号设置Activity
 */
public class SetIncomeAcountActivity extends BaseActivity {

    ListView listview;
    ImageButton add_btn, left;
    TextView right, title;

    ApplayAdapter adapter;
    List<CashAccount> mList = new ArrayList<CashAccount>();

    @Override
    public void initView() {
        setContentView(R.layout.income_acount_set);
        left = (ImageButton) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        title.setText(R.string.person_income);
        Config.title_alph(left);
        Config.title_alph(title);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(
                        new Intent(SetIncomeAcountActivity.this,
                                EditIncomeAcount.class), 20);
            }
        });

        listview = (ListView) findViewById(R.id.listview);

        add_btn = (ImageButton) findViewById(R.id.add_btn);

        // Starts with an empty list, so the first height computed is 0 until the server answers.
        adapter = new ApplayAdapter(SetIncomeAcountActivity.this, mList, null,true);
        listview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(listview);

        add_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SetIncomeAcountActivity.this, AddIncomeAcountActivity.class),
                        10);

            }
        });

        LaunchProtocol(new BankAccountListReq(), new BankAccountListResp(),
                R.string.loading_moment, SetIncomeAcountActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A back press returns RESULT_CANCELED rather than 10 or 20, so it does not trigger a
        // reload.
        if (10 == requestCode && resultCode == 10) {
            LaunchProtocol(new BankAccountListReq(), new BankAccountListResp(), R.string.loading_moment, SetIncomeAcountActivity.this);
        }
        if (20 == requestCode && resultCode == 20) {
            LaunchProtocol(new BankAccountListReq(), new BankAccountListResp(), R.string.loading_moment, SetIncomeAcountActivity.this);
        }
    }

    @Override
    public void onSuccess(Request req, Response resp) {
        super.onSuccess(req, resp);
        // The dialog is dismissed in both onSuccess and onException, so a finished request never
        // leaves it showing.
        cancleDialog();
        if (req instanceof BankAccountListReq) {
            mList = ((BankAccountListResp) resp).getmList();
            adapter.setList(mList);
            // The adapter is attached again before the height is measured, because the height is a
            // fixed value that does not follow data changes.
            listview.setAdapter(adapter);
            setListViewHeightBasedOnChildren(listview);
            // With no accounts, the right-hand edit entry is hidden.
            if (mList.size() == 0) {
                right.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onException(Exception e, Request req, Response resp) {
        super.onException(e, req, resp);
        cancleDialog();
        showToast(e.getMessage());
    }

    /**
     * Sets the ListView's height to its full content height so all rows show at once. Each row is
     * built by the adapter with no recycled view and measured unconstrained. A list with no
     * adapter is left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Example: 3 rows of 80 px with a 2 px divider give 240 +
        // 2 × 2 = 244. Math.max keeps an empty list at 0 rather than subtracting one divider.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
