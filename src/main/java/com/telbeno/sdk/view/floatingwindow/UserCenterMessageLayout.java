/*
 * Shows the user's messages in a list, and one message's title and body in a text view that takes
 * the list's place. The view and presenter are built once and reused, and every initPresenter call
 * reattaches the presenter and fetches the list again. mMessages holds the last fetched list in
 * display order, so a tapped row's position indexes straight into it. The presenter answers
 * through onPresentSuccess, and the request code tells the responses apart.
 */
package com.telbeno.sdk.view.floatingwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telbeno.sdk.dialog.MrUserCenterDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseMessageDetailData;
import com.telbeno.sdk.entity.response.ResponseMessageListData;
import com.telbeno.sdk.present.message.MrMessagePresent;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.ToastUtil;
import com.telbeno.sdk.view.MrBaseLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心的消息页：消息列表，点一条显示其内容（服务端同时标为已读），返回回到列表
 */
public class UserCenterMessageLayout extends MrBaseLayout implements AdapterView.OnItemClickListener {
    private final MrUserCenterDialog mDialog;
    private View mLayoutView;
    private View mBack;
    private ListView mListView;
    private TextView mDetailView;
    /**
     * Replaced as a whole by each list response; row positions index into it.
     */
    private List<JSONObject> mMessages = new ArrayList<>();
    private MrMessagePresent mPresent;

    public UserCenterMessageLayout(Activity act, MrUserCenterDialog dialog) {
        super(act);
        mDialog = dialog;
    }

    @Override
    protected void initView() {
        // Inflated only on the first call; later calls reinstall the same view and keep its state.
        if (mLayoutView == null) {
            mLayoutView = ResourceUtil.inflateById(mCtx, ResourceUtil.getLayoutIdentifier(mCtx, "telbeno_user_center_message"));
            mBack = ResourceUtil.findViewByName(mLayoutView, "user_center_message_back");
            mListView = (ListView) ResourceUtil.findViewByName(mLayoutView, "user_center_message_list");
            mDetailView = (TextView) ResourceUtil.findViewByName(mLayoutView, "user_center_message_detail");
            mBack.setOnClickListener(this);
            mListView.setOnItemClickListener(this);
        }
        mDialog.setViewContainerContent(mLayoutView);
    }

    @Override
    protected void initPresenter() {
        if (mPresent == null) {
            mPresent = new MrMessagePresent(mCtx);
        }
        mPresent.attachView(this);
        showList();
    }

    /**
     * Hiding the detail view here means the next back click leaves the page rather than returning
     * to the list.
     */
    private void showList() {
        mDetailView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mPresent.getMessageList(SharedPreferenceUtil.getUserId(mCtx));
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so the result depends on which pane is showing.
        // From the detail pane it returns to the list and fetches it again; from the list it goes
        // to the mine page.
        if (mDetailView.getVisibility() == View.VISIBLE) {
            showList();
        } else {
            mDialog.showMine();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject message = mMessages.get(position);
        // The entry's read flag and time are passed along with its id. A missing id reads as an
        // empty string, and missing numbers read as 0.
        mPresent.getMessageDetail(message.optString("id"), message.optInt("read"), message.optInt("time"));
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        if (requestCode == MrMessagePresent.GET_MESSAGE_LIST) {
            mMessages = ((ResponseMessageListData) data).getList();
            List<String> titles = new ArrayList<>();
            String unread = ResourceUtil.findStringByName(mCtx, "telbeno_uc_unread");
            for (JSONObject message : mMessages) {
                // Only read == 1 counts as read, so a missing or different value gets the unread
                // prefix. Example: {read:0, title:"A"} shows the unread string followed by A.
                titles.add((message.optInt("read") == 1 ? "" : unread) + message.optString("title"));
            }
            mListView.setAdapter(new ArrayAdapter<>(mListView.getContext(), android.R.layout.simple_list_item_1, titles));
        } else if (requestCode == MrMessagePresent.GET_MESSAGE_DETAIL) {
            ResponseMessageDetailData detail = (ResponseMessageDetailData) data;
            mDetailView.setText(detail.getTitle() + "\n\n" + detail.getContent());
            mListView.setVisibility(View.GONE);
            mDetailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        ToastUtil.showRawMsg(mCtx, error.getMsg());
    }
}
