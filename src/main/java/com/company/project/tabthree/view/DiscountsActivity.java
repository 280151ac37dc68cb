/*
 * Lists discount authorizations in a pull-to-refresh list and lets the user open an item's details
 * or approve or reject the item. Loads go through DiscountsPresenter, whose callbacks fill the
 * adapter and set the list's refresh mode. The unfiltered list is paged by pageNumber, while a
 * search fetches a single first page and replaces the list. Pull-down reloads page 1 or reruns the
 * search, pull-up fetches the next page, and typing triggers a search once the text has stayed the
 * same for a second.
 */
package com.company.project.tabthree.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.company.project.R;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.MyBaseActivity;
import com.company.project.common.view.dialog.SimpleMsgDialog;
import com.company.project.tabsecond.view.adapter.DiscountsAdapter;
import com.company.project.tabthree.model.DiscountData;
import com.company.project.tabthree.model.Discounts;
import com.company.project.tabthree.model.ProductDetailItem;
import com.company.project.tabthree.presenter.DiscountsPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class DiscountsActivity extends MyBaseActivity implements DiscountsAdapter.IOnDetailClick, PullToRefreshBase.OnRefreshListener2<ListView>,  TextWatcher {


    private DiscountsPresenter discountsPresenter;
    @Bind(R.id.searchEt)
    public EditText searchEt;
    @Bind(R.id.listview)
    public PullToRefreshListView refreshListview;

    public DiscountsAdapter adapter;
    /**
     * This is the page that the next unfiltered load asks for. It starts at 1, is reset to 1 when
     * reloading from the top, and moves on only after a page loads while more pages remain.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discounts);
        // This must follow setContentView so the views exist when searchEt and refreshListview are
        // filled.
        ButterKnife.bind(this);
        setTitle("优惠授权");
        discountsPresenter = new DiscountsPresenter(this);
        adapter = new DiscountsAdapter(mContext);
        adapter.setOnDetailClick(this);
        refreshListview.setAdapter(adapter);
        // Pull-up stays off until a loaded page reports more pages after it.
        refreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListview.setOnRefreshListener(this);
        searchEt.addTextChangedListener(this);
        requestData();
    }



    @Override
    public void onClickDetail(String id) {
        // The dialog is built only in the success callback, so a failed lookup shows nothing.
        discountsPresenter.findAuthorizeDetail(id, new IBaseCallback2<List<ProductDetailItem>>() {
            @Override
            public void onSucceed(List<ProductDetailItem> productDetailItems) {
                DiscountDetailDialog discountDetailDialog = new DiscountDetailDialog(productDetailItems, mContext);
                discountDetailDialog.show();
            }
        });
    }

    @Override
    public void onClickAudit(final String id) {
        String msg = "您是否同意优惠审核？";
        final SimpleMsgDialog dialog = new SimpleMsgDialog(mContext);
        dialog.setMsg(msg);
        dialog.setOkText("同意");
        dialog.setCancelText("不同意");
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes for either button before the request goes out. btn_ok sends 1
                // and any other click sends 2, and the row's status changes locally only after the
                // server call succeeds.
                dialog.dismiss();
                if (v.getId() == R.id.btn_ok) {
                    discountsPresenter.audit(id, "1", new IBaseCallback2<Object>() {
                        @Override
                        public void onSucceed(Object o) {
                            adapter.changeStatus(id, "1");
                        }
                    });
                } else {
                    discountsPresenter.audit(id, "2", new IBaseCallback2<Object>() {
                        @Override
                        public void onSucceed(Object o) {
                            adapter.changeStatus(id, "2");
                        }
                    });
                }
            }
        });
        dialog.show();
    }


    /**
     * A search always asks for page "1" and replaces the adapter data. It sets the mode back to
     * pull-from-start, so the results cannot be paged further, and it leaves pageNumber alone.
     */
    private void requestData(String searchKey) {
        discountsPresenter.findAuthorize("1", searchKey, false, new IBaseCallback2<DiscountData>() {
            @Override
            public void onSucceed(DiscountData data) {
                List<Discounts> list = data.content;
                refreshListview.onRefreshComplete();
                refreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                adapter.setDatas(list);
            }
        });
    }


    private void requestData() {
        discountsPresenter.findAuthorize(pageNumber + "", "", true, new IBaseCallback2<DiscountData>() {
            @Override
            public void onSucceed(DiscountData data) {
                List<Discounts> list = data.content;
                refreshListview.onRefreshComplete();
                // An empty later page leaves the data, the mode and pageNumber as they were; an empty
                // first page empties the list.
                if ((list == null || list.size() == 0) && pageNumber > 1) return;
                if (pageNumber == 1) {
                    adapter.setDatas(list);
                } else {
                    adapter.addDatas(list);
                }
                // For example, with totalPages 3 the first load shows page 1, sets BOTH and moves
                // pageNumber to 2. Two pull-ups then append pages 2 and 3, and on page 3 the mode
                // drops to pull-from-start while pageNumber stays at 3.
                PullToRefreshBase.Mode mode = pageNumber < data.totalPages
                        ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START;
                refreshListview.setMode(mode);
                if (pageNumber < data.totalPages) pageNumber++;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // When isNull holds for the search field, the paged list restarts from page 1; otherwise
        // the current search is repeated.
        if(isNull(searchEt)) {
            pageNumber = 1;
            requestData();
        }else{
            requestData( getText(searchEt));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last successful load has already advanced pageNumber, so this fetches the following
        // page.
        requestData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The Handler is created during activity construction on the main thread, so the delayed
     * checks below run there and can touch the views.
     */
    Handler handler = new Handler();
    @Override
    public void afterTextChanged(Editable s) {
        final String oldText = searchEt.getText().toString().trim();
        // A request goes out only if the text has not changed since this edit.
        // Clearing the text returns to the paged list from page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, typing "a" at 0 ms and "ab" at 300 ms posts two checks. At 1000 ms
                // the first check sees "ab" rather than "a" and does nothing, and at 1300 ms the
                // second one searches for "ab". Both texts are trimmed, so adding only spaces
                // repeats the same search.
                final String newText = searchEt.getText().toString().trim();
                if (oldText.equals(newText)) {
                    if (!TextUtils.isEmpty(newText)) {
                        requestData(newText);
                    } else {
                        pageNumber = 1;
                        requestData();
                    }
                }
            }
        }, 1000);
    }

}
