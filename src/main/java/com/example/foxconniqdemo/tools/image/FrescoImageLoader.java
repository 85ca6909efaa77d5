/*
 * Loads an image from a URI into a SimpleDraweeView through Fresco, decoding it resized toward 160
 * by 90. Right after handing the request to the view, it clears Fresco's memory and disk caches
 * and asks the JVM to collect garbage.
 */
package com.example.foxconniqdemo.tools.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader {
	private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
	/**
	 * A quarter of the heap limit the runtime reports; for example, a limit of 268435456 bytes
	 * gives 67108864.
	 */
	public static final int cacheSize = maxMemory / 4;

	public static void loadImage(Uri uri, SimpleDraweeView imageView) {
		ImageRequest request = null;
		// 按固定尺寸解码图片
		ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
		requestBuilder.setResizeOptions(new ResizeOptions(160, 90));
		request = requestBuilder.build();

		BaseControllerListener<ImageInfo> baseControllerListener = new BaseControllerListener<ImageInfo>();

		// Passing the view's current controller lets Fresco reuse it. The listener is the
		// library's base class, which reacts to no events.
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
				.setOldController(imageView.getController()).setControllerListener(baseControllerListener).build();

		imageView.setController(controller);

		// 加载后清空所有缓存
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		// In Fresco, clearCaches empties both memory and disk caches; the next two calls repeat
		// those steps one at a time.
		imagePipeline.clearCaches();
		imagePipeline.clearDiskCaches();
		imagePipeline.clearMemoryCaches();
		System.gc();
	}

}
