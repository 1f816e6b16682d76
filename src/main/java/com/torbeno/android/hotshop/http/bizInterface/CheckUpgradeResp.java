/*
 * Response type for the upgrade check; its payload is typed only as Object.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class CheckUpgradeResp extends BaseHttpResponse<Object> {
}
