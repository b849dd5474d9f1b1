// Stand-in for the video-editor SDK: the location provider type a camera setting names.
package ly.img.android.acs

open class GPSLocationProvider
