// Stand-in for the video-editor SDK: the shared map from event listener class to its generated accessor class.
package ly.img.android.events;

import java.util.HashMap;

public final class $EventAccessorMap {
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = new HashMap<>();
}
