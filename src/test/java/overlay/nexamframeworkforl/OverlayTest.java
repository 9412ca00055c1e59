/*
 * Checks under Robolectric that the built package is an overlay whose target is the framework
 * package "android", that every non-META-INF file in the built APK has code signers, and that each
 * generated color and drawable id resolves to a resource of the same name. The tests share only
 * the application context, so their order does not matter.
 */
package overlay.nexamframeworkforl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 21)
public class OverlayTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void packageIsASignedOverlayOfTheFramework() throws Exception {
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		assertEquals("android", info.overlayTarget);
		try (JarFile apk = new JarFile("target/nexamframeworkforl.apk")) {
			for (Enumeration<JarEntry> entries = apk.entries(); entries.hasMoreElements();) {
				JarEntry entry = entries.nextElement();
				// Directories carry no signature, and META-INF holds the signature files
				// themselves, so both are skipped.
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				// A JarEntry reports its code signers only after its data has been read to the
				// end, so each entry is drained before the check.
				try (InputStream in = apk.getInputStream(entry)) {
					in.readAllBytes();
				}
				assertNotNull(entry.getName(), entry.getCodeSigners());
			}
		}
	}

	@Test
	public void eachColorIdGivesTheColorOfItsName() throws Exception {
		Resources resources = context.getResources();
		for (Field field : R.color.class.getFields()) {
			// Fields of generated resource classes are static ints, hence the null receiver.
			int id = field.getInt(null);
			assertEquals(context.getPackageName() + ":color/" + field.getName(), resources.getResourceName(id));
			// Throws if the id has no color value, failing the test.
			resources.getColor(id);
		}
		// Values are ARGB, so 0x00000000 is fully transparent.
		assertEquals(0xffffffff, resources.getColor(R.color.white));
		assertEquals(0x00000000, resources.getColor(R.color.transparent));
		assertEquals(0xff33b5e5, resources.getColor(R.color.holo_blue_light));
	}

	@Test
	public void eachDrawableIdGivesTheDrawableOfItsName() throws Exception {
		Resources resources = context.getResources();
		for (Field field : R.drawable.class.getFields()) {
			int id = field.getInt(null);
			assertEquals(context.getPackageName() + ":drawable/" + field.getName(), resources.getResourceName(id));
			assertNotNull(field.getName(), resources.getDrawable(id));
		}
	}
}
