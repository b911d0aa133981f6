package cn.zj.pay.chinamobile.com;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.brarodor.sjyyt.AppStart;

/**
 * Starts the pay module (README: mvn -B test -Dtest=PayStart): stubs/paygate runs on this machine, the module's
 * own start AppMainActivity is launched with the keys and RequestUrl that the gateway issued in its templates,
 * as a merchant fills its own, the cashier is opened for the template's order, and each screen shown is saved
 * as a PNG in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayStart extends PayTestBase {

	@Test
	public void start() throws Exception {
		AppMainActivity demo = demo();
		AppStart.save(demo, "pay-1-main");
		demo.findViewById(R.id.button_test).performClick();
		ZJ_CHINAMOBILE_PAY_mainactivity cashier = next(demo, ZJ_CHINAMOBILE_PAY_mainactivity.class);
		await(() -> list(cashier).getAdapter() != null);
		AppStart.save(cashier, "pay-2-cashier");
	}
}
