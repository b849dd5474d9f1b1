/*
 * Runs CameraSettings under Robolectric to check three behaviours: colour setters turn their input
 * into an RGBA array, the output-type setters set or clear the URI, folder and name, and the
 * location provider is built from a class. The first two tests end by checking that hasNonDefaults
 * stays false after these setters have run.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.net.Uri
import android.os.Environment
import ly.img.android.acs.GPSLocationProvider
import ly.img.android.pesdk.backend.model.constant.OutputType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Has only a private constructor, so no instance can be made from outside; the third test expects
 * getLocationProvider to give null for this class rather than throw.
 */
class NoPublicInit private constructor() : GPSLocationProvider()

@RunWith(RobolectricTestRunner::class)
class CameraSettingsTest {
    @Test
    fun backgroundColourSettersConvertRgbAndKeepAlpha() {
        val s = CameraSettings()
        s.setBackgroundRGBColor(floatArrayOf(.1f, .2f, .3f, .4f))
        // The fourth value given (.4) is stored as 1, so alpha always ends at 1 here.
        assertArrayEquals(floatArrayOf(.1f, .2f, .3f, 1f), s.backgroundColor, 0f)
        // An int colour with alpha 0 is also stored with alpha 1; 128/255 is about 0.50196, so
        // this check needs a tolerance.
        s.setBackgroundRGBColor(Color.argb(0, 255, 128, 0))
        assertArrayEquals(floatArrayOf(1f, 128 / 255f, 0f, 1f), s.backgroundColor, 1e-6f)
        s.setBackgroundRGBColor(floatArrayOf(.5f, .5f, .5f))
        assertArrayEquals(floatArrayOf(.5f, .5f, .5f, 1f), s.backgroundColor, 0f)
        // Two or five values must throw IllegalArgumentException; if no exception is thrown, the
        // AssertionError is not caught and the test fails.
        for (bad in listOf(floatArrayOf(1f, 1f), FloatArray(5))) {
            try { s.setBackgroundRGBColor(bad); throw AssertionError() } catch (e: IllegalArgumentException) {}
        }
        assertArrayEquals(floatArrayOf(0f, 0f, 0f, 1f), CameraSettings().backgroundColor, 0f)
        assertFalse(s.hasNonDefaults())
    }

    @Test
    fun outputTypeSwitchesClearOrKeepUri() {
        val s = CameraSettings()
        assertEquals(OutputType.TEMP, s.outputType)
        val uri = Uri.parse("content://x/1")
        s.setOutputToUri(uri)
        assertEquals(OutputType.USER_URI, s.outputType)
        assertEquals(uri, s.outputUri)
        s.setOutputToGallery()
        assertEquals(OutputType.GALLERY_URI, s.outputType)
        assertEquals(Environment.DIRECTORY_DCIM, s.outputFolder)
        // Switching to the gallery sets the DCIM folder and a name with a date pattern, and drops
        // the URI set before.
        assertEquals("camera_<yyyy_MM_dd_HH_mm_ss>", s.outputName)
        assertNull(s.outputUri)
        s.setOutputToUri(uri)
        // A URI set just before must be cleared again by the switch to temp.
        s.setOutputToTemp()
        assertEquals(OutputType.TEMP, s.outputType)
        assertNull(s.outputUri)
        assertFalse(s.hasNonDefaults())
    }

    @Test
    fun locationProviderIsMadeOnceOrNullWhenItCannotBe() {
        val s = CameraSettings()
        assertNull(s.getLocationProvider())
        s.setGPSLocationProvider(NoPublicInit::class.java)
        assertNull(s.getLocationProvider())
        s.setGPSLocationProvider(GPSLocationProvider::class.java)
        val made = s.getLocationProvider()!!
        assertEquals(GPSLocationProvider::class.java, made.javaClass)
        // Setting null after a provider was made does not discard it; the same instance comes
        // back.
        s.setGPSLocationProvider(null)
        assertSame(made, s.getLocationProvider())
    }
}
