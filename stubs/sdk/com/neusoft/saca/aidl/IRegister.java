/*
 * Stand-in for the SACA push service's AIDL interface IRegister (its service app can't be had): registers the app with the service.
 * Stub.asInterface gives the interface of a binder in this process and null for any other binder, which
 * SacaCpMessageService treats as a failed bind.
 */
package com.neusoft.saca.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRegister extends IInterface {

	void register(RegInfo info) throws RemoteException;

	abstract class Stub extends Binder implements IRegister {
		private static final String DESCRIPTOR = "com.neusoft.saca.aidl.IRegister";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRegister asInterface(IBinder binder) {
			IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IRegister ? (IRegister) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
