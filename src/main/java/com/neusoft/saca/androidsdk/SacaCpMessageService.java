package com.neusoft.saca.androidsdk;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.neusoft.saca.aidl.IRegister;
import com.neusoft.saca.aidl.IServiceCtrl;
import com.neusoft.saca.aidl.RegInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Class SacaCpMessageService.
 */
@SuppressLint("HandlerLeak")
public class SacaCpMessageService {

	/** The instance. */
	private static volatile SacaCpMessageService instance = null;

	/** The remote aidl. */
	IRegister registerService = null;
	IServiceCtrl serviceCtrl = null;

	/** The sc. */
	private ServiceCtrl sc = null;

	/** The rgr. */
	private Register rgr = null;

	/** The register bound. */
	private boolean registerBound = false;

	/** The ctrl bound. */
	private boolean ctrlBound = false;

	/** The msg receiver. */
	// CP can rewrite the CpBroadReceiver used to receive message from MCS
	// and forward it to user. the CpBroadReceiver is the core of this sdk.
	private CpBroadcastReceiver msgReceiver = null;

	/** The executor service. */
	// CP will use a thread to execute the service.
	private ExecutorService executorService;

	/** The handler. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == Constants.REGISTEROK) {
				if (rgr != null)
					rgr.unbind();
				registerService = null;
			}

			if (msg.arg1 == Constants.AFTERCONTRL) {
				if (sc != null)
					sc.unbind();
				serviceCtrl = null;
			}
		}
	};

	/** The context. */
	private Context context = null;

	/** The receiver registered. */
	private boolean receiverRegistered = false;

	/**
	 * Gets the single instance of SacaCpMessageService.
	 * 
	 * @return single instance of SacaCpMessageService
	 */
	public static SacaCpMessageService getInstance() {
		if (instance == null) {
			synchronized (SacaCpMessageService.class) {
				if (instance == null) {
					instance = new SacaCpMessageService();
				}
			}
		}
		return instance;
	}

	/**
	 * Default is to use the CpBroadReceiver.
	 * 
	 * @param context
	 *            the context
	 * @param receive
	 *            the receive
	 */
	public void initialize(Context context, CpBroadcastReceiver receive) {
		if (receive != null) {
			msgReceiver = receive;
		}
		this.initialize(context);
	}

	/**
	 * Initialize.
	 * 
	 * @param context
	 *            the context
	 */
	public void initialize(Context context) {
		this.context = context;
		if (msgReceiver == null) {
			msgReceiver = new CpBroadcastReceiver();
		}

		Log.d(Constants.LOGTAG,
				"SacaCpMessageService.initialize before start unique service ...");
		if (executorService != null) {
			executorService.shutdown();
		}
		executorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * Register.
	 * 
	 * @param reginfo
	 *            the reginfo
	 */
	public void register(RegInfo reginfo) {
		Log.d(Constants.LOGTAG, "SacaCpMessageService.register");
		if (rgr == null) {
			rgr = new Register();
		}
		rgr.setInfo(reginfo);
		if (this.executorService != null) {
			executorService.submit(rgr);
		}
	}

	/**
	 * CP can directly use this method to start the receiving of specific
	 * messages.
	 * 
	 * @param context
	 *            the context
	 * @param actions
	 *            the actions
	 */
	public final void registerReceiverAction(Context context, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String s : actions) {
			filter.addAction(s);
		}
		context.registerReceiver(msgReceiver, filter);
		receiverRegistered = true;
	}

	/**
	 * Gets the version.
	 * 
	 * @return the version
	 */
	public String getVersion() {
		return "0.2";
	}

	/**
	 * Gets the status.
	 * 
	 * @return the status
	 */
	// CP can get the status of the saca service.
	public IServiceStatus getStatus() {
		return null;
	}

	/**
	 * Stop service.
	 */
	// CP can choose to stop the SacaCpMessageService.
	public void stopService() {
		Intent intent = new Intent(Constants.COM_NEUSOFT_SACA_REMOTE_SERVICE);
		if (context != null) {
			context.stopService(intent);
		}

		if (msgReceiver != null && receiverRegistered) {
			context.unregisterReceiver(msgReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Start service.
	 */
	// CP can choose to start the SacaCpMessageService.
	public void startService() {
		Intent intent = new Intent(Constants.COM_NEUSOFT_SACA_REMOTE_SERVICE);
		if (context != null) {
			context.startService(intent);
		}
	}

	/**
	 * Gets the msg receiver.
	 * 
	 * @return the msg receiver
	 */
	private CpBroadcastReceiver getMsgReceiver() {
		return msgReceiver;
	}

	/**
	 * Sets the nofication activity.
	 * 
	 * @param cls
	 *            the new nofication activity
	 */
	// set the nofication activity
	public void setNoficationActivity(Class<?> cls) {
		if (cls != null) {
			this.getMsgReceiver().setActivityCls(cls);
		}
	}

	/**
	 * Enable notify.
	 * 
	 * @param b
	 *            the b
	 */
	// CP can decide whether the message is forwarded.
	// But remember to ensure that the user can view the
	// important messages
	public void enableNotify(boolean b) {
		this.getMsgReceiver().enableNotify(b);
	}

	/**
	 * Gets the device token.
	 * 
	 * @return the device token
	 */
	public String getDeviceToken() {
		if (sc == null) {
			sc = new ServiceCtrl();
		}
		if (this.executorService != null) {
			executorService.submit(sc);
		}
		String token = null;
		// wait up to three seconds for the control service to connect
		for (int i = 0; i < 3; i++) {
			if (serviceCtrl != null) {
				try {
					token = serviceCtrl.getDeviceToken();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}

		if (this.executorService != null) {
			Message msg = new Message();
			msg.arg1 = Constants.AFTERCONTRL;
			handler.sendMessage(msg);
		}
		return token;
	}

	/**
	 * The Class Register.
	 */
	class Register implements Runnable {

		/**
		 * Gets the info.
		 * 
		 * @return the info
		 */
		public RegInfo getInfo() {
			return info;
		}

		/**
		 * Sets the info.
		 * 
		 * @param info
		 *            the new info
		 */
		public void setInfo(RegInfo info) {
			this.info = info;
		}

		/** The info. */
		private RegInfo info;

		/**
		 * Unbind.
		 */
		public void unbind() {
			Log.d(Constants.LOGTAG, "unbindService Register");
			context.unbindService(registerConn);
		}

		/** The register conn. */
		private ServiceConnection registerConn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				Log.d(Constants.LOGTAG, "onServiceConnected Thread id = "
						+ Thread.currentThread().getId());
				synchronized (getClass().getName()) {
					Log.d(Constants.LOGTAG, "onServiceConnected...");

					registerService = IRegister.Stub.asInterface(service);
					if (registerService == null) {
						Log.d(Constants.LOGTAG,
								"SacaBasicService.registerService bind failed.");
					} else {
						Log.d(Constants.LOGTAG,
								"SacaBasicService.registerService bind ok.");
						try {
							if (registerService == null) {
								Log.d(Constants.LOGTAG,
										"SacaBasicService.registerService is null, It's impossible.");
								return;
							} else {
								if (info == null) {
									Log.d(Constants.LOGTAG,
											"onServiceConnected info = null");
								} else {
									Log.d(Constants.LOGTAG,
											"before register...");
									registerService.register(info);
								}
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}

						registerBound = true;
						Message msg = new Message();
						msg.arg1 = Constants.REGISTEROK;
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				synchronized (getClass().getName()) {
					// This is called when the connection with the service has
					// been unexpectedly disconnected.
					Log.d(Constants.LOGTAG, "onServiceDisconnected...");
					registerService = null;
					registerBound = false;
				}
			}

		};

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			Log.d(Constants.LOGTAG, "Register.run Thread id = "
					+ Thread.currentThread().getId());
			if (context != null
					&& !context.bindService(new Intent(IRegister.class.getName()),
							this.registerConn, Context.BIND_AUTO_CREATE)) {
				Log.d(Constants.LOGTAG, this.getClass().getName()
						+ " run bindService failed.");
			} else {
				Log.d(Constants.LOGTAG, this.getClass().getName()
						+ " run bindService ok.");
			}
			Log.d(Constants.LOGTAG, "Register out of run.");
		}

	}

	/**
	 * The Class ServiceCtrl.
	 */
	class ServiceCtrl implements Runnable {

		/**
		 * Unbind.
		 */
		public void unbind() {
			Log.d(Constants.LOGTAG, "unbindService serviceCtrl");
			context.unbindService(serviceCtrlConn);
		}

		/** The service ctrl conn. */
		private ServiceConnection serviceCtrlConn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				serviceCtrl = IServiceCtrl.Stub.asInterface(service);
				if (serviceCtrl != null)
					Log.d(Constants.LOGTAG, "serviceCtrl connected.");
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				serviceCtrl = null;
			}

		};

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			Log.d(Constants.LOGTAG, "ServiceCtrl.run Thread id = "
					+ Thread.currentThread().getId());
			if (context != null
					&& !context.bindService(new Intent(IServiceCtrl.class
							.getName()), this.serviceCtrlConn,
							Context.BIND_AUTO_CREATE)) {
				Log.d(Constants.LOGTAG, this.getClass().getName()
						+ " run bindService failed.");
			} else {
				Log.d(Constants.LOGTAG, this.getClass().getName()
						+ " run bindService ok.");
			}
		}

	}
}
