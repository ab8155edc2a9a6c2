/*
 * A splash screen that prepares shared state and then routes to the first real screen. onCreate
 * fills static spinner lists, loads animations, detects the device type and MAC text, and starts
 * three Volley requests (cities, sub-cities, job types), a background banner download and GCM
 * registration. After 3000 ms a main-thread Handler reads the stored home user from DbHandler. A
 * flag of "login" starts appLogin, which posts the saved credentials and opens MainActivity or
 * FirstPage depending on the reply; any other case opens FirstPage. The GCM token reaches appLogin
 * only through the token field, set by the receiver that onResume registers and onPause
 * unregisters.
 */
package client.hellowtime.hallowMain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import client.hellowtime.R;
import client.hellowtime.databasehandler.DbHandler;
import client.hellowtime.databasehandler.HomeUserEntity;
import client.hellowtime.employer.EmpRegPage3;
import client.hellowtime.gcmNotification.GCMRegistrationIntentService;
import client.hellowtime.hallowMain.allSpinnerEntities.CityEntity;
import client.hellowtime.hallowMain.allSpinnerEntities.JobTypeEntity;
import client.hellowtime.hallowMain.allSpinnerEntities.SubCityEntity;
import client.hellowtime.hallowMain.myVolleyPackage.ResultData;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyRequestHandler;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyResultHandler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds most of its results in public static fields, so their contents depend on which requests
 * have completed, and lists filled by the network callbacks can be null after a failure.
 */
public class HallowSplash extends AppCompatActivity {
	/**
	 * Logo drawable loaded once in onCreate.
	 */
	public static Drawable drawable;
	/**
	 * The eight animations are loaded from R.anim resources in onCreate and stay null until then.
	 */
	public static Animation slideLeft;
	public static Animation slideInRight;
	public static Animation slideDown;
	public static Animation slideUp;
	public static Animation fadeOut;
	public static Animation fadeIn;
	public static Animation moveOut;
	public static Animation zoomIn;
	/**
	 * Each spinner list gets a fresh instance in onCreate before its requests start, so a second
	 * onCreate does not append to the previous run's entries.
	 */
	public static ArrayList<SubCityEntity> subCityList = new ArrayList<>();
	public static ArrayList<String> hearAboutList = new ArrayList<>();
	public static ArrayList<CityEntity> cityList = new ArrayList<>();
	public static ArrayList<JobTypeEntity> appliedForList = new ArrayList<>();
	public static ArrayList<String> ageList = new ArrayList<>();
	public static ArrayList<String> educationList = new ArrayList<>();
	public static ArrayList<String> salAsPerStatusTypeList = new ArrayList<>(); 
	public static ArrayList<String> experienceList = new ArrayList<>();
	public static ArrayList<String> cityStringList = new ArrayList<>();
	public static ArrayList<String> subCityStringList = new ArrayList<>();
	public static ArrayList<String> appliedForStringList = new ArrayList<>();
	public static int notificationCounter = 0;

	/**
	 * Filled by getMacAddress in onCreate and sent as "macaddress" by appLogin.
	 */
	public static String thisDeviceMacAddress = "";
	public static String thisDeviceType = "";
	public static String otpText = "";
	public static String currentUserId = "";

	/**
	 * GCM registration token, written by the broadcast receiver and read in appLogin's getParams;
	 * it stays empty if registration has not reported success by then.
	 */
	String token = "";
	/**
	 * Created in onCreateForGcmNotification, which onCreate calls before the lifecycle reaches
	 * onResume, where it is registered.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;

	/**
	 * Static and never cleared here, so every BannerImageLoader run appends to the bitmaps already
	 * present.
	 */
	public static ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
	/**
	 * Download order for BannerImageLoader; bitmaps are appended in this order.
	 */
	ArrayList<URL> imageUrlArrayList = new ArrayList<>();
	URL url1 = null;
	URL url2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_hallow_splash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The database handle must be stored before the delayed check reads the home user through
		// DbHandler.
		DbHandler.activitiesCon = openOrCreateDatabase(DbHandler.dbName, MODE_PRIVATE, null);

		drawable = getResources().getDrawable(R.drawable.logo);

		// getBaseContext is used to reach the Wi-Fi system service.
		thisDeviceMacAddress = getMacAddress(getBaseContext());
		subCityList = new ArrayList<>();
		hearAboutList = new ArrayList<>();
		hearAboutList.add("Facebook");
		hearAboutList.add("Messages");
		hearAboutList.add("Friends");
		hearAboutList.add("College Event");
		hearAboutList.add("Twitter");
		hearAboutList.add("Quicker");
		hearAboutList.add("OLX");
		hearAboutList.add("Justdial");
		// Inserting at index 0 after the options are added puts the prompt first in the spinner.
		hearAboutList.add(0,"Select Option");
		cityList = new ArrayList<>();
		appliedForList = new ArrayList<>();
		ageList = new ArrayList<>();
		// On the first pass the prompt and "18" are added, then i becomes 19 and "19" is added, so
		// the loop increment moves on to 20; the result is "Select Age" followed by "18" to "60",
		// 44 entries.
		for(int i=18;i<61;i++){
			if(i==18){
				ageList.add(0,"Select Age");
				ageList.add(""+i);
				i=i+1;
			}
			ageList.add(""+i);
		}
		educationList = new ArrayList<>();
		educationList.add("MSC");
		educationList.add("MCA");
		educationList.add("BSC");
		educationList.add("12th");
		educationList.add("10th");
		// The prompt is inserted last at index 0, so it precedes the five education entries.
		educationList.add(0,"Select Education");

		salAsPerStatusTypeList = new ArrayList<>();
		salAsPerStatusTypeList.add("Day");
		salAsPerStatusTypeList.add("Week");
		salAsPerStatusTypeList.add("Month");
		// The prompt goes to index 0, ahead of Day, Week and Month.
		salAsPerStatusTypeList.add( 0," Select by");

		experienceList = new ArrayList<>();
		// Same pattern as the age loop: the first pass adds the prompt, "0" and "1", so the list
		// is "Select Experience" followed by "0" to "30", 32 entries.
		for(int i=0;i<31;i++){
			if(i==0){
				experienceList.add(0,"Select Experience");
				experienceList.add(""+i);
				i=i+1;
			}
			experienceList.add(""+i);
			
		}

		// The type string is sent as "devicetype" in the login request.
		if(isTabletDevice()){
			thisDeviceType = "Android Tablet";
		}else{
			thisDeviceType = "Android Phone";
		}

		try {
			// Two banner image addresses; a malformed one leaves its URL variable null.
			url1 = new URL("https://images.example/banner/first.jpg");
			url2 = new URL("http://www.sfswedenborgian.org/Events-Classes/welcome-logo.jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both URLs are added even if construction failed.
		imageUrlArrayList.add(url1);
		imageUrlArrayList.add(url2);

		// The three list requests are queued asynchronously; their lists fill whenever the replies
		// arrive, independent of the 3000 ms routing delay.
		getCityList();
		getSubCityList();
		getAppliedForList();

		// Downloads run off the main thread through AsyncTask.
		BannerImageLoader imageLoader = new BannerImageLoader();
		imageLoader.execute();

		// The application context is used, so the animations do not hold a reference to this
		// activity.
		slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_in_left);
		slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_in_right);
		slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		moveOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_out);
		zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);

		try {
			// Failures are printed and do not stop the splash flow; the login request then goes
			// out with whatever token is set.
			onCreateForGcmNotification();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			// Opens the database again and reassigns DbHandler.activitiesCon before the delayed
			// routing runs.
			DbHandler.activitiesCon = openOrCreateDatabase(DbHandler.dbName, MODE_PRIVATE, null);

			/* ****************************** PageChangeLogic *************************** */
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					try {
						// The DbHandler constructor runs before checkHomeUser is called.
						new DbHandler();
						// An empty home-user list makes get(0) throw, which is caught below and
						// falls back to FirstPage.
						HomeUserEntity huCheck = DbHandler.checkHomeUser().get(0);
						LoginPage.loginEmail = huCheck.getEmailId();
						LoginPage.loginPassword = huCheck.getPassw();
						// Only a stored flag of "login", in any letter case, triggers automatic
						// login; appLogin then does the navigation itself.
						if (huCheck.getFlag().equalsIgnoreCase("login")) {
							appLogin();
							
						}else {
							try {
								Intent i = new Intent(HallowSplash.this, FirstPage.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						// Any failure reading the stored user sends the app to FirstPage.
						e.printStackTrace();

						try {
							Intent i = new Intent(HallowSplash.this, FirstPage.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						} catch (Exception ef) {
							ef.printStackTrace();
						}
					}
				}
			},3000);

	}

	/**
	 * Blocking fetch and decode of the image at surl; any failure, including a bad URL or network
	 * error, is logged and null is returned. Because it blocks on the network, call it off the
	 * main thread.
	 */
	public static Bitmap getbmpfromURL(String surl) {
		Bitmap bitmap;
		try {
			URL url = new URL(surl);

			HttpURLConnection urlcon = (HttpURLConnection)url
					.openConnection();
			urlcon.setDoInput(true);
			urlcon.connect();
			InputStream in = urlcon.getInputStream();

			// decodeStream returns null for data it cannot decode, and that null is returned as
			// well.
			bitmap = BitmapFactory.decodeStream(in);

		} catch (Exception e) {
			Log.e("Error", "" + e.getMessage());
			e.printStackTrace();
			bitmap = null;

		}
		return bitmap;
	}
	
	/**
	 * Reads the MAC from the current Wi-Fi connection info, replacing null with a fixed
	 * explanatory message so callers always get a non-null string.
	 */
	@SuppressWarnings("deprecation")
	public String getMacAddress(Context context) {
        WifiManager wimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress = wimanager.getConnectionInfo().getMacAddress();
        if (macAddress == null) {
            macAddress = "Device don't have mac address or wi-fi is disabled";
        }
        return macAddress;
    }
	
	
	/**
	 * Reports a tablet only when the screen layout is at least XLARGE. Below Honeycomb, or when
	 * the reflective lookup or call fails, it returns false, so the device is treated as a phone.
	 */
	public boolean isTabletDevice() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        // test screen size through the hidden isLayoutSizeAtLeast, looked up by reflection
	        Configuration con = getResources().getConfiguration();
	        try {
	            // The method is looked up by name at runtime; if it is missing, the exception is
	            // swallowed and the result is false.
	            Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
	            Boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
	            // Unboxing the result is safe only if the method returns a non-null Boolean.
	            return r;
	        } catch (Exception x) {
	        }
	    }
	    return false;
	}

	/**
	 * POSTs to ServerIp + "GetCity" with empty parameters and fills cityList and cityStringList
	 * from "city_list" when the reply arrives. On a non-200 code, a JSON error or a network error,
	 * cityList becomes null, so readers must check for null.
	 */
	public void getCityList(){

		StringRequest strReq = new StringRequest(Request.Method.POST,
				EmpRegPage3.ServerIp+"GetCity",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Tag", response.toString());
						VolleyResultHandler myVolleyResult = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
						try {
							ResultData resultData = ResultData.getResultData(response);
							// ResultData wraps the raw response; only code 200 is parsed further.
							if (resultData.getResponseCode() == 200) {
								JSONObject responseObj = new JSONObject(resultData.getData());
								// An empty object skips parsing and leaves both lists unchanged.
								if(responseObj.length()>0) {
									JSONArray jsonMainArr = responseObj.getJSONArray("city_list");
									for (int i = 0; i < jsonMainArr.length(); i++) {
										try {
											JSONObject jsonObject = jsonMainArr.getJSONObject(i);
											CityEntity ct = new CityEntity(jsonObject.getString("city_id"),jsonObject.getString("city_name"));
										
											cityList.add(ct);
											// The prompt is inserted only while handling the last
											// element, so an empty array gets no prompt, and if
											// the last element fails to parse its prompt is
											// skipped too; with three cities the result is the
											// prompt followed by the three cities.
											if(i == jsonMainArr.length()-1)
												cityList.add(0,new CityEntity("0","Select City"));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// Rebuilt from the full entity list, so the names line up
									// index for index with cityList, prompt included.
									cityStringList = new ArrayList<>();
									for(CityEntity c : cityList)
										cityStringList.add(c.getCity_name());
									
								}
								
							} else {
								cityList = null;
							}
						} catch (JSONException e) {
							cityList = null;
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cityList = null;
						System.out.println(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				return map;
			}
		};

		if (!VolleyRequestHandler.getInstance().addRequest(strReq, this.getBaseContext())) {
			return;
		} else {
			return;
		}
	}

	/**
	 * Same flow as getCityList for "GetSubCity" and "subcity_list": each entry keeps its "city_id"
	 * and "sub_city", "Select Area" is inserted first after the last element, and failures set
	 * subCityList to null.
	 */
	public void getSubCityList(){
		
		StringRequest strReq = new StringRequest(Request.Method.POST,
				EmpRegPage3.ServerIp+"GetSubCity",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Tag", response.toString());
						VolleyResultHandler myVolleyResult = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
						try {
							ResultData resultData = ResultData.getResultData(response);
							if (resultData.getResponseCode() == 200) {
								JSONObject responseObj = new JSONObject(resultData.getData());
								if(responseObj.length()>0) {
									JSONArray jsonMainArr = responseObj.getJSONArray("subcity_list");
									for (int i = 0; i < jsonMainArr.length(); i++) {
										try {
											JSONObject jsonObject = jsonMainArr.getJSONObject(i);
											SubCityEntity ct = new SubCityEntity(jsonObject.getString("city_id"),jsonObject.getString("sub_city"));

											subCityList.add(ct);
											if(i == jsonMainArr.length()-1)
												subCityList.add(0,new SubCityEntity("0","Select Area"));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// Names line up by index with subCityList.
									subCityStringList = new ArrayList<>();
									for(SubCityEntity c : subCityList)
										subCityStringList.add(c.getSubCity());
									
								}
							} else {
								subCityList = null;
							}
						} catch (JSONException e) {
							subCityList = null;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						subCityList = null;
						System.out.println(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				return map;
			}
		};

		if (!VolleyRequestHandler.getInstance().addRequest(strReq, this.getBaseContext())) {
			return;
		} else {
			return;
		}
		
	}
	
	/**
	 * Same flow for "GetJobType" and "job_list", except that no prompt entry is inserted; failures
	 * set appliedForList to null.
	 */
	public void getAppliedForList(){

		StringRequest strReq = new StringRequest(Request.Method.POST,
				EmpRegPage3.ServerIp+"GetJobType",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Tag", response.toString());
						VolleyResultHandler myVolleyResult = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
						try {
							ResultData resultData = ResultData.getResultData(response);
							if (resultData.getResponseCode() == 200) {
								JSONObject responseObj = new JSONObject(resultData.getData());
								if(responseObj.length()>0) {
									JSONArray jsonMainArr = responseObj.getJSONArray("job_list");
									for (int i = 0; i < jsonMainArr.length(); i++) {
										try {
											JSONObject jsonObject = jsonMainArr.getJSONObject(i);
											JobTypeEntity ct = new JobTypeEntity(jsonObject.getString("job_id"),jsonObject.getString("job_type"));

											appliedForList.add(ct);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// Names line up by index with appliedForList.
									appliedForStringList = new ArrayList<>();
									for(JobTypeEntity c : appliedForList)
										appliedForStringList.add(c.getJob_type());
									
								}
							} else {
								appliedForList = null;
							}
						} catch (JSONException e) {
							appliedForList = null;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						appliedForList = null;
						System.out.println(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				return map;
			}
		};

		if (!VolleyRequestHandler.getInstance().addRequest(strReq, this.getBaseContext())) {
			return;
		} else {
			return;
		}
		
	}

	
	/**
	 * Posts the credentials copied from the stored home user to ServerIp + "Login". On code 200
	 * the role_id picks the branch: "100002" goes through LoginPage.employerLoggedEntity and
	 * "100003" through jobSeekerLoggedEntity, each clearing the other LoginPage entity, saving the
	 * user and opening MainActivity. Any other role, code, parse error or network error opens
	 * FirstPage, and every case except an unknown role also shows a toast.
	 */
	public void appLogin(){
		StringRequest strReq = new StringRequest(Request.Method.POST,
				EmpRegPage3.ServerIp+"Login",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Tag", response.toString());
						VolleyResultHandler myVolleyResult = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
						
						try {
							ResultData resultData = ResultData.getResultData(response);
								if (resultData.getResponseCode() == 200) {
									JSONObject responseObj = new JSONObject(resultData.getData());
									// getString throws when role_id is absent, which the outer
									// catch turns into the "Invalid Server Response" path.
									if (responseObj.getString("role_id").equals("100002")) {

										LoginPage.employerLoggedEntity(responseObj);
										// Only one of the two LoginPage entities stays set, so
										// later screens see a single role.
										LoginPage.currentJobSeekerEntity = null;
										try {
											// If saveMyUser throws, MainActivity is not opened and
											// the splash stays on screen.
											LoginPage.saveMyUser();
											Intent i = new Intent(HallowSplash.this, MainActivity.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
											finish();
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else if (responseObj.getString("role_id").equals("100003")) {
										LoginPage.jobSeekerLoggedEntity(responseObj);
										LoginPage.currentEmployerEntity = null;
										try {
											LoginPage.saveMyUser();
											Intent i = new Intent(HallowSplash.this, MainActivity.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
											finish();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										try {
											Intent i = new Intent(HallowSplash.this, FirstPage.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
											finish();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} else {
								// A non-200 code gets a toast but still falls back to FirstPage,
								// so the app never stays on the splash.
								Toast.makeText(HallowSplash.this,"Server Error",Toast.LENGTH_LONG).show();
								try {
									Intent i = new Intent(HallowSplash.this, FirstPage.class);
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch(Exception exe){
							// Catches any exception from parsing, including a missing role_id.
							exe.printStackTrace();
							Toast.makeText(HallowSplash.this,"Invalid Server Response",Toast.LENGTH_LONG).show();
							try {
								Intent i = new Intent(HallowSplash.this, FirstPage.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP failure: a toast is shown, then FirstPage opens.
						System.out.println(error);
						Toast.makeText(HallowSplash.this,"Internet Error",Toast.LENGTH_LONG).show();
						try {
							Intent i = new Intent(HallowSplash.this, FirstPage.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Built when Volley sends the request, so token holds whatever value the receiver
				// had written by that time. The "" + prefix turns null values into the text
				// "null".
				Map<String, String> map = new HashMap<String, String>();
				map.put("username", ""+LoginPage.loginEmail);
				map.put("password", ""+LoginPage.loginPassword);
				map.put("devicetoken",""+token);
				map.put("macaddress",""+thisDeviceMacAddress);
				map.put("devicetype",""+thisDeviceType);
				return map;

				
			}

		};

		if (!VolleyRequestHandler.getInstance().addRequest(strReq, this.getBaseContext())) {
			return;
		} else {
			return;
		}
	}

	/**
	 * Builds the receiver that stores the token. When Play Services is missing or out of date it
	 * shows a toast and, for recoverable errors, a system notification; otherwise it starts
	 * GCMRegistrationIntentService, whose outcome comes back through the local broadcasts.
	 */
	public void onCreateForGcmNotification() {
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				// getAction is compared directly, so only the two action strings registered in
				// onResume are expected here.
				if (intent.getAction().equals("RegistrationSuccess")) {
					token = intent.getStringExtra("token");
					
					
				} else if (intent.getAction().equals("RegistrationError")) {
					Toast.makeText(getApplicationContext(),
							"GCM registration error!!!", Toast.LENGTH_LONG).show();
				} 
			}
		};
		// The check comes after the receiver is created, so mRegistrationBroadcastReceiver is set
		// even when registration cannot start.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				Toast.makeText(getApplicationContext(),
						"Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
				GooglePlayServicesUtil.showErrorNotification(resultCode,
						getApplicationContext());
			} else {
				Toast.makeText(getApplicationContext(),
						"This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
			}
		} else {
			// The service reports back through the local broadcasts, not through a return value.
			Intent itent = new Intent(this, GCMRegistrationIntentService.class);
			startService(itent);
		}
	}

	/**
	 * Registers the same receiver for both actions; it is registered only while the activity is
	 * resumed, so a result broadcast while paused is not received.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.w("MainActivity", "onResume");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRegistrationBroadcastReceiver,
				new IntentFilter("RegistrationSuccess"));
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRegistrationBroadcastReceiver,
				new IntentFilter("RegistrationError"));
	}

	/**
	 * Unregistering the receiver removes it from both actions.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.w("MainActivity", "onPause");
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mRegistrationBroadcastReceiver);
	}

	/**
	 * Raw AsyncTask that downloads each URL in imageUrlArrayList in order and adds the decoded
	 * bitmap to bitmapArrayList.
	 */
	private class BannerImageLoader extends AsyncTask{
		@Override
		protected Object doInBackground(Object[] params) {
			try {
				// One try surrounds the whole loop, so the first failure, such as a null URL,
				// stops it and later images are skipped.
				for(URL tempUrl : imageUrlArrayList){
					Bitmap bmp = BitmapFactory.decodeStream(tempUrl.openConnection()
							.getInputStream());
					// A stream that cannot be decoded yields null, and that null is still added to
					// the list.
					bitmapArrayList.add(bmp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Nothing is shown when loading ends; consumers read bitmapArrayList directly and may see
		 * it partly filled.
		 */
		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
		}
	}

}
