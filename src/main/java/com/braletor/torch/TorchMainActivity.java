package com.braletor.torch;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class TorchMainActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {

	private static final String WAKE_LOCK_TAG = "Torch"; // Etiqueta para debug do wakelock
	private static final int NOTIFICATION_ID = 1;

	private Torch torch;
	private PowerManager.WakeLock wakeLock;
	private NotificationManager notificationManager;
	private ImageView imageView;
	private AdView adView;
	
	// AdMob banner
	static String ID_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_torch_main);
		ToggleButton button_on_off = findViewById(R.id.buttom_on_off);
		imageView = findViewById(R.id.imageViewShare);
		button_on_off.setOnClickListener(this);
		
		//Create the Ad View
		adView = new AdView(this);
		adView.setAdUnitId(ID_BANNER);
		adView.setAdSize(AdSize.BANNER);
		
		// Add the ad view to the main RelativeLayout.
	    RelativeLayout layout = findViewById(R.id.MainRelLayout);
	    layout.addView(adView);
	    layout.setOnLongClickListener(this);
	    
		// Initiate a generic request to load it with an ad
	    AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	
		// Componentes que só iniciam se conseguir instanciar a camera
		if (initTorch()) {

			torch.on();
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
			// Not reference counted, so a single release() undoes every acquire() made here and in
			// onResume.
			wakeLock.setReferenceCounted(false);
	
			// garantindo que o wakelock seja adquirido
			if (this.wakeLock.isHeld() == false) {
				
				wakeLock.acquire();
				
			}
			
			this.notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
			createNotification();
			imageView.setOnLongClickListener(this);
			}
		}
	
	public boolean initTorch() {
		
		boolean inicialized = true;
		
		// The caller must check the result before touching torch, which stays unset when the
		// camera cannot be opened.
		try {

			torch = new Torch();
		} catch (Exception e) {

			Toast.makeText(this, getResources().getString(R.string.text_error_cam), Toast.LENGTH_LONG).show();
			finish();
			inicialized = false;

		}

		return inicialized;
	}
	
	private void createNotification() {

		Intent notificationIntent = new Intent(this, TorchMainActivity.class);
		// Volta à instância que segura a camera, e não abre uma segunda.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Ongoing, so the user cannot swipe it away while the flash is lit. Only
		// destroyNotification removes it.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				TorchMainActivity.this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(
						getResources().getString(R.string.notification_text))
				.setOngoing(true).setContentIntent(contentIntent);

		Notification notification = notificationBuilder.build();
		// The fixed id makes repeated calls replace one notification instead of stacking, and lets
		// cancel find it.
		this.notificationManager.notify(NOTIFICATION_ID, notification);

	}

	private void destroyNotification() {

		this.notificationManager.cancel(NOTIFICATION_ID);

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		destroyNotification();
		torch.release();
		wakeLock.release();
		// Cleared so the onPause and onDestroy that follow the back press skip a second release.
		torch = null;

	}

	@Override
	public boolean onLongClick(View v) {

		Social social = new Social();

		String subject = getResources().getString(R.string.app_name);
		String text = "https://play.google.com/store/apps/details?id=com.braletor.torch";
		social.share(this, subject, text);

		// Returning false leaves the long click unconsumed.
		return false;
	}

	
	@Override
	public void onClick(View v) { // altera estado do flash da camera

		// The notification is shown exactly while the flash is on, so it changes together with
		// each toggle.
		if (torch.isOn()) {

			destroyNotification();
			torch.off();

		} else {

			createNotification();
			torch.on();

		}

	}

	@Override
	public void onPause() {

		super.onPause();

		if (torch != null) {
		
		// liberar o hardware apenas se o flash da camera estiver desligado
			if(!torch.isOn()){
		
			// A lit flash keeps the camera and wakelock across the pause, so the light stays on
			// outside the app.
			torch.release();
			torch = null;
			wakeLock.release();
			}
		
		}
	
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// A lit flash kept across onPause is released here, so a new instance can open the camera.
		if (torch != null) {

			destroyNotification();
			torch.release();
			wakeLock.release();

		}

	}

	@Override
	public void onResume() {

		super.onResume();

		// Only reopens after onPause released the camera. A torch left on keeps its instance.
		if (torch == null) {
		
			// inicia o controle do hardware e adquire o wakelock.
			if(initTorch()){
				
				wakeLock.acquire();
			 
				}
			}
			
	}

	public class Social {

		public void share(Context ctx, String subject, String text) {
			
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			share.putExtra(android.content.Intent.EXTRA_TEXT, text);
			ctx.startActivity(Intent.createChooser(share, ctx.getString(R.string.tit_share)));

		}
	}
}
