/*
 * findCreateFromFamiliesMethod looks up Typeface's declared createFromFamiliesWithDefault, which
 * takes an array of families, and makes it accessible. createTypeface then places one family
 * object in a one-element array and invokes that method statically with a default family name.
 */
package gotit;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Builds a Typeface from a font family through Typeface's createFromFamiliesWithDefault, called by reflection. */
public class FamilyTypefaceFactory extends TypefaceBase {

  @Override
  public Typeface createTypeface(Object familyBuilder) {
    try {
      Object typefaceArrayBuilder = Array.newInstance(fontFamilyClass, 1);
      Array.set(typefaceArrayBuilder, 0, familyBuilder);
      // The null receiver means a static call, and the two int arguments are passed as -1.
      return (Typeface)
          createFromFamiliesMethod.invoke(null, typefaceArrayBuilder, "sans-serif", -1, -1);
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Method findCreateFromFamiliesMethod(Class<?> familyBuilderClass) throws NoSuchMethodException {
    Class<Typeface> typefaceClass = Typeface.class;
    // The array is built only to obtain its array class for the parameter lookup.
    final Object array = Array.newInstance(familyBuilderClass, 1);
    Method method =
        typefaceClass.getDeclaredMethod(
            "createFromFamiliesWithDefault", array.getClass(), String.class, int.class, int.class);
    method.setAccessible(true);
    return method;
  }
}
