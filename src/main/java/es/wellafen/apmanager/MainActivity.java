/*
 * Toggles the device's Wi-Fi access point from one image button and shows the access point's SSID
 * and pre-shared key. onCreate records whether Wi-Fi was on, reads the current access-point state
 * into the activado flag and draws the matching icon. Each click flips the flag, redraws the icon
 * and calls habilitarTethering, which may flip the flag back. Hidden WifiManager methods are
 * reached by reflection to read the state and configuration and to switch the access point.
 * onResume refreshes the shown credentials and reloads the ad banner.
 */
package es.wellafen.apmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;

import java.lang.reflect.Method;

public class MainActivity extends ActionBarActivity {
	/**
	 * Codes for the integer returned by getWifiApState; theteringEncendido counts only 3, the
	 * enabled code, as on.
	 */
	private static final int WIFI_AP_STATE_FAILED = 4;
	private static final int WIFI_AP_STATE_ENABLED = 3;
	private static final int WIFI_AP_STATE_ENABLING = 2;
	private static final int WIFI_AP_STATE_DISABLED = 1;
	private static final int WIFI_AP_STATE_DISABLING = 0;
	private static final int WIFI_AP_STATE_UNKNOWN = -1;
	
	private WifiManager wifiManager;
	/**
	 * True when the access point is on or has just been requested on; it picks the button icon and
	 * the state sent to setWifiApEnabled.
	 */
	private boolean activado;
	private ImageButton imageButtonHotspot;
	private TextView txtSSID, txtPASS;
	/**
	 * Wi-Fi state captured once in onCreate, before any click; turning the access point off
	 * re-enables Wi-Fi only when this is true.
	 */
	private boolean defectoWifi;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		imageButtonHotspot = (ImageButton)findViewById(R.id.imageButtonHotspot);
		txtSSID = (TextView)findViewById(R.id.txtSSID);
		txtPASS = (TextView)findViewById(R.id.txtPASS);
		
		imageButtonHotspot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        	        	
            	// The flag and icon change before tethering is attempted, and turn back if it fails.
            	if (activado){
            		activado = false;
            		manejarBoton();
            	}else{
            		activado = true;
            		manejarBoton();
            	}
            	
            	habilitarTethering(activado);

            }
        });
		
		
		setSupportActionBar(mToolbar);
		
		wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		// Runs after wifiManager is assigned and before any click can disable Wi-Fi, so it records
		// the state the user started with.
		obtenerDefectoWifi();
		
		// The button starts in the current access-point state.
		activado = theteringEncendido(this);
		manejarBoton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado = true;
		
		int id = item.getItemId();
		if (id == R.id.menu_settings) {		
			Intent i = new Intent();
			// Opens the system tether screen by explicit class name.
			i.setClassName("com.android.settings", "com.android.settings.TetherSettings");
			try{
				startActivity(i);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}else if (id == R.id.menu_about){
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://www.appmaker.example")));
		}else{
			// Items not handled above go to the superclass, whose result is returned.
			resultado = super.onOptionsItemSelected(item);
		}
		
		return resultado;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        mostrarDatos();
        refrescarPublicidad();
    }
	
	/**
	 * If the configuration cannot be read it is null, and the resulting exception on reading SSID
	 * is caught, so both text views keep their previous text.
	 */
	private void mostrarDatos(){
		try{
			WifiConfiguration wifiConfiguration = obtenerConfiguracionWifi();
			
			txtSSID.setText(wifiConfiguration.SSID);
			txtPASS.setText(wifiConfiguration.preSharedKey);
			 
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void habilitarTethering(boolean activado){
		
				// The access point cannot run while Wi-Fi is on; restore Wi-Fi afterwards if it was on at start
				if (activado){
					wifiManager.setWifiEnabled(false);
				}else{
					if (this.defectoWifi)
						wifiManager.setWifiEnabled(true);
				}
												
				// setWifiApEnabled is a hidden API, so it is reached through reflection
				Method[] methods = wifiManager.getClass().getDeclaredMethods();
				// Stops at the first method with this name; if none matches, nothing is invoked
				// and the flag and icon stay as the click set them.
				for (Method method : methods) {
				    if (method.getName().equals("setWifiApEnabled")){
				    	try {
							// Arguments are the access-point configuration, passed as null, and
							// the requested on/off state. A failure turns the flag and icon back.
							method.invoke(wifiManager, null, activado);
						} catch (Exception e) {
							e.printStackTrace();
							this.activado = !activado;
							manejarBoton();
						}
				    	break;
				    }
				}
	}
	private void obtenerDefectoWifi(){
		this.defectoWifi = this.wifiManager.isWifiEnabled();
	}
	
	private WifiConfiguration obtenerConfiguracionWifi() {
		  WifiConfiguration config = null;
		  try {
		    // Any reflection failure is logged and null is returned, which mostrarDatos must
		    // tolerate.
		    Method method = wifiManager.getClass().getMethod(
		        "getWifiApConfiguration");
		    config = (WifiConfiguration) method.invoke(wifiManager);
		  } catch (Exception e) {
		    Log.e(this.getClass().toString(), "", e);
		  }
		  return config;
	}
	
	public boolean theteringEncendido(Context context){		
		 boolean resultado = false;
		
		 try {
		     WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		     Method method = wifimanager.getClass().getMethod("getWifiApState");

		     // The returned Integer is unboxed and compared; for example a return of 2, enabling,
		     // gives false, so the button starts off while the access point is still coming up.
		     // Any exception, including a failed cast or unboxing, leaves the result false.
		     resultado = (Integer) method.invoke(wifimanager) == WIFI_AP_STATE_ENABLED;
		     
		 } catch (Exception e) {
		    
		 }
		 
		 return resultado;
	}
	
	private void refrescarPublicidad(){
		// Runs on every resume, so a new ad request is sent each time the activity returns to the
		// foreground.
		AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
	}
	
	private void manejarBoton(){
		// Icons are SVG raw resources, turned into a Drawable through the SVG library.
		int id = R.raw.ic_wifi_tethering_off;
		if(activado){
			id = R.raw.ic_wifi_tethering_on;
		}
						
		SVG svg = new SVGBuilder().readFromResource(getResources(), id).build();
		
		Drawable image = svg.getDrawable();

        imageButtonHotspot.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageButtonHotspot.setImageDrawable(image);	
	}
}
