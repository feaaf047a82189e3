/*
 * Fetches a phone-number response through MrGetPhoneModel and, on success, decrypts the returned
 * mobile value by reflection and hands it to the shared MrLoginPresent to run its free-login flow.
 * getPhone starts the model, which answers through onModelSuccess or onModelFail, and every
 * outcome here is shown only as a toast. View attachment and cancellation do nothing, so results
 * never reach a MrBaseView directly.
 */
package com.telbeno.sdk.present.login;

import android.content.Context;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.SYResponseGetPhoneData;
import com.telbeno.sdk.model.login.MrGetPhoneModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.ToastUtil;
import com.telbeno.sdk.view.MrBaseView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MrGetphonePresent implements MrBasePresent {
    private Context context;
    private MrGetPhoneModel mrGetPhoneModel;
    private MrLoginPresent mrLoginPresent;

    public MrGetphonePresent(Context context, MrLoginPresent mrLoginPresent, RequestData requestData){
        this.context = context;
        // The model is built once with the caller's request data, so each getPhone call runs this
        // same model instance again.
        mrGetPhoneModel = new MrGetPhoneModel(this,requestData);
        this.mrLoginPresent = mrLoginPresent;
    }
    @Override
    public void attachView(MrBaseView view) {

    }

    @Override
    public void detachView(MrBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    public void getPhone(){
        if(mrGetPhoneModel != null){
            mrGetPhoneModel.executeTask();
        }
    }

    @Override
    public void cancelTask(int taskType) {

    }

    @Override
    public void onModelSuccess(ResponseData response) {
        SYResponseGetPhoneData syResponseGetPhoneData=(SYResponseGetPhoneData)response;
        // Only response code 200000 leads to login; any other code shows the raw response text
        // instead.
        if (syResponseGetPhoneData.getCode() ==200000){
            //获取号码功能：通过反射调用闪验SDK的DES解密手机号
            String phone=null;
            Class secretClazz;
            try {
                // The decrypting class is resolved by name at runtime, and its decryptDES(String,
                // String) is invoked on a fresh instance with the encrypted mobile value and the
                // app key read from metadata.
                secretClazz = Class.forName("com.chuanglan.shanyan_sdk.utils.DES");
                Method decodeMethod = secretClazz.getMethod("decryptDES", String.class, String.class);
                //调用方法
                Object o = secretClazz.newInstance();
                phone = (String)decodeMethod.invoke(o, syResponseGetPhoneData.getMobileName(), MetadataHelper.getShanYanAppKey(context));

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Every reflective exception is only printed, so phone stays null and the toast and
            // freeLogin still run with it.
            ToastUtil.showRawMsg(context, phone+" 开始平台登录");
            // The token is passed as an empty string; MrLoginPresent then owns the loading and
            // result callbacks of its own view.
            mrLoginPresent.freeLogin(phone,"");
        }else {
            //获取码号失败功能
            ToastUtil.showRawMsg(context,syResponseGetPhoneData.getRawResponse());
        }
    }

    @Override
    public void onModelFail(MrError error) {
        ToastUtil.showRawMsg(context, error.getMsg());
    }
}
