/*
 * Adds the smart-sticker config entry to a map that other packages share, because
 * classAccessorsMap is the same HashMap object as the one in ly.img.android.events.
 */
package ly.img.android.pesdk.backend.sticker_smart.events;

import java.util.HashMap;

import ly.img.android.pesdk.backend.model.state.$SmartStickerConfig_EventAccessor;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;

public final class $EventAccessorMap {
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    static {
        // These size() calls touch the other maps' classes, which runs their static initializers
        // before the put below.
        ly.img.android.pesdk.backend.text.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.backend.sticker.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();

        // A put replaces any earlier accessor registered for SmartStickerConfig.
        classAccessorsMap.put(SmartStickerConfig.class, $SmartStickerConfig_EventAccessor.class);
    }
}
