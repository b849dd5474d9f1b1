// Stand-in for the video-editor SDK: this module's share of the event accessor map (it registers no accessors).
package ly.img.android.pesdk.ui.filter.events;

public final class $EventAccessorMap {
    public static final java.util.HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;
}
