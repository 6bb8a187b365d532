/*
 * Lists the user's own popular-science articles in a paged pull-down list and lets the user open,
 * delete or write one. load sends the user id from Configure, the current page and the page size
 * to a MyBlogListTask. The task's result returns to handler, which replaces or extends
 * expertForumDtoList, advances page and shows or hides the "more" footer. Tapping a row opens
 * MyBlogDetailActivity with that BlogDto. A long press asks for confirmation, then submits a
 * DelBlogTask and removes the row once the task succeeds. The write icon opens WriteBlogActivity,
 * and a result code of 300 reloads from page 1.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.blog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.adapter.MyBlogAdapter;
import com.jalvovo.bloodsugar.merchant.ui.mine.asynctask.DelBlogTask;
import com.jalvovo.bloodsugar.merchant.ui.mine.asynctask.MyBlogListTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.TitleCancelSubmitPopup;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的科普 列表 Activity
 */
public class MyBlogActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PullDownView.OnPullDownListener, View.OnClickListener {

    private PullDownView pullDownView;

    private MyBlogAdapter adapter;

    private ListView listView;


    private ImageView ivRests;


    /**
     * Rows from every page loaded so far. It is created anew only when a page-1 result arrives, so
     * it stays null until the first successful load.
     */
    private List<BlogDto> expertForumDtoList;

    /**
     * One-based number of the page the next load will request. Only handler advances it, and only
     * after a full page.
     */
    private int page;
    /**
     * Used both as the size sent to the server and as the threshold for deciding whether another
     * page may exist.
     */
    private int pageSize = 10;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myblog_layout);

        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.mTitle)).setText("我的科普");

        ivRests = (ImageView) findViewById(R.id.ivRests);
        ivRests.setImageResource(R.drawable.write_titl_blog);
        ivRests.setVisibility(View.VISIBLE);
        ivRests.setOnClickListener(this);


        pullDownView = (PullDownView) findViewById(R.id.list);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();

        adapter = new MyBlogAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setVerticalScrollBarEnabled(false);

        pullDownView.enableAutoFetchMore(true, 2);
        pullDownView.setShowHeader();
        // The footer starts hidden and is shown only once a full page has arrived.
        pullDownView.setHideFooter();


        // Page 1 makes handler create a fresh list instead of appending to one that does not exist
        // yet.
        page = 1;
        load();

        findViewById(R.id.btnBack).setOnClickListener(this);
    }


    /**
     * Receives list results: what 1 carries a List<BlogDto> in obj, -502 hides the whole list, and
     * any other code shows obj's text in an alert. Each branch first stops the progress indicator
     * and ends the pending refresh or load-more state.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            ProgressBar.stop();
            pullDownView.RefreshComplete();
            pullDownView.notifyDidMore();
            pullDownView.setShowHeader();
            if (msg.what == 1) {
                pullDownView.setVisibility(View.VISIBLE);
                // Example with pageSize 10: page 1 returns 10 rows, so page becomes 2 and the
                // footer appears. Page 2 then returns 4 rows, which are appended, page stays 2 and
                // the footer is hidden.
                if (page == 1) {
                    expertForumDtoList = new ArrayList<BlogDto>();
                }
                List<BlogDto> newDoctor = (List<BlogDto>) msg.obj;
                if (newDoctor != null && newDoctor.size() > 0) {
                    expertForumDtoList.addAll(newDoctor);
                    // a full page means more may follow
                    if (newDoctor.size() >= pageSize) {
                        page++;
                        pullDownView.setShowFooter();
                    } else {
                        pullDownView.setHideFooter();
                    }
                } else {
                    pullDownView.setHideFooter();
                }

                adapter.changeData(expertForumDtoList);
                adapter.notifyDataSetChanged();
            } else if (msg.what == -502) {
                pullDownView.setVisibility(View.GONE);
            } else {
                pullDownView.setHideFooter();
                Alert.show(MyBlogActivity.this, msg.obj.toString());
            }
            return false;
        }

    });

    /**
     * The task takes string parameters in the order user id, page, page size. page is read at
     * submit time, so callers set it before calling.
     */
    private void load() {
        ProgressBar.start(MyBlogActivity.this, null);
        GuiceContainer.get(TaskManager.class).submit(new MyBlogListTask(handler),
                new String[]{GuiceContainer.get(Configure.class).getUserId(), page + "", pageSize + ""});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 300 serves both as the request code given to WriteBlogActivity and as the result code it
        // must return. Reloading from page 1 rebuilds the list from scratch.
        if (requestCode == 300 && resultCode == 300) {
            page = 1;
            load();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyBlogDetailActivity.class);
        // List positions run one ahead of adapter indexes here, so one is subtracted before
        // looking up the item.
        intent.putExtra("obj", adapter.getItem(position - 1));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        page = 1;
        load();
    }

    @Override
    public void onMore() {
        // page is not reset; it already points past the last full page that handler received.
        load();
    }

    /**
     * Adapter index of the row most recently long-pressed.
     */
    private int position;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.position = position - 1;
        delPop(this.position);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.btn_cancel:
                alertDialog.dismiss();

                break;
            case R.id.btnBack:
                finish();
                break;
            // Request code 300 is matched in onActivityResult.
            case R.id.ivRests:
                Intent intent = new Intent(this, WriteBlogActivity.class);
                startActivityForResult(intent, 300);
                break;
            default:
                break;
        }
    }

    /**
     * The popup's Handler runs once the user confirms. It submits a DelBlogTask with the blog id
     * at the captured index. On success it removes that same index from the list and redraws;
     * otherwise it shows a failure alert.
     */
    private void delPop(final int position) {
        TitleCancelSubmitPopup t = new TitleCancelSubmitPopup(MyBlogActivity.this, new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                ProgressBar.startLogin(MyBlogActivity.this);
                getTaskManager().submit(new DelBlogTask(new Handler(new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        ProgressBar.stop();
                        if (msg.what == 1) {
                            expertForumDtoList.remove(position);
                            adapter.changeData(expertForumDtoList);
                            adapter.notifyDataSetChanged();
                        } else {
                            Alert.show(MyBlogActivity.this, "删除失败");
                        }
                        return false;
                    }
                })), new String[]{adapter.getItem(position).getDoctBlogId()});
                return false;
            }
        }));
        t.setContent("您确定删除此科普?");
        t.setTitleText("删除");
        t.setSubmitText("确定");
        t.setCancelText("取消");
        t.show();
    }

}
