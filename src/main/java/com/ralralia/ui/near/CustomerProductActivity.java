/*
 * Pages through the products of the customer named by the "id" intent extra. initView sends the
 * first request with an empty cursor and attaches mList to the adapter. Each onLoadMore sends the
 * product id of the last item held as the cursor. onSuccess appends the returned page and keeps
 * load-more on only if that page had items. onException ends the load-more spinner and toasts the
 * message, falling back to toString() when the message is null.
 */
package com.ralralia.ui.near;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralralia.R;
import com.ralralia.bean.CustomerProduct;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CustomerProductListReq;
import com.ralralia.http.protocol.response.CustomerProductListResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.CustomerProductAdapter;
import com.ralralia.view.ListViewEx;

import java.util.LinkedList;

/**
 * 服务商产品
 *
 * @packgename com.ralralia.ui.near
 */
public class CustomerProductActivity extends BaseActivity implements
        ListViewEx.IListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

    CustomerProductAdapter mAdapter;
    String customer_id = "";

    @Override
    public void initView() {
        setContentView(R.layout.customer_product);
        setBack();
        setRight().setVisibility(View.INVISIBLE);
        setTitle(R.string.customer_itemt_tv);
        Config.title_alph(setBack());
        Bundle bundle = getIntent().getExtras();
        // Throws if the intent has no extras, since getExtras() then returns null.
        customer_id = bundle.getString("id");
        getDate("");
        mAdapter = new CustomerProductAdapter(this, mList);
        listView = (ListViewEx) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        // Load-more stays off until a non-empty first page is appended; pull-to-refresh is never
        // enabled here.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    private LinkedList<CustomerProduct> mList = new LinkedList<CustomerProduct>();
    ListViewEx listView;

    /**
     * An empty cursor means the first page. The callback target is this activity, whose onSuccess
     * acts only on product-list requests.
     */
    void getDate(String tamestamp) {
        CustomerProductListReq request = new CustomerProductListReq(
                customer_id, tamestamp);
        CustomerProductListResp response = new CustomerProductListResp();
        LaunchProtocol(request, response, -1, this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        String tamestamp = "";
        // Example: if the last product loaded has id "31", the next call is getDate("31").
        if (mList.size() > 0)
            tamestamp = mList.getLast().getProduct_id();
        getDate(tamestamp);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        super.onSuccess(request, response);
        listView.stopLoadMore();
        LinkedList<CustomerProduct> tempList = new LinkedList<CustomerProduct>();
        if (request instanceof CustomerProductListReq) {
            tempList = ((CustomerProductListResp) response).getmList();
            // Each page is added to the end of mList, and the adapter is handed the whole
            // accumulated list.
            mList.addAll(tempList);
            mAdapter.setList(mList);
            // A page with no items ends paging by disabling load-more.
            listView.setPullLoadEnable(tempList.size() > 0);
        }
    }

    @Override
    public void onException(Exception error, Request request, Response response) {
        super.onException(error, request, response);
        listView.stopLoadMore();
        showToast(error.getMessage() != null ? error.getMessage() : error.toString());
    }

}
