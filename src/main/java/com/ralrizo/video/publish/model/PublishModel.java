/*
 * Contract for the upload-and-publish pipeline: submit starts it, uploadVideo and uploadMedia put
 * files to storage with a server token, publishVideo and publishPictures post the content, and
 * PublishCallback carries the progress and the outcome.
 */
package com.ralrizo.video.publish.model;

import com.ralrizo.video.common.upload.UpTokenInfo;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;

/**
 * Publish model.
 */
public interface PublishModel
{
	public void submit(final LocalVideoInfo localVideoInfo, final PublishCallback callback);

	public void uploadVideo(UpTokenInfo tokenInfo,LocalVideoInfo localVideoPath,PublishCallback callback);

	public void uploadMedia(final UpTokenInfo tokenInfo,final LocalVideoInfo localVideoInfo,final PublishCallback callback);

	public void publishVideo(String fileName,LocalVideoInfo localVideoPath,PublishCallback callback);

	public void publishPictures(final LocalVideoInfo localVideoInfo, final PublishCallback callback);

	/**
	 * Publish callback.
	 */
	interface PublishCallback
	{
		void onStart();

		void onProgress(double percent);

		/**
		 * publishVid is whatever the implementation treats as the result, such as a vid or a URL.
		 */
		void onSuccess(String publishVid);

		void onError(String errMsg);
	}
}
