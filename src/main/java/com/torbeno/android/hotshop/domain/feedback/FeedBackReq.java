/*
 * Request carrying feedback text, a contact detail and a name. Each setter stores its field and
 * also passes the value to the inherited add under the same key. A value is therefore handed on
 * only once its setter has run.
 */
package com.torbeno.android.hotshop.domain.feedback;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 意见反馈请求
 *
 */
public class FeedBackReq extends BaseRequest{

	private static final long serialVersionUID = 1L;

	/**联系方式*/
	private String contact;
	
	/**反馈内容*/
	private String content;
	
	/**名称*/
	private String name;

	/**
	 * @return contact 
	 */
	public String getContact() {
		return contact;
	}

	/**
	 * @return content 
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return name 
	 */
	public String getName() {
		return name;
	}

	public void setContact(String contact) {
		this.contact = contact;
		add("contact", contact);
	}

	public void setContent(String content) {
		this.content = content;
		add("content", content);
	}

	public void setName(String name) {
		this.name = name;
		add("name", name);
	}

}
