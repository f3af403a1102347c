package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stand-in for the DCloud runtime's WeChat login answer screen, which this repo does not hold: it
 * reads WeChat's answer with the SDK, hands it to the runtime's waiting login and closes.
 */
public abstract class AbsWXCallbackActivity extends Activity implements IWXAPIEventHandler {

  /** Set by the runtime while a login or payment waits for WeChat's answer. */
  public static IWXAPIEventHandler handler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) {
      finish();
    }
  }

  @Override
  public void onReq(BaseReq req) {
    finish();
  }

  @Override
  public void onResp(BaseResp resp) {
    if (handler != null) {
      handler.onResp(resp);
    }
    finish();
  }
}
