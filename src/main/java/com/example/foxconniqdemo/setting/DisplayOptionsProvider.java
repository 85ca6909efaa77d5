/*
 * Builds image-loader display options: one drawable shows while loading, for an empty URI and on
 * failure. Bitmaps decode as RGB_565 (two bytes per pixel, no alpha), scale exactly, and are
 * cached in memory and on disk.
 */
package com.example.foxconniqdemo.setting;

import android.graphics.Bitmap;

import com.example.foxconniqdemo.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptionsProvider {

	public DisplayImageOptions createDisplayOptions() {
   	 
    	return new DisplayImageOptions.Builder()
    	.showStubImage(R.drawable.foxlearn_back)// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.foxlearn_back) //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.foxlearn_back)// 设置图片加载或解码过程中发生错误显示的图片	
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)	//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)
		.build();//创建配置过的DisplayImageOption对象
   }
	
}
