/*
 * Robolectric tests for SaferEventHolder's helpers. They cover setting and clearing status bar
 * flags, the sizes produced by scaling and masking bitmaps, and encoding a bitmap as a JPEG data
 * URL.
 */
package app.safer.event

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import android.view.View
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaferEventHolderTest {
    private val argb = Bitmap.Config.ARGB_8888

    @Test
    fun setWindowFlagSetsOrClearsTheBitsWithATransparentStatusBar() {
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        // Red is set first, so the transparent colour checked below can only come from
        // setWindowFlag.
        window.statusBarColor = Color.RED
        SaferEventHolder.setWindowFlag(window, bits, light = true, on = true)
        assertEquals(bits, window.attributes.flags and bits)
        assertEquals(Color.TRANSPARENT, window.statusBarColor)
        // With light = true, the decor visibility becomes exactly the light-status-bar flag, with
        // no other bits.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, window.decorView.systemUiVisibility)

        // LOW_PROFILE is set beforehand to show that the call with defaults clears the flag bits
        // but leaves the system UI visibility as it was.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
        SaferEventHolder.setWindowFlag(window, bits)
        assertEquals(0, window.attributes.flags and bits)
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, window.decorView.systemUiVisibility)
    }

    @Test
    fun maskBitmapScalesTheOriginalToCoverTheMask() {
        // 400x200 scaled to height 100 keeps the 2:1 ratio, giving 200x100.
        val wide = SaferEventHolder.scaleToHeight(Bitmap.createBitmap(400, 200, argb), 100)
        assertEquals(200 to 100, wide.width to wide.height)
        // 300x200 scaled to width 150 keeps the 3:2 ratio, giving 150x100.
        val tall = SaferEventHolder.scaleToWidth(Bitmap.createBitmap(300, 200, argb), 150)
        assertEquals(150 to 100, tall.width to tall.height)
        // A 400x200 original against a 100x80 mask yields a bitmap with the mask's size and
        // ARGB_8888 config.
        val masked = SaferEventHolder.maskBitmap(Bitmap.createBitmap(400, 200, argb), Bitmap.createBitmap(100, 80, argb))
        assertEquals(Triple(100, 80, argb), Triple(masked.width, masked.height, masked.config))
    }

    @Test
    fun toBase64DataUrlHoldsTheJpeg() {
        val url = SaferEventHolder.toBase64DataUrl(Bitmap.createBitmap(20, 10, argb))!!
        val prefix = "data:image/jpeg;base64,"
        assertEquals(prefix, url.take(prefix.length))
        val jpeg = Base64.decode(url.removePrefix(prefix), Base64.DEFAULT)
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the decoded payload is a JPEG.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
    }
}
