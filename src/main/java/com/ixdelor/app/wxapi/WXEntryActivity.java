/*
 * Adds no members, so all WeChat OAuth callback behaviour comes from the inherited activity.
 */
package com.ixdelor.app.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {}
