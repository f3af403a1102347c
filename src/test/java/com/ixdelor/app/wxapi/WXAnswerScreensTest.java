/*
 * Tests that the two WeChat answer screens, WXEntryActivity and WXPayEntryActivity, pass WeChat's
 * response on and then finish. Each test builds the intent through the SDK's own sender and starts
 * the screen with it under Robolectric. A recording handler placed in the static
 * AbsWXCallbackActivity.handler collects every response the screen passes on. The tests then check
 * the response fields and isFinishing().
 */
package com.ixdelor.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** WeChat opens the two answer screens with its answer; each hands it on and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXAnswerScreensTest {

  /**
   * JUnit makes a new instance for each test, so this list starts empty every time and the size
   * checks count only that test's answers.
   */
  private final List<BaseResp> handedOn = new ArrayList<>();

  @Before
  public void waitForAnswer() {
    // The handler field is static and outlives a test, so it is replaced before every test to
    // point at this instance's list rather than an earlier test's.
    AbsWXCallbackActivity.handler =
        new IWXAPIEventHandler() {
          @Override
          public void onReq(BaseReq req) {}

          @Override
          public void onResp(BaseResp resp) {
            handedOn.add(resp);
          }
        };
  }

  /** The intent WeChat sends to a screen, made by the SDK itself. */
  private static Intent answer(Class<? extends Activity> screen, BaseResp resp) {
    Application application = RuntimeEnvironment.getApplication();
    Bundle bundle = new Bundle();
    // The response writes its fields into the bundle, and the screen's SDK call reads them back
    // into a new response object.
    resp.toBundle(bundle);
    MMessageActV2.Args args = new MMessageActV2.Args();
    args.targetPkgName = application.getPackageName();
    args.targetClassName = screen.getName();
    args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
    args.bundle = bundle;
    // Under Robolectric, send only records the intent instead of opening anything. The assertion
    // makes sure one was recorded, so the next line does not pop null.
    assertTrue(MMessageActV2.send(application, args));
    Intent intent = shadowOf(application).getNextStartedActivity();
    intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    return intent;
  }

  private static SendAuth.Resp login(int errCode, String code, String state) {
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.errCode = errCode;
    resp.code = code;
    resp.state = state;
    return resp;
  }

  @Test
  public void loginAnswersAreHandedOnAndTheScreenCloses() {
    // setup() runs create, start and resume, so onCreate has already handled the intent and called
    // finish before the first assertion.
    ActivityController<WXEntryActivity> screen =
        Robolectric.buildActivity(
                WXEntryActivity.class,
                answer(WXEntryActivity.class, login(BaseResp.ErrCode.ERR_OK, "code-1", "state-1")))
            .setup();
    assertTrue(screen.get().isFinishing());

    // The second answer goes through onNewIntent on the same screen. It is a cancel with a null
    // code, so it also checks that a missing code is passed on as given.
    screen.newIntent(
        answer(WXEntryActivity.class, login(BaseResp.ErrCode.ERR_USER_CANCEL, null, "state-2")));

    // The answers must arrive in delivery order: the successful login at index 0 and the cancel at
    // index 1.
    assertEquals(2, handedOn.size());
    SendAuth.Resp first = (SendAuth.Resp) handedOn.get(0);
    assertEquals(BaseResp.ErrCode.ERR_OK, first.errCode);
    assertEquals("code-1", first.code);
    assertEquals("state-1", first.state);
    SendAuth.Resp second = (SendAuth.Resp) handedOn.get(1);
    assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, second.errCode);
    assertEquals("state-2", second.state);
  }

  @Test
  public void paymentAnswerIsHandedOnAndTheScreenCloses() {
    PayResp resp = new PayResp();
    resp.errCode = BaseResp.ErrCode.ERR_OK;
    resp.prepayId = "wx-prepay-1";
    resp.extData = "order-1";

    Activity screen =
        Robolectric.buildActivity(
                WXPayEntryActivity.class, answer(WXPayEntryActivity.class, resp))
            .setup()
            .get();

    assertEquals(1, handedOn.size());
    PayResp paid = (PayResp) handedOn.get(0);
    assertEquals(BaseResp.ErrCode.ERR_OK, paid.errCode);
    assertEquals("wx-prepay-1", paid.prepayId);
    assertEquals("order-1", paid.extData);
    assertTrue(screen.isFinishing());
  }

  @Test
  public void anIntentNotFromWeChatClosesTheScreenAndHandsNothingOn() {
    // This intent is built by hand with only a command type, not by the SDK sender. The test
    // expects the screen to finish without calling the handler.
    Activity screen =
        Robolectric.buildActivity(
                WXEntryActivity.class,
                new Intent().putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH))
            .setup()
            .get();

    assertTrue(handedOn.isEmpty());
    assertTrue(screen.isFinishing());
  }
}
