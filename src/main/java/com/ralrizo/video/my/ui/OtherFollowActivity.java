/*
 * Lists the accounts another user follows, with that user's id and name passed as intent extras by
 * start. initPageTexts reads both, shows the name in the title and replaces the upper empty-result
 * text; createFollowRequest sends the id as ouid together with the inherited offset.
 */
package com.ralrizo.video.my.ui;

import android.content.Context;
import android.content.Intent;

import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.my.api.OtherFollowApi;

/**
 * 他的关注
 */

public class OtherFollowActivity extends AbstractFollowActivity {

	/**
	 * Shared by start and initPageTexts; changing one key without the other leaves the extra
	 * unread.
	 */
	public static final String EXTRA_USER_NAME = "User_name";
	public static final String EXTRA_USER_ID = "User_id";

	private String userId;

	@Override
	protected void initPageTexts() {
		String userName = getIntent().getStringExtra(EXTRA_USER_NAME);
		userId = getIntent().getStringExtra(EXTRA_USER_ID);
		// With the name "abc" the title reads "abc的关注"; a missing extra shows "null" in its place.
		titleTv.setText(String.format("%s的关注", userName));

		// Only the upper empty-result text is replaced; the lower one keeps whatever the base
		// class set.
		abnormalFollowNoResultTextAbove.setText("亲，他还没有");
	}

	public static void start(Context context, String userId, String userName) {
		Intent intent = new Intent(context, OtherFollowActivity.class);
		intent.putExtra(EXTRA_USER_NAME, userName);
		intent.putExtra(EXTRA_USER_ID, userId);
		context.startActivity(intent);
	}

	@Override
	public HttpRequest createFollowRequest() {
		HttpRequest request = OtherFollowApi.create();
		// userId is only set in initPageTexts, so requests built before it send null.
		request.addParam("ouid", userId);
		request.addParam("offset", offset);
		return request;
	}
}
