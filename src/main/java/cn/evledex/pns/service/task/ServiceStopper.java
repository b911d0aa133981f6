/*
 * A task that stops the given RPushService and also calls its onDestroy directly while
 * getBindCount reports bindings.
 */
package cn.evledex.pns.service.task;

import cn.evledex.pns.service.RPushService;

public class ServiceStopper implements Runnable {

	private RPushService service = null;
	
	public ServiceStopper(RPushService service) {
		this.service = service;
	}
	
	@Override
    public void run() {
		service.stopSelf();
        if (service.getBindCount() > 0) {
            service.onDestroy();
        }
    }
}
