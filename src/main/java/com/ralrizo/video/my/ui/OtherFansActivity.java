/*
 * Lists the followers of another user whose id and display name arrive as intent extras written by
 * start. initPageTexts reads both, puts the name in the title and sets the empty-result texts;
 * createFollowRequest sends the id as ouid along with the inherited offset.
 */
package com.ralrizo.video.my.ui;

import android.content.Context;
import android.content.Intent;

import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.my.api.OtherFansApi;

public class OtherFansActivity extends AbstractFollowActivity {
	/**
	 * start writes under these keys and initPageTexts reads them back, so both sides must use the
	 * same constants.
	 */
	public static final String EXTRA_USER_NAME = "User_name";
	public static final String EXTRA_USER_ID = "User_id";

	private String userId;

	@Override
	protected void initPageTexts() {
		String userName = getIntent().getStringExtra(EXTRA_USER_NAME);
		userId = getIntent().getStringExtra(EXTRA_USER_ID);
		// A missing name extra is null, and String.format renders it as the text "null"; the name
		// "abc" gives "abc的粉丝".
		titleTv.setText(String.format("%s的粉丝", userName));

		abnormalFollowNoResultTextAbove.setText("亲,他还没有粉丝哦");
		// The lower empty-result line is blanked so only the upper message shows.
		abnormalFollowNoResulTextBelow.setText("");
	}

	public static void start(Context context, String userId, String userName) {
		Intent intent = new Intent(context, OtherFansActivity.class);
		intent.putExtra(EXTRA_USER_NAME, userName);
		intent.putExtra(EXTRA_USER_ID, userId);
		context.startActivity(intent);
	}

	@Override
	public HttpRequest createFollowRequest() {
		HttpRequest request = OtherFansApi.create();
		// userId is only set in initPageTexts, so that must run before any request is built.
		request.addParam("ouid", userId);
		request.addParam("offset", offset);
		return request;
	}
}
