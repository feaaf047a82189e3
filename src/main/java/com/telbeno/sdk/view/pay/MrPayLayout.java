/*
 * Runs one purchase in MrPayDialog. queryItemInfo fetches the product as task 4001 and enables the
 * pay button once its name and price are shown. The pay button places an order as task 4002. On
 * success the order is saved locally, a pay-back hook is registered, MrPayActivity opens the pay
 * URL, and this dialog closes. The game's callback hears the result from the order-status query
 * when the hook fires, or from onFail when the player closes the dialog or cancels a request.
 * Errors other than a cancel stay on screen, and they are reported if the player then closes.
 */
package com.telbeno.sdk.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.callback.MrPayBack;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.dialog.MrPayDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.request.RequestOrderStatusData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseOrderStatusData;
import com.telbeno.sdk.entity.response.ResponsePlaceOrderData;
import com.telbeno.sdk.entity.response.ResponseQueryItemData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.handler.MrPayOrderDBHandler;
import com.telbeno.sdk.model.pay.MrPayOrderStatusModel;
import com.telbeno.sdk.present.MrCallbackPresent;
import com.telbeno.sdk.present.pay.MrPayPresent;
import com.telbeno.sdk.ui.activity.MrPayActivity;
import com.telbeno.sdk.utils.MrLoginTokenUtil;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.view.MrBaseLayout;

/**
 * 支付页面：查询商品（4001），确认支付后下单（4002），打开支付页面（requestCode 4004），
 * 返回游戏时查询订单状态并回调游戏
 */
public class MrPayLayout extends MrBaseLayout {
    /**
     * Keeps the shared cancel code so callers can match it, with a message of its own.
     */
    private static final MrError CANCEL = new MrError(MrConstants.CANCEL_ERROR.getCode(), "用户取消支付");

    private final Activity mAct;
    private final MrPayDialog mDialog;
    private final MrPayEntity mEntity;
    private final MrCallback<Void> mCallback;
    private MrPayPresent mPresent;
    private TextView mInfoTv;
    private View mPayBtn;
    private View mCloseBtn;
    /**
     * Task number handed to cancelTask; 0 before queryItemInfo.
     */
    private int mTask;
    /**
     * Last non-cancel error. It is reported instead of CANCEL when the player closes, and it is
     * cleared on each pay tap.
     */
    private MrError mError;

    public MrPayLayout(Activity act, MrPayDialog dialog, MrPayEntity entity, MrCallback<Void> callback) {
        super(act);
        mAct = act;
        mDialog = dialog;
        mEntity = entity;
        mCallback = callback;
    }

    @Override
    protected void initView() {
        View view = ResourceUtil.inflateById(mCtx, ResourceUtil.getLayoutIdentifier(mCtx, "telbeno_pay"));
        mDialog.setContentView(view);
        mInfoTv = (TextView) ResourceUtil.findViewByName(view, "pay_info_tv");
        mPayBtn = ResourceUtil.findViewByName(view, "pay_confirm_btn");
        mCloseBtn = ResourceUtil.findViewByName(view, "pay_close_btn");
        mPayBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        // Paying needs the item query to succeed first; only the 4001 success branch enables the
        // button.
        mPayBtn.setEnabled(false);
    }

    @Override
    protected void initPresenter() {
        mPresent = new MrPayPresent(mAct);
        mPresent.attachView(this);
    }

    public void queryItemInfo() {
        mTask = 4001;
        // Needs initPresenter to have run first, because mPresent is created there.
        mPresent.queryItemInfo(mEntity.getProductid());
    }

    @Override
    public void onClick(View v) {
        if (v == mPayBtn) {
            mTask = 4002;
            mError = null;
            mPresent.placeOrder(mEntity, MrLoginTokenUtil.getToken(mCtx));
        } else if (v == mCloseBtn) {
            // Closing after a failed request reports that failure; closing otherwise reports a
            // user cancel.
            finish(mError != null ? mError : CANCEL);
        }
    }

    private void finish(MrError error) {
        mPresent.detachView(this);
        mDialog.dismiss();
        // Detaching, dismissing and then reporting means the game's callback is the last thing to
        // run on this path.
        mCallback.onFail(error);
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        if (requestCode == 4001) {
            ResponseQueryItemData item = (ResponseQueryItemData) data;
            // Fills the info line with the product name and price, then enables the pay button.
            mInfoTv.setText("商品：" + item.getProductName() + "\n价格：" + item.getPrice() + " 元");
            mPayBtn.setEnabled(true);
        } else if (requestCode == 4002) {
            ResponsePlaceOrderData order = (ResponsePlaceOrderData) data;
            final String cno = order.getCno();
            // The order number is saved with the player's uid before leaving, and it is kept final
            // so the hook below can use it.
            new MrPayOrderDBHandler(mAct).insertPayOrder(new MrPayOrderDBHandler.PayOrderEntity(mEntity.getUid(), cno));
            // The hook, not this layout, carries the flow on: by the time it runs, this view is
            // detached and the dialog is gone.
            DataCacheHandler.setMrPayBack(new MrPayBack() {
                @Override
                public void onPayBack() {
                    queryOrderStatus(cno);
                }
            });
            Intent intent = new Intent(mAct, MrPayActivity.class);
            intent.putExtra("url", order.getPayUrl());
            // The order path calls no game callback here; the game learns the outcome only through
            // queryOrderStatus.
            mAct.startActivityForResult(intent, 4004);
            mPresent.detachView(this);
            mDialog.dismiss();
        }
    }

    private void queryOrderStatus(String cno) {
        // A separate MrCallbackPresent is used because mPresent was detached when the pay page
        // opened. Status 1 counts as paid; any other status is reported as an unpaid order with
        // code -1.
        MrCallbackPresent<ResponseOrderStatusData> present = new MrCallbackPresent<>(new MrCallback<ResponseOrderStatusData>() {
            @Override
            public void onSuccess(ResponseOrderStatusData data) {
                if (data.getStatus() == 1) {
                    mCallback.onSuccess(null);
                } else {
                    mCallback.onFail(new MrError(-1, "订单未支付"));
                }
            }

            @Override
            public void onFail(MrError error) {
                mCallback.onFail(error);
            }
        });
        new MrPayOrderStatusModel(present, new RequestOrderStatusData(mCtx, cno)).executeTask();
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        // A cancel closes the whole flow at once. Any other error is remembered and shown on the
        // info line, the dialog stays open, and the pay button keeps its state.
        if (error.getCode() == MrConstants.CANCEL_ERROR.getCode()) {
            finish(CANCEL);
            return;
        }
        mError = error;
        mInfoTv.setText(error.getMsg());
    }

    @Override
    protected void onLoadingDialogCancel() {
        // mTask is whichever of 4001 or 4002 was started last, so the cancel reaches the current
        // request.
        mPresent.cancelTask(mTask);
    }
}
