/*
 * Lazily created singleton that passes an activity result to each channel's CORE module in turn,
 * until one of them returns true.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.content.Intent;

import com.brabevio.sdk.oversea.core.channel.ChannelManager;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;

/**
 * 把 onActivityResult 分发给各渠道的 CORE 模块
 */
public class TLCallbackManager {
    private static TLCallbackManager instance = null;

    private TLCallbackManager() {
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls share one instance.
     */
    public static TLCallbackManager getInstance() {
        synchronized (TLCallbackManager.class) {
            if (instance == null) {
                instance = new TLCallbackManager();
            }
        }
        return instance;
    }

    /**
     * Stops at the first core that consumes the result.
     */
    public void onAcyivityResult(int requestCode, int resultCode, Intent data) {
        // Channels are visited in the key order of the map from getChannelsOf; a name without a
        // CORE module is skipped.
        for (String name : SdkCoreController.getInstance().getChannelsOf(SDKConstants.MODULE_CORE).keySet()) {
            SdkAbsCore core = (SdkAbsCore) ChannelManager.getChannel(name, SDKConstants.MODULE_CORE);
            // A core that returns false lets the next one see the same result; if none consumes
            // it, nothing happens.
            if (core != null && core.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }
}
