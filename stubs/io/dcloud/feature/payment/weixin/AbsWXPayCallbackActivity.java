package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Stand-in for the DCloud runtime's WeChat payment answer screen, which this repo does not hold: it
 * hands WeChat's payment answer on as the login screen does.
 */
public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {}
