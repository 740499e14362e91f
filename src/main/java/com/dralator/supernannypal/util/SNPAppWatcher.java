package com.dralator.supernannypal.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.IBaseNetworkResult;
import com.dralator.supernannypal.Azure.Payloads.Payload_SimpleMessage;
import com.dralator.supernannypal.R;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.adapters.AppGridAdapter;
import com.dralator.supernannypal.db.AppDao;
import com.dralator.supernannypal.db.AppHistory;
import com.dralator.supernannypal.db.AppHistoryDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.ChildSchedule;
import com.dralator.supernannypal.db.ChildScheduleDao;
import com.dralator.supernannypal.db.MyParent;
import com.dralator.supernannypal.db.MyParentDao;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.interfaces.PasswordDialogListener;
import com.dralator.supernannypal.manager.Setup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SNPAppWatcher {
	private Thread categoriesThread;
	public String lastOpenedAppPackage;
	private View sleepView;
	private WindowManager.LayoutParams sleepViewParams;
	private View idleView;
	private WindowManager.LayoutParams idleViewParams;
	private View passwordView;
	private WindowManager.LayoutParams passwordViewParams;
	private View doNotHaveCreditView;
	private WindowManager.LayoutParams doNotHaveCreditParams;
	private GridView gridViewApps;

	private volatile boolean passwordOverlayIsShown;
	private volatile boolean sleepOverlayIsShown;
	private volatile boolean appsOverlayIsShown;
	private int activeSeconds;

	private Context context;

	AppDao appDao;
	ChildScheduleDao childScheduleDao;
	AppHistoryDao appHistoryDao;
	MyParentDao myParentDao;
	AppRoomDatabase db;
	long lastOpenedAppPackageTime;
	private long startWorkingTime;
	private long lastStartBreakTime;

	private AppGridAdapter adapter;
	private WindowManager windowManager;

	ActivityManager activityManager;
	Ringtone ringtone;
	public PasswordDialogListener passwordListener;
	private LayoutInflater layoutInflater;
	private AtomicBoolean isWorkerRunning = new AtomicBoolean(false);
	private Thread workerThread;
	private List<String> excludedPackagesToWatch = new ArrayList<String>();
	private int delayIntervalSecond = 1;
	public volatile String lastDeviceActivePackageName = "";
	private volatile boolean isfetchingCategories = false;
	private List<String> systemApps = new ArrayList<String>();
	private AudioManager audioManager;
	ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
	private List<String> restrictedApps = new ArrayList<>();
	private static SNPAppWatcher appWatcher;
	private boolean isInit = false;


	Handler mainHandler;
	Handler uiHandler;

	/**
	 * This is a lazy singleton without synchronisation. It keeps only the application context, so
	 * no activity is held.
	 */
	public static SNPAppWatcher getInstance(Context context) {
		if (appWatcher == null) {
			appWatcher = new SNPAppWatcher(context);
		}
		return appWatcher;
	}

	private SNPAppWatcher(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * init runs only once per instance. It needs overlay permission, because the touch-detection
	 * window is added right away.
	 */
	public void init() {
		if (isInit) {
			return;
		}
		isInit = true;
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> natives = pm.getInstalledApplications(0);

		for (int i = 0; i < natives.size(); i++) {
			ApplicationInfo nativeApp = natives.get(i);
			// Updated system apps are included, so an app stays in this list after an update.
			if ((nativeApp.flags & (ApplicationInfo.FLAG_SYSTEM | // is system
					ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0) { // system updated
				systemApps.add(nativeApp.packageName);
			}
		}

		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		db = AppRoomDatabase.getDatabase(context);
		appDao = db.appDao();
		appHistoryDao = db.appHistoryDao();
		childScheduleDao = db.childScheduleDao();
		myParentDao = db.myParentDao();

		// The device's launchers are also skipped. Settings is then taken off that list and
		// handled through the restricted list instead.
		excludedPackagesToWatch.add("com.dralator.supernannypal");
		List<String> launchers = Utilities.getAllLauncher(context.getPackageManager());
		for (int i = 0; i < launchers.size(); i++) {
			excludedPackagesToWatch.add(launchers.get(i));
		}
		excludedPackagesToWatch.remove("com.android.settings");
		restrictedApps.add("com.android.settings");
		restrictedApps.add("com.google.android.packageinstaller");
		uiHandler = new Handler();
		mainHandler = new Handler(context.getMainLooper());


		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		initTouchDetection();
		initPasswordOverlay();
		initDoNotHaveCreditOverlay();
		initSleepOverlay();
		startWorker();

		// create a default schedule when none exists
		if (childScheduleDao.getAll().size() == 0) {

			ChildSchedule schedule = new ChildSchedule();
			schedule.breakEveryNSeconds = Constants.BREAK_EVERY_N_SECONDS;
			schedule.breakSeconds = 60 * 15;
			Calendar calendar = Calendar.getInstance();
			calendar.set(1990, 1, 1, 9, 0);
			schedule.wdFrom1 = calendar.getTimeInMillis();
			calendar.set(1990, 1, 1, 22, 0);
			schedule.wdTo1 = calendar.getTimeInMillis();
			AppPreferences.setPlayHourUpTo(context, 6);
			childScheduleDao.insert(schedule);

		}
	}

	/**
	 * Every delayIntervalSecond while an app opened from home is in use, the active seconds that
	 * lead to a break grow and the time is kept as last active.
	 */
	private void startWorker() {
		if (isWorkerRunning.compareAndSet(false, true)) {
			workerThread = new Thread(() -> {
				SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				while (isWorkerRunning.get()) {
					try {
						Thread.sleep(delayIntervalSecond * 1000L);
					} catch (InterruptedException e) {
						return;
					}
					if (Utilities.hasValue(lastOpenedAppPackage)) {
						activeSeconds += delayIntervalSecond;
						AppPreferences.setLastActiveUtcDateTime(context, utcFormat.format(new Date()));
					}
				}
			});
			workerThread.start();
		}
	}

	public boolean isSystemApp(String packageName) {

		// These substrings are checked first and never count as system apps, even when the package
		// carries system flags.
		if (packageName.contains(".android.settings")) {
			return false;
		}
		if (packageName.contains("launcher")) {
			return false;
		}
		if (packageName.contains("youtube")) {
			return false;
		}
		if (packageName.contains("skype")) {
			return false;
		}

		return systemApps.contains(packageName);

	}

	private void initSleepOverlay() {

		sleepView = layoutInflater.inflate(R.layout.sleep_time, null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			sleepViewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
		} else {
			sleepViewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 0
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
		}


		Button showHome = sleepView.findViewById(R.id.showHome);
		showHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSleepViewOverlay();
				// show home
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startMain);

			}
		});
	}

	private void initDoNotHaveCreditOverlay() {

		doNotHaveCreditView = layoutInflater.inflate(R.layout.problems, null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			doNotHaveCreditParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
		} else {
			doNotHaveCreditParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 0
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
		}


		doNotHaveCreditView.setBackgroundColor(ContextCompat.getColor(context, R.color.apps_bg));
		gridViewApps = doNotHaveCreditView.findViewById(R.id.apps);
		adapter = new AppGridAdapter(context);
		gridViewApps.setAdapter(adapter);


		Button showHome = doNotHaveCreditView.findViewById(R.id.showHome);
		showHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideAppsOverlay();
				// show home
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startMain);

			}
		});
		gridViewApps.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				String packageName = adapter.getItem(position).packageName;

				if (context.getPackageManager() != null) {

					hideAppsOverlay();
					onAppOpen(packageName);
					Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
					context.startActivity(mIntent);

				}

			}
		});
	}


	private void initPasswordOverlay() {

		passwordView = layoutInflater.inflate(R.layout.fragment_password, null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			passwordViewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
		} else {
			passwordViewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 0
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
		}

		passwordView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		final EditText editTextPassword = passwordView.findViewById(R.id.password_text);
		Button buttonOk = passwordView.findViewById(R.id.password_button);

		final TextView textViewError = passwordView.findViewById(R.id.labelError);
		final Button showHome = passwordView.findViewById(R.id.showHome);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String passwordStr = editTextPassword.getText().toString();

				if (Utilities.isPasswordCorrect(context, passwordStr)) {

					if (passwordListener != null) {
						// The listener runs once and is then dropped, so a later prompt without a
						// new listener does not repeat its action.
						passwordListener.onResult(true);
						passwordListener = null;
					}

					AppPreferences.setPasswordCloseCount(context, 0);
					showHome.setVisibility(View.VISIBLE);
					hidePasswordOverlay();
				} else {
					editTextPassword.setText("");
					editTextPassword.requestFocus();
					textViewError.setVisibility(View.VISIBLE);
				}
			}
		});

		showHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				passwordListener = null;
				int passwordCloseCount = AppPreferences.getPasswordCloseCount(context);

				showHome.setEnabled(false);
				// The wait grows as 3 to the power of the stored close count: 1, 3, 9, 27 seconds
				// for counts 0 to 3. Each showPasswordOverlay raises that count by one, and a
				// correct password resets it.
				showHome.setText("Please wait " + (long) Math.pow(3, passwordCloseCount) + " sec");

				Toast.makeText(context, context.getString(R.string.next_time_your_only_option_will_be_enter_password), Toast.LENGTH_LONG).show();
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startMain);

				// wait 3^closeCount seconds before the overlay can be closed
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showHome.setEnabled(true);
						showHome.setText("Close");
						hidePasswordOverlay();
					}

				}, (long) Math.pow(3, passwordCloseCount) * 1000);


			}
		});

	}


	private void initTouchDetection() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			idleViewParams = new WindowManager.LayoutParams(1, 1, 0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);

		} else {
			idleViewParams = new WindowManager.LayoutParams(1, 1, 0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);

		}


		idleView = new View(context);

		idleView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				SNPAppWatcher.this.handleTouchEvent();
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
		// This is a 1x1 window that does not take focus and watches touches outside it. Every
		// touch on the screen then runs handleTouchEvent while other apps keep their input.
		windowManager.addView(idleView, idleViewParams);
	}

	public boolean isCompletelyFreeToPlay(String packageName) {
		if (packageName == null) {
			return true;
		}
		if (packageName.contains("android.dialer")) {
			return true;
		}
		if (packageName.contains("android.incallui")) {
			return true;
		}
		return false;
	}

	private void handleTouchEvent() {

		String currentDeviceApp = Utilities.getDeviceCurrentPackageName(context);

		// Calls stay usable: a null package, the dialer and in-call UI skip every check.
		if (isCompletelyFreeToPlay(currentDeviceApp)) {
			return;
		}

		if (!AppPreferences.getIsSnpLocked(context)) {
			return;
		}

		// The app's own package never triggers any check, so its screens stay reachable while
		// locked.
		if (currentDeviceApp.equals("com.dralator.supernannypal")) {

			return;
		}


		// An empty result leaves the previous package in place, so the checks below go on using
		// the last known app.
		if (Utilities.hasValue(currentDeviceApp)) {
			lastDeviceActivePackageName = currentDeviceApp;
		}


		// When the store is locked, the password prompt appears and, if the password is right, the
		// whole lock is turned off. When it is not locked, the first saved parent gets a
		// notification at most once every 30 minutes.
		if (lastDeviceActivePackageName.equals("com.android.vending")) { // google play


			if (AppPreferences.getIsGooglePlayLocked(context)) {
				passwordListener = new PasswordDialogListener() {
					@Override
					public void onResult(boolean isCorrectPassword) {
						AppPreferences.setIsSnpLocked(context, false);
						if (HomeActivity._launcher != null) {
							HomeActivity._launcher.getSearchBar().updateLockButton();
						}
					}
				};
				showPasswordOverlay();
				return;
			} else {
				List<MyParent> allMyParent = myParentDao.getAll();
				long sndNotifLastSent = AppPreferences.getLastSendVendingOpenWarning(context);
				long minuteSinceNotif = (System.currentTimeMillis() - sndNotifLastSent) / 1000 / 60;

				if (allMyParent.size() > 0 && minuteSinceNotif >= 30) {
					AppPreferences.setLastSendVendingOpenWarning(context, System.currentTimeMillis());
					Payload_SimpleMessage template = new Payload_SimpleMessage("Your child opened Google play.", "Your child opened Google play");
					AzureHelper azureHelper = new AzureHelper(1, context);
					azureHelper.SendTemplateNotification("regid_" + Utilities.stringToHex(allMyParent.get(0).azureRegId), template, new IBaseNetworkResult() {
						@Override
						public void OnResult(final Object callData, String threadTag) {

						}
					});

				}
			}

		}


		// The settings app always asks for the password, and a correct answer turns the lock off.
		if (lastDeviceActivePackageName.equals("com.android.settings")) {


			passwordListener = new PasswordDialogListener() {
				@Override
				public void onResult(boolean isCorrectPassword) {
					AppPreferences.setIsSnpLocked(context, false);
					if (HomeActivity._launcher != null) {
						HomeActivity._launcher.getSearchBar().updateLockButton();
					}
				}
			};
			showPasswordOverlay();
			return;

		}


		// The first touch on a new calendar day resets credit to the play-hour limit in seconds,
		// e.g. 6 hours gives 21,600. Clearing startWorkingTime lets the next onAppOpen start a
		// fresh daily limit; an app still in use starts it now.
		if (AppPreferences.getWorkingDay(context).equals(Utilities.getCurrentDateString()) == false) {
			AppPreferences.setWorkingDay(context, Utilities.getCurrentDateString());
			int credit = AppPreferences.getPlayHourUpTo(context);
			AppPreferences.setCredit(context, credit * 3600);
			startWorkingTime = Utilities.hasValue(lastOpenedAppPackage) ? System.currentTimeMillis() : 0; // reset because next day is coming
		}

		if (!isSystemApp(lastDeviceActivePackageName)) {
			// A non-system app is only allowed when it matches the package last opened through
			// onAppOpen. Anything launched some other way sends the device to the home screen.
			if (lastOpenedAppPackage == null || !lastOpenedAppPackage.equals(lastDeviceActivePackageName)) {

				// go to home

				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startMain);
				Toast.makeText(context, context.getString(R.string.open_this_app_from_home_screen), Toast.LENGTH_LONG).show();
				return;
			}
		}

		SNPApp snpApp = appDao.getByPackageName(lastOpenedAppPackage);
		// Time limits and breaks skip restricted, excluded and empty packages, and apps whose
		// stored score is exactly 0. An app with no database row is still limited.
		if (!restrictedApps.contains(lastOpenedAppPackage) && !excludedPackagesToWatch.contains(lastOpenedAppPackage) && Utilities.hasValue(lastOpenedAppPackage) && (snpApp == null || snpApp.score != 0)) {

			List<ChildSchedule> schedules = childScheduleDao.getAll();
			ChildSchedule schedule = schedules.get(0);
			// The daily play limit is measured from the first app opened today. With a play-hour
			// limit of 6 this is 6 * 3600 * 1000 = 21,600,000 ms after startWorkingTime.
			if (!Utilities.isScreenTime(schedule) || System.currentTimeMillis() - startWorkingTime >= (AppPreferences.getPlayHourUpTo(context) * 3600 * 1000) || AppPreferences.getAllAppsFreezed(context)) {

				if (!Utilities.isScreenTime(schedule)) {
					showSleepTimeOverlay("You are not allowed to play now!");
				} else if (System.currentTimeMillis() - startWorkingTime >= (AppPreferences.getPlayHourUpTo(context) * 3600 * 1000)) {
					showSleepTimeOverlay("You play too much today. Continue from tomorrow.");
				} else if (AppPreferences.getAllAppsFreezed(context)) {
					showSleepTimeOverlay("All of your apps has been locked by your parent!");
				}

				return;
			} else {


				if (schedule.breakEveryNSeconds != 0 && schedule.breakSeconds != 0) {

					// A nonzero lastStartBreakTime means a break is running. The overlay keeps
					// coming back until breakSeconds have passed, then the break state and the
					// active-second counter are both cleared.
					if (lastStartBreakTime > 0) { // we are in break

						if (System.currentTimeMillis() - lastStartBreakTime <= schedule.breakSeconds * 1000) {
							showSleepTimeOverlay("You are not allowed to play now!");
							return;
						} else {
							lastStartBreakTime = 0;
							activeSeconds = 0;
						}
					} else {
						if (activeSeconds >= schedule.breakEveryNSeconds) {
							lastStartBreakTime = System.currentTimeMillis();
							showSleepTimeOverlay("You are not allowed to play now!");
							return;
						} else if (activeSeconds >= schedule.breakEveryNSeconds - 4 * 60) { // 4 minutes before the break

							mainHandler.post(new Runnable() {

								@Override
								public void run() {

									Toast.makeText(context, "SupernannyPal: Take a 5 minutes break, take a walk around, drink some water and go to rest room if you need.", Toast.LENGTH_SHORT).show();
								}
							});
						}

					}
				}

			}
		}


		// scoring

		if (Utilities.hasValue(lastOpenedAppPackage) && snpApp != null) {

			long diffTime;
			// if the app is not supposed to be calculated during the idle state
			if (!snpApp.calculateIdle) {

				// For apps that do not count idle time, a gap of more than a minute since the last
				// touch is treated as idle. The clock restarts and that gap earns or costs
				// nothing.
				if (System.currentTimeMillis() - lastOpenedAppPackageTime > 1000 * 60) {
					lastOpenedAppPackageTime = System.currentTimeMillis();
					return;
				}
			}
			int credit = AppPreferences.getCredit(context);

			diffTime = System.currentTimeMillis() - lastOpenedAppPackageTime;
			diffTime = diffTime / 1000;


			// Credit changes by whole elapsed seconds times the app's score, so a negative score
			// drains credit. For example, 90 seconds at score -1 removes 90 and at score 2 adds
			// 180. Time under one second leaves creditEarn at 0, nothing is recorded and the
			// timestamp is not advanced, so the fraction carries into the next touch.
			int creditEarn = (int) diffTime * snpApp.score;
			if (creditEarn != 0) {

				Utilities.showNotification(context, snpApp);

				String date = Utilities.getCurrentDateString();
				AppHistory appHistory = appHistoryDao.getByAppIdAndDate(snpApp.id, date);
				if (appHistory == null) {
					appHistory = new AppHistory(snpApp.id, date, creditEarn, (int) diffTime);
					appHistoryDao.insert(appHistory);
				} else {
					appHistory.creditEarn += creditEarn;
					appHistory.timeSpentInSeconds += (int) diffTime;
					appHistoryDao.update(appHistory);
				}


				credit += creditEarn;

				AppPreferences.setCredit(context, credit);
				lastOpenedAppPackageTime = System.currentTimeMillis();
				// Credit at or below zero is clamped back to 0 and the current app is forgotten.
				// The grid overlay then offers only positive-score apps, so the child can earn
				// credit back.
				if (credit < 0) {
					AppPreferences.setCredit(context, 0);

					this.lastOpenedAppPackage = null;
					lastOpenedAppPackageTime = 0;
					showAppsOverlay();
				}

			}
		}
	}


	void showSleepTimeOverlay(String message) {
		// The flag is set before the view is added on the UI thread, so repeated calls before that
		// post runs do not add the view twice. The hide methods clear the flag only after the view
		// has been removed.
		if (sleepOverlayIsShown) {
			return;
		}

		TextView textViewMessage = sleepView.findViewById(R.id.textViewMessage);
		textViewMessage.setText(message);
		sleepOverlayIsShown = true;
		uiHandler.post(new Runnable() {
			@Override
			public void run() {

				windowManager.addView(sleepView, sleepViewParams);
			}

		});
	}

	void hideSleepViewOverlay() {
		if (!sleepOverlayIsShown) {
			return;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				windowManager.removeView(sleepView);
				sleepOverlayIsShown = false;
			}
		});
	}

	public void showPasswordOverlay() {

		if (passwordOverlayIsShown) {
			return;
		}
		// The counter is raised before the overlay is shown, so it counts every prompt, not just
		// the ones that were closed.
		int passwordCloseCount = AppPreferences.getPasswordCloseCount(context) + 1;
		AppPreferences.setPasswordCloseCount(context, passwordCloseCount);
		// The close button is offered only the first time after a correct password. Later prompts
		// can be dismissed only with the password.
		if (passwordCloseCount > 1) {
			Button showHome = passwordView.findViewById(R.id.showHome);
			showHome.setVisibility(View.GONE);
		}
		passwordOverlayIsShown = true;
		uiHandler.post(new Runnable() {
			@Override
			public void run() {

				EditText editTextPassword = passwordView.findViewById(R.id.password_text);
				editTextPassword.setText("");
				TextView textViewError = passwordView.findViewById(R.id.labelError);
				textViewError.setVisibility(View.INVISIBLE);

				windowManager.addView(passwordView, passwordViewParams);
			}

		});
	}

	void showAppsOverlay() {
		if (appsOverlayIsShown) {
			return;
		}
		appsOverlayIsShown = true;
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// The grid is refilled from the database each time it is shown, so it reflects the
				// current scores.
				adapter.addAll(true, appDao.getAllByPositiveScore());
				windowManager.addView(doNotHaveCreditView, doNotHaveCreditParams);
			}

		});
	}

	void hideAppsOverlay() {
		if (!appsOverlayIsShown) {
			return;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				windowManager.removeView(doNotHaveCreditView);
				appsOverlayIsShown = false;
			}
		});
	}

	void hidePasswordOverlay() {
		if (!passwordOverlayIsShown) {
			return;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				windowManager.removeView(passwordView);
				passwordOverlayIsShown = false;
			}
		});
	}


	public void onAppOpen(String packageName) {
		this.lastOpenedAppPackage = packageName;
		lastOpenedAppPackageTime = System.currentTimeMillis();
		// The daily start time is set only once, by the first app opened after it was last
		// cleared.
		if (startWorkingTime == 0) {
			startWorkingTime = System.currentTimeMillis();
		}
	}

	public void onHomeAppear() {

		if (Utilities.hasValue(this.lastOpenedAppPackage)) {
			SNPApp snpApp = appDao.getByPackageName(this.lastOpenedAppPackage);
			long diffTime;
			int creditEarn;
			if (snpApp != null) {
				// if the app is not supposed to be calculated during the idle state
				if (!snpApp.calculateIdle) {
					// For apps that do not count idle time, a gap of a minute or more discards the
					// session and records nothing.
					if (System.currentTimeMillis() - lastOpenedAppPackageTime >= 1000 * 60) {
						this.lastOpenedAppPackage = null;
						lastOpenedAppPackageTime = 0;
						return;
					}
				}
				int credit = AppPreferences.getCredit(context);
				diffTime = System.currentTimeMillis() - lastOpenedAppPackageTime;
				diffTime = diffTime / 1000;

				creditEarn = (int) diffTime * snpApp.score;

				String date = Utilities.getCurrentDateString();
				AppHistory appHistory = appHistoryDao.getByAppIdAndDate(snpApp.id, date);
				if (appHistory == null) {
					appHistory = new AppHistory(snpApp.id, date, creditEarn, (int) diffTime);
					appHistoryDao.insert(appHistory);
				} else {
					appHistory.creditEarn += creditEarn;
					appHistory.timeSpentInSeconds += (int) diffTime;
					appHistoryDao.update(appHistory);
				}


				credit += creditEarn;
				// Unlike the touch path, here a negative balance is clamped without showing the
				// app grid.
				if (credit < 0) {
					credit = 0;
				}
				AppPreferences.setCredit(context, credit);

			}
			// The session always ends when home appears, even for packages that have no database
			// row.
			lastOpenedAppPackageTime = 0;
			this.lastOpenedAppPackage = null;
		}

	}

	
	/**
	 * This runs at most once per instance, on a background thread. Pages from the store are
	 * fetched over the network one app at a time.
	 */
	public void startGettingCategories() {

		if (categoriesThread == null) {
			// fetch the categories of the installed apps on a worker thread
			categoriesThread = new Thread(() ->
			{

				try {

					AppDao appDao = AppRoomDatabase.getDatabase(context).appDao();
					PackageManager packageManager = context.getPackageManager();
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					List<ResolveInfo> allWithCategories = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
					List<ApplicationInfo> apps = Utilities.getApplications(packageManager, false);

					for (int i = 0; i < apps.size(); i++) {

						ApplicationInfo app = apps.get(i);
						String packageName = app.packageName;

						if (packageName.equals("com.dralator.supernannypal")) {
							continue;
						}
						if (packageManager.getLaunchIntentForPackage(packageName) == null) {
							continue;
						}

						SNPApp snpApp = appDao.getByPackageName(app.packageName);
						if (snpApp == null) {
							// New rows start with a score of -1 and are read back after insert so
							// they carry their database id.
							snpApp = new SNPApp(packageManager.getApplicationLabel(app).toString(), app.packageName, -1, false, "", "", "", false);
							appDao.insert(snpApp);
							snpApp = appDao.getByPackageName(snpApp.packageName);
						}

						String manifestCategory = Utilities.findCatgory(allWithCategories, app.packageName);
						String category = "";
						String age = "";
						String url = AppPreferences.getStoreAppPageUrl(context) + app.packageName;

						try {
							Document doc = Jsoup.connect(url).get();
							String content = doc.toString();
							try {
								// If the page layout changes, the split fails and the value stays
								// an empty string.
								category = content.split("<a itemprop=\"genre\"")[1].split(">")[1].split("<")[0];
							} catch (Exception e1) {
							}
							try {
								age = content.split("<div class=\"KmO8jd\">")[1].split("</div>")[0].split("alt=\"")[1].split("\"")[0];
							} catch (Exception e1) {

							}
							// The app is marked as finished after a successful fetch or a 404.
							// Other failures leave the app as it was.
							snpApp.featchedFromSiteFinished = true;
						} catch (org.jsoup.HttpStatusException e) {
							if (e.getStatusCode() == 404) {

								snpApp.featchedFromSiteFinished = true;
							} else {
								continue;
							}
						} catch (Exception e) {
							continue;
						}
						category = category.replace("&amp;", "&");
						int score = -1;
						int rewardEducationalApps = AppPreferences.getRewardEducationalApps(context);
						// Only educational apps take the configured reward. Everything else gets
						// -1 and costs credit.
						if (category.equals("Educational") || category.equals("Education")) {
							score = rewardEducationalApps;
						}
						snpApp.score = score;
						snpApp.manifestCategory = manifestCategory;
						snpApp.googlePlayCategory = category;
						snpApp.ageGroup = age;
						appDao.update(snpApp);

					}


				} catch (Exception e) {
				} finally {
					// The loaded flag is set and the app list is refreshed even if the loop failed
					// partway.
					AppPreferences.setAppCategoriesLoaded(context, true);
					if (Setup.wasInitialised()){
						Setup.appLoader().getAllApps();
					}

				}

			});
			categoriesThread.start();
		}
	}
}
