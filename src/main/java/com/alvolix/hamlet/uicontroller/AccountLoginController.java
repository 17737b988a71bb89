/*
 * Drives an SMS-code login screen. initView binds the widgets, wires one click listener and
 * requests an XSRF token from auth/init, which is stored through PersistanceManager. The code
 * button posts the mobile number and token to get an SMS code, and on success starts a 60-second
 * TimeCount that keeps the button disabled. The login button validates input and posts mobile,
 * code and token to auth/login. On a successful reply it opens the main activity, caches the user
 * entry and finishes the host. setBaseFragmentActivity must be called before any click or reply,
 * since toasts, dialogs and navigation use that activity.
 */
package com.alvolix.hamlet.uicontroller;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oneous.log4android.Logger;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.SmsCodeEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import org.apache.http.Header;

/**
 * Auth Login Page Ui create
 */
public class AccountLoginController {
  private Logger logger = Logger.getLogger(getClass());
  /**
   * 获取验证码
   */
  Button obtain_verification_code;
  /**
   * 输入手机号码
   */
  EditText input_mobile_tel;
  /**
   * 输入验证码
   */
  EditText input_verification_code;
  /**
   * 登陆按钮
   */
  View login, back;
  /**
   * Host activity for toasts, the progress dialog, keyboard hiding and navigation. It is null
   * until setBaseFragmentActivity is called.
   */
  private FragmentActivity baseFragmentActivity;
  
  /**
   * 发验证码  后  60s不能再点击
   */
  TimeCount tCount;

  /**
   * 初始化界面对象及控件
   * @param view
   */
  public void initView(View view) {
    back = view.findViewById(R.id.title_left_btn);
    input_mobile_tel = (EditText) view.findViewById(R.id.input_mobile_tel);
    input_verification_code = (EditText) view.findViewById(R.id.input_verification_code);
    login = view.findViewById(R.id.login);
    obtain_verification_code = (Button) view.findViewById(R.id.obtain_verification_code);
    ((TextView)view.findViewById(R.id.title_text)).setText(R.string.login);
    setWidgetListener();
    // The token request starts as soon as the view is bound, so it is already under way before the
    // first button press.
    doAuthInit();
  }

  /**
   * Wideget Click Listener
   */
  private void setWidgetListener() {
    back.setOnClickListener(onClick);
    obtain_verification_code.setOnClickListener(onClick);
    login.setOnClickListener(onClick);
  }

  /**
   * Stops a running countdown and clears the reference, so a new TimeCount can take over the
   * button label without an old one still ticking.
   */
  private void cancleTime(){
      if(tCount != null){
          tCount.cancel();
          tCount = null;
      }
  }
  
  /**
   * AuthInit Request Net
   */
  private void doAuthInit() {
    String url = NetworkParam.getAlvoLixBaseUrl() + "auth/init";
    HttpRequestUtil.httpGet(url, new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Only the first header named exactly X-Xsrftoken is saved. A reply without it leaves any
        // earlier stored token in place, and failed requests are ignored.
        for (Header h : headers) {
          if (h.getName().equals("X-Xsrftoken")) {
            saveXsrfToken(h.getValue());
            break;
          }
        }
      }
      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      }
    });
  }
    
    /**
   * 保存xsrfToken
   * @param value
   */
  private void saveXsrfToken(final String value) {
      PersistanceManager.getInstance().saveCookieValue(value);
  }
  
  private String getXsrfToken(){
      String xXsrfToken = PersistanceManager.getInstance().getCookieValue();
      return xXsrfToken;
  }
  
  /**
   * Sms code HttpRequest
   * @param mobileNumber
   */
  private void doGetSmsCode(final String mobileNumber){
      RequestParams params = new RequestParams();
      params.add("_xsrf", getXsrfToken());
      params.add("mobile", mobileNumber);
      params.add("type", "1");
      String url = NetworkParam.getAlvoLixBaseUrl() + "util/smscode";
      HttpRequestUtil.httpPost(url, params, new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, byte[] body) {
              // Any earlier countdown is cancelled before the reply is examined, so a repeat
              // request restarts the timer instead of running two.
              cancleTime();
              if(statusCode == 200){
                  SmsCodeEntry bEntry = JsonUtilsParser.fromJson(new String(body), SmsCodeEntry.class);
                  if(bEntry != null){
                      // An empty errmsg means the code was sent and the countdown starts.
                      // Otherwise the button is re-enabled and the server message is shown. A body
                      // that does not parse only resets the label.
                      if(TextUtils.isEmpty(bEntry.errmsg)){
                              tCount = new TimeCount(60000, 1000);
                              tCount.start();
                      } else {
                          obtain_verification_code.setClickable(true);
                          ToastHelper.show(baseFragmentActivity, bEntry.errmsg, Toast.LENGTH_SHORT);
                      }
                  } else {
                      obtain_verification_code.setText("重新获取验证码");
                  }
              }
          }
          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
              
          }
      });
  }
  
  /**
   * Sms code HttpRequest
   * @param mobileNumber
   */
  private void doGetSmsCode1(final String mobileNumber){
      RequestParams params = new RequestParams();
      params.add("_xsrf", getXsrfToken());
      params.add("mobile", mobileNumber);
      params.add("type", "1");
      // Sends the same parameters through CommonHttpRequest, whose callback delivers an already
      // parsed entry. This is the variant the code button calls.
      new CommonHttpRequest<SmsCodeEntry>()
          .postUtilSmscode(params, new RequestCallbackHandler<SmsCodeEntry>(baseFragmentActivity){
              @Override
          public void onSuccess(SmsCodeEntry entry, byte[] data) {
                  // The countdown lasts 60 s with 1 s ticks, and each tick disables the button and
                  // shows the seconds left.
                  tCount = new TimeCount(60000, 1000);
                  tCount.start();
          }
              @Override
              public void onFailure(BaseEntry baseEntry, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                  // The base handler's failure handling runs first. Then the button is made
                  // clickable and relabelled so the user can ask again.
                  super.onFailure(baseEntry, statusCode, headers, responseBody, error);
                  obtain_verification_code.setClickable(true);
                  obtain_verification_code.setText("重新获取验证码");
              }
      });
  }
  
  /**
   * Auth login HttpRequest
   */
  private void doAccountLogin() {
    String mobileNumber = input_mobile_tel.getText().toString();
    // Numbers shorter than 11 characters are rejected here, so a 10-digit entry stops with a
    // toast. Longer input passes this check.
    if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() < 11) {
      Toast.makeText(baseFragmentActivity, "请输入合法的手机号码", Toast.LENGTH_LONG).show();
      return;
    }
    final String smsCode = input_verification_code.getText().toString();
    if (TextUtils.isEmpty(smsCode)) {
      Toast.makeText(baseFragmentActivity, "请输入合法的验证码", Toast.LENGTH_LONG).show();
      return;
    }
    CommonUtils.hideVirtualKeyboard(baseFragmentActivity, login);
    
    String xXsrfToken = getXsrfToken();
    RequestParams params = new RequestParams();
    params.add("mobile", mobileNumber);
    params.add("smscode", smsCode);
    // The token may be empty if auth/init has not answered yet or sent no token header.
    params.add("_xsrf", xXsrfToken);
    // Without a stored token, the login request is not sent; a message is shown and the token is
    // requested again.
    if (!TextUtils.isEmpty(xXsrfToken)) {
        // The dialog cannot be cancelled. It is shown in onStart and dismissed in onFinish, so it
        // stays up for the whole request whatever the outcome.
        final ProgressDlg pDlg = new ProgressDlg(baseFragmentActivity, "登录中...");
        pDlg.setCancelable(false);
        String url = NetworkParam.getAlvoLixBaseUrl() + "auth/login";
        HttpRequestUtil.httpPost(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDlg.show();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                pDlg.dismiss();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // A 200 reply whose parsed entry has an empty errmsg counts as logged in. A
                // non-empty errmsg is shown as a toast, and an unparseable body does nothing.
                if (statusCode == 200 && body != null) {
                    UserLoginEntry lEntry = JsonUtilsParser.fromJson(new String(body), UserLoginEntry.class);
                    if (lEntry != null) {
                        if (TextUtils.isEmpty(lEntry.errmsg)) {
                            // The main activity is started and the entry cached before finish()
                            // closes this screen.
                            baseFragmentActivity.startActivity(new Intent(baseFragmentActivity, AlvoLixMainActivity.class));
                            saveUserLoginEntryToDisk(lEntry);
                            baseFragmentActivity.finish();
                        } else {
                            ToastHelper.showShort(baseFragmentActivity, lEntry.errmsg);
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP failure, including a timeout, shows the same retry message.
                ToastHelper.showShort(baseFragmentActivity, "登录失败，请重试");
            }
        });
    } else {
        ToastHelper.showShort(baseFragmentActivity, "登录失败，请重试");
        // Requests the token again, so a later login attempt can carry it.
        doAuthInit();
    }
  }
  
  /**
   * 保存用户登陆成功后的信息
   * @param uEntry
   */
  private void saveUserLoginEntryToDisk(UserLoginEntry uEntry){
      // Wraps the entry in a UserLoginItem and hands it to CacheManager for disk storage.
      CacheManager uMgr = new CacheManager(baseFragmentActivity);
      UserLoginItem uItem = new UserLoginItem();
      uItem.object = uEntry;
      uMgr.saveUserLoginCacheToDisk(uItem);
  }
  
  public void setBaseFragmentActivity(FragmentActivity baseFragmentActivity) {
    this.baseFragmentActivity = baseFragmentActivity;
  }

  /**
   * One listener serves all three widgets and tells them apart by identity.
   * AvoidDoubleClickListener delivers each click through onViewClick.
   */
  final AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
    @Override
    public void onViewClick(View v) {
      if (v == login) {
        doAccountLogin();
      } else if (v == back) {
        // Back pops the host's fragment back stack rather than finishing the activity.
        baseFragmentActivity.getSupportFragmentManager().popBackStack();
      } else if (obtain_verification_code == v) {
        String mobileNumber = input_mobile_tel.getText().toString();
        // The code request rejects empty input or more than 11 characters, so a 12-digit entry
        // stops here. Shorter numbers are sent as typed.
        if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() > 11) {
          Toast.makeText(baseFragmentActivity, "请输入合法的手机号码", Toast.LENGTH_LONG).show();
          return;
        }
        doGetSmsCode1(mobileNumber);
      }
    }
  };

  /**
   * 计时功能
   *
   */
  class TimeCount extends CountDownTimer { 
      public TimeCount(long millisInFuture, long countDownInterval) { 
      super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔   
      }   
      @Override   
      public void onFinish() {//计时完毕时触发   
          // On expiry the button is relabelled and made clickable again.
          obtain_verification_code.setText("重新获取验证码");   
          obtain_verification_code.setClickable(true);   
      }   
      @Override   
      public void onTick(long millisUntilFinished){//计时过程显示   
          obtain_verification_code.setClickable(false);   
          // Remaining seconds use integer division, so 45,500 ms left shows 45.
          obtain_verification_code.setText(millisUntilFinished /1000 + "秒后可重新发送");   
      }   
  }   
  
}
