/*
 * Verifies under Robolectric that the module's getSigningCertSha256 function fingerprints an
 * installed package with two signatures and gives null without an Android context; the helper
 * injects the context and calls the function from the definition's map.
 */
package expo.modules.tampercheck

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import expo.modules.kotlin.modules.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TamperCheckModuleTest {
  private fun call(context: android.content.Context?) = TamperCheckModule().run {
    appContext = AppContext(context)
    // takeIf plus !! throws a NullPointerException when the module name differs or the function is
    // missing, failing the test.
    definition().takeIf { it.name == "TamperCheck" }!!.functions["getSigningCertSha256"]!!()
  }

  @Test fun hashesFirstSignerOrNullWithoutContext() {
    val app = RuntimeEnvironment.getApplication()
    val info = SigningInfo()
    shadowOf(info).setSignatures(arrayOf(Signature("0102"), Signature("03")))
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = app.packageName; signingInfo = info })
    // The expected value is 32 colon-joined uppercase hex pairs, the size of a SHA-256 digest.
    assertEquals("A1:28:71:FE:E2:10:FB:86:19:29:1E:AE:A1:94:58:1C:BD:25:31:E4:B2:37:59:D2:25:F6:80:69:23:F6:32:22", call(app))
    assertEquals(null, call(null))
  }
}
