/*
 * Lists the device's media codecs, split into decoders and encoders, in one RecyclerView switched
 * by two tab rows. onCreate builds the views, marks the decoder tab and starts a background scan
 * of MediaCodecList that fills both lists, then posts a message to a main-looper Handler, which
 * binds the adapter for the tab named by codec_id. Tab taps restyle the underlines, update
 * codec_id and post the same kind of message, so adapters are always bound on the UI thread. Each
 * resume rebuilds the banner and interstitial ads, and leaving the screen passes through the
 * interstitial manager before finish().
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.DecoderAdapter;
import com.talverel.dev.appmanagerinfo.rs.adapters.EncoderAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.DecoderCodecDetails;
import com.talverel.dev.appmanagerinfo.rs.classes.EncoderCodecDetails;
import com.talverel.dev.appmanagerinfo.rs.customviews.BackgroundTask;

import java.util.ArrayList;

public class CodecInfoActivity extends AppCompatActivity {
	/**
	 * Set in SetView and cleared in onDestroy only while it still points to this instance, so
	 * destroying an older instance does not wipe a newer one's reference.
	 */
	public static Activity codec_info_activity;

	// OBJECTS:
	DecoderAdapter adapter_decoder;
	EncoderAdapter adapter_encoder;
	// ARRAY LIST
	ArrayList<DecoderCodecDetails> array_decoders = new ArrayList<DecoderCodecDetails>();;
	ArrayList<EncoderCodecDetails> array_encoders = new ArrayList<EncoderCodecDetails>();;

	// WIDGETS:
	RecyclerView rv_codecs;
	RelativeLayout rel_cat_decoder, rel_cat_encoder;
	RelativeLayout rel_cat_line_decoder, rel_cat_line_encoder;

	// variables:
	String codec_id = "";
	String DECODER_ID = "decoders";
	String ENCODER_ID = "encoders";

	MyInterstitialAdsManager interstitialAdManager;

	// OVERRIDE METHODS DEFINED FROM PARENT:
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (codec_info_activity == this) {
			codec_info_activity = null;
		}
	}

	/**
	 * SetView()
	 * SetDecoderView()
	 * SetEncoderView()
	 * SetInfoData()
	 * SetCodecInfo(String category_id)
	 * setUpActionBar()
	 * onCreateOptionsMenu(Menu menu)
	 * onOptionsItemSelected(MenuItem item)
	 * onResume()
	 * AdMobConsent()
	 * LoadBannerAd()
	 * LoadInterstitialAd()
	 * BackScreen()
	 * **/

	// CUSTOM METHODS:
	private void SetView() {
		setContentView(R.layout.activity_codec_info);
		codec_info_activity = this;
		setUpActionBar();

		rel_cat_decoder = findViewById(R.id.codec_info_cat_decoder);
		rel_cat_encoder = findViewById(R.id.codec_info_cat_encoder);
		rel_cat_line_decoder = findViewById(R.id.codec_info_cat_rel_decoder_line);
		rel_cat_line_encoder = findViewById(R.id.codec_info_cat_rel_encoder_line);

		rv_codecs = findViewById(R.id.codec_info_rv_data);
		// The decoder underline is marked first to match SetInfoData, which sets codec_id to
		// DECODER_ID before the scan starts.
		SetDecoderView();
		SetInfoData();

		rel_cat_decoder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the scan has not finished, the handler finds an empty list and binds nothing,
				// but the scan's closing SetCodecInfo(codec_id) will then show the tab chosen
				// here.
				SetDecoderView();
				codec_id = DECODER_ID;
				SetCodecInfo(codec_id);
			}
		});

		rel_cat_encoder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetEncoderView();
				codec_id = ENCODER_ID;
				SetCodecInfo(codec_id);
			}
		});
	}

	private void SetDecoderView(){
		rel_cat_line_decoder.setBackgroundResource(R.drawable.category_selected_line);
		rel_cat_line_encoder.setBackgroundResource(R.drawable.category_normal_line);
	}

	private void SetEncoderView(){
		rel_cat_line_decoder.setBackgroundResource(R.drawable.category_normal_line);
		rel_cat_line_encoder.setBackgroundResource(R.drawable.category_selected_line);
	}

	private void SetInfoData(){
		// With no tap during the scan, this value makes the scan end by showing decoders.
		codec_id = DECODER_ID;
		BackgroundTask task = new BackgroundTask(CodecInfoActivity.this) {
			@Override
			public void onPreExecute() {
			}
			@Override
			public void doInBackground() {
				try {
					// The lists are built apart and handed over whole once filled, so a tab tapped
					// during the scan never binds an adapter to a list that is still growing.
					ArrayList<DecoderCodecDetails> decoders = new ArrayList<DecoderCodecDetails>();
					ArrayList<EncoderCodecDetails> encoders = new ArrayList<EncoderCodecDetails>();
					int codecCount = MediaCodecList.getCodecCount();
					for (int i = 0; i < codecCount; i++) {
						MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
						String name = info.getName().trim();
						// Stays empty for a codec that reports no supported types.
						String mime_type = "";
						String[] supportedTypes = info.getSupportedTypes();
						// Only the last type survives the loop: a codec reporting types A then B
						// is recorded with B's MIME type.
						for (int j = 0; j < supportedTypes.length; j++) {
							String supportedType = supportedTypes[j];
							MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(supportedType);
							mime_type = capabilities.getMimeType().trim();
						}
						// Each codec lands in exactly one of the two lists, chosen by isEncoder().
						if (info.isEncoder()) {
							EncoderCodecDetails obj_data = new EncoderCodecDetails();
							obj_data.codec_name = name;
							obj_data.codec_mime_type = mime_type;
							encoders.add(obj_data);
						} else {
							DecoderCodecDetails obj_data = new DecoderCodecDetails();
							obj_data.codec_name = name;
							obj_data.codec_mime_type = mime_type;
							decoders.add(obj_data);
						}
					}
					array_decoders = decoders;
					array_encoders = encoders;
					// Once the lists are filled, the list of the tab selected now is shown.
					SetCodecInfo(codec_id);
				} catch (Exception e) {
					e.printStackTrace();
					// What 99 reaches a handler case that does nothing, so no adapter is bound and
					// the list stays as it was.
					listHandler.sendMessage(listHandler.obtainMessage(99));
				}
			}
			@Override
			public void onPostExecute() {
			}
		};
		task.execute();
	}

	/**
	 * The match ignores case; any id other than the two constants posts no message.
	 */
	private void SetCodecInfo(String category_id){
		if(category_id.equalsIgnoreCase(DECODER_ID)){
			listHandler.sendMessage(listHandler.obtainMessage(0));
		}else if(category_id.equalsIgnoreCase(ENCODER_ID)){
			listHandler.sendMessage(listHandler.obtainMessage(1));
		}
	}
	// LISTENERS:
	private Handler listHandler = new Handler(Looper.getMainLooper()) {
		@Override public void handleMessage(Message message) {
			switch (message.what) {
				case 0:
					// An empty list, as before the scan completes, leaves whatever adapter is
					// already attached in place.
					if(array_decoders.size() > 0){
						// Each switch builds a fresh layout manager and adapter over the current
						// list instead of reusing the previous one.
						RecyclerView.LayoutManager taskLayoutManager = new LinearLayoutManager(CodecInfoActivity.this);
						rv_codecs.setLayoutManager(taskLayoutManager);
						rv_codecs.setItemAnimator(new DefaultItemAnimator());
						rv_codecs.setHasFixedSize(false);
						adapter_decoder = new DecoderAdapter(CodecInfoActivity.this, array_decoders);
						rv_codecs.setAdapter(adapter_decoder);
					}
					break;
				case 1:
					if(array_encoders.size() > 0){
						RecyclerView.LayoutManager taskLayoutManager = new LinearLayoutManager(CodecInfoActivity.this);
						rv_codecs.setLayoutManager(taskLayoutManager);
						rv_codecs.setItemAnimator(new DefaultItemAnimator());
						rv_codecs.setHasFixedSize(false);
						adapter_encoder = new EncoderAdapter(CodecInfoActivity.this, array_encoders);
						rv_codecs.setAdapter(adapter_encoder);
					}
					break;
				case 99:
					break;
			}
		}
	};

	private void setUpActionBar() {
		Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
		TextView tx_title = findViewById(R.id.toolbar_title);
		tx_title.setText(getResources().getString(R.string.lbl_header_codecs));
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// The title is drawn by the custom TextView set above, so the built-in title is hidden;
		// the up arrow is handled in onOptionsItemSelected.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				// Routing the up arrow through onBackPressed makes it follow the same interstitial
				// path as the back key.
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so interstitialAdManager is replaced with a new instance each time
		// the screen returns.
		AdMobConsent();
	}

	/** AdMobConsent
	 *
	 * LoadBannerAd()
	 * LoadInterstitialAd()
	 * */
	private void AdMobConsent() {
		LoadBannerAd();
		LoadInterstitialAd();
	}

	private void LoadBannerAd() {
		AdNetworkClass.ShowBannerAd(CodecInfoActivity.this, findViewById(R.id.ad_layout));
	}

	/** Set Up Interstitial Ads */
	private void LoadInterstitialAd() {
		// Both outcomes close the screen; the shared flag is cleared after a shown ad and set
		// after a failure.
		interstitialAdManager = new MyInterstitialAdsManager(CodecInfoActivity.this) {
			@Override
			public void onSuccessInterstitialAd() {
				BackScreen();
				EUGeneralHelper.is_show_interstitial_ad = false;
			}
			@Override
			public void onFailedInterstitialAd() { BackScreen(); EUGeneralHelper.is_show_interstitial_ad = true; }
		};
	}

	/** onBackPressed() **/
	@Override
	public void onBackPressed() {
		// The manager is null only if onResume has not yet run, in which case the screen closes
		// directly.
		if(interstitialAdManager != null) {
			interstitialAdManager.ShowInterstitialAd(CodecInfoActivity.this);
		} else {
			BackScreen();
			EUGeneralHelper.is_show_interstitial_ad = true;
		}
		// Zero animation resources turn off the exit transition.
		overridePendingTransition(0, 0);
	}

	private void BackScreen(){
		// The open-ad flag is raised before the activity finishes.
		EUGeneralHelper.is_show_open_ad = true;
		finish();
		overridePendingTransition(0, 0);
	}
}
