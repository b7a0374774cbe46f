/*
 * Picks a Wi-Fi setting warning string from a device model name: models 8, 13 and 14 get the
 * no-unplug message, and every other model keeps the need-unplug default set before parsing.
 */
package device.wifi;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.model.ModelHelperSDK;

public class ModelInfo extends ModelHelperSDK  {
	private int warningResId;
	public ModelInfo(String modelName) {
		warningResId = R.string.Wifi_SettingWarn_need_unplug;
		parseModel(modelName);
		updateWarning(getModel());
	}
	public ModelInfo(P2PDev dev) {
		this(dev.getModelOfDevInfo());
	}
	private void updateWarning(int model) {
		switch (model) {
		case 13:
		case 14:
		case 8: {
			warningResId = R.string.Wifi_SettingWarn_no_need_unplug;
		}
			break;
		}
	}
}
