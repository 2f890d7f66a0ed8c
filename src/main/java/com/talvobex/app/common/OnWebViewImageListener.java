/*
 * Declares one callback that receives the URL of a clicked image.
 */
package com.talvobex.app.common;

/**
 * 用于WebView加载的图片点击事件监听接口
 */
public interface OnWebViewImageListener {

	void onImageClick(String bigImageUrl);
}
