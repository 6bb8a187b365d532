/*
 * Shows one image loaded from a fixed host plus the "url" intent extra, drawn with rounded corners
 * and cached in memory and on disk. Tapping the surrounding container closes the screen.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;

public class AmplificationActivity extends BaseActivity {

	private View rela_image;

	//图片加载参数
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView im_image;
	
	/*
	 * (non-Javadoc)
	 * @see com.jalvovo.bloodsugar.merchant.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amplification_layout);
		
		im_image = (ImageView) findViewById(R.id.im_image);
		
		imageLoader = ImageLoader.getInstance();
		// The shared loader is initialised with a default configuration each time this screen is
		// created, before any display call uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(0xFF000000, 10))
				.cacheInMemory()
				.cacheOnDisc().build();
		
		// The extra is appended to the host as is; if it is absent, Java string concatenation
		// yields a path ending in "null".
		imageLoader.displayImage("http://image.example/" + getIntent().getStringExtra("url"), im_image, options);
		
		rela_image = findViewById(R.id.rela_image);
		// The whole container acts as the close target, not just the image.
		rela_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
