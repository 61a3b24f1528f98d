package gotit;

import java.io.File;

/** Checks dex loadability in one of three modes chosen by the constructor used. */
public final class DexCompatibilityChecker implements DexCheckStrategy {
  // 0: ask DexFile, 1: look for an existing file, otherwise always loadable.
  public final int mode;

  public DexCompatibilityChecker() {
    mode = 0;
  }

  /**
   * The marker argument only selects the mode; its contents are ignored.
   */
  public DexCompatibilityChecker(byte[] marker) {
    mode = 1;
  }

  public DexCompatibilityChecker(char[] marker) {
    mode = 2;
  }

  @Override
  public final boolean isLoadable(Object target, File file, File otherFile) {
    int mode = this.mode;
    if (mode != 0) {
      if (mode != 1) {
        return true;
      }
      // Mode 1 asks the target for a path built from both files and reports whether that path
      // exists.
      String path = ReflectionUtils.invokeWithTwoArgs(target.getClass(), String.class, File.class, file, File.class, otherFile);
      return new File(path).exists();
    }
    try {
      // Mode 0 reports loadable only when the reflective DexFile call returns false.
      if (!ReflectionUtils.invokeWithOneArg(Class.forName("dalvik.system.DexFile"), Boolean.class, String.class, file.getPath())
          .booleanValue()) {
        return true;
      }
    } catch (ClassNotFoundException e) {
      // Without DexFile the file is reported as not loadable.
    }
    return false;
  }
}
