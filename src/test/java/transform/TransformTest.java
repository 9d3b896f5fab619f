/*
 * Checks that UnitTransformation hands back the very resource it is given, whatever the 10×10
 * target size. Also checks that DirectResource returns its object, reports a size of 1 and reports
 * the object's class.
 */
package transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.appsflyer.glide.load.engine.Resource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransformTest {

    @Test
    public void unitTransformationHandsBackTheResourceThatHoldsItsObject() {
        Resource<String> resource = new DirectResource<>("image");
        UnitTransformation<String> transformation = UnitTransformation.getInstance();

        assertSame(resource, transformation.transform(RuntimeEnvironment.getApplication(), resource, 10, 10));
        assertEquals("image", resource.get());
        assertEquals(1, resource.getSize());
        assertEquals(String.class, resource.getResourceClass());
    }
}
