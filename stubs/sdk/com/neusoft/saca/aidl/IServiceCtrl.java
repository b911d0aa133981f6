/*
 * Stand-in for the SACA push service's AIDL interface IServiceCtrl (its service app can't be had): asks the service for the device token.
 * Stub.asInterface gives the interface of a binder in this process and null for any other binder, which
 * SacaCpMessageService treats as a failed bind.
 */
package com.neusoft.saca.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceCtrl extends IInterface {

	String getDeviceToken() throws RemoteException;

	abstract class Stub extends Binder implements IServiceCtrl {
		private static final String DESCRIPTOR = "com.neusoft.saca.aidl.IServiceCtrl";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IServiceCtrl asInterface(IBinder binder) {
			IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IServiceCtrl ? (IServiceCtrl) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
