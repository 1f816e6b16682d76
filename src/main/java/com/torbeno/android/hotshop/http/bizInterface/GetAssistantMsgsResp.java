/*
 * Response for the assistant message request; its payload is a list of AssistantMsgVO entries.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.AssistantMsgVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetAssistantMsgsResp extends BaseHttpResponse<List<AssistantMsgVO>> {

}
